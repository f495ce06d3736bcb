/*
 * Stand-in for the Kakao SDK (v2-share is not served by any registry here; Kakao services are not rebuilt):
 * sharing through the installed KakaoTalk app. Sharing is available when KakaoTalk is installed;
 * the callback then gets an intent that hands the template to KakaoTalk.
 */
package com.kakao.sdk.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.kakao.sdk.share.model.SharingResult;
import com.kakao.sdk.template.model.FeedTemplate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ShareClient {
    private static final ShareClient INSTANCE = new ShareClient();

    public static ShareClient getInstance() {
        return INSTANCE;
    }

    public boolean isKakaoTalkSharingAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.kakao.talk", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareDefault(Context context, FeedTemplate template, Function2<? super SharingResult, ? super Throwable, Unit> callback) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.kakao.talk").setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, template.content.title)
                    .putExtra("template_object", template.toJson().toString());
            callback.invoke(new SharingResult(intent), null);
        } catch (Exception e) {
            callback.invoke(null, e);
        }
    }
}
