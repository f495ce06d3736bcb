/*
 * Stand-in for the Kakao SDK (v2-share is not served by any registry here; Kakao services are not rebuilt):
 * the web sharer address for a template (the sharer's friend picker, with the app key and the
 * template as validation parameters), for devices without KakaoTalk.
 */
package com.kakao.sdk.share;

import android.net.Uri;

import com.kakao.sdk.template.model.FeedTemplate;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.SdkConfig;

public class WebSharerClient {
    private static final WebSharerClient INSTANCE = new WebSharerClient();

    public static WebSharerClient getInstance() {
        return INSTANCE;
    }

    public Uri makeDefaultUrl(FeedTemplate template) {
        JSONObject params = new JSONObject();
        try {
            params.put("template_object", template.toJson()).put("link_ver", "4.0");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        String appKey = SdkConfig.contextInfo == null ? "" : SdkConfig.contextInfo.getAppKey();
        return new Uri.Builder().scheme("https").authority("sharer.kakao.com")
                .path("talk/friends/picker/easylink")
                .appendQueryParameter("app_key", appKey)
                .appendQueryParameter("validation_action", "default")
                .appendQueryParameter("validation_params", params.toString())
                .build();
    }
}
