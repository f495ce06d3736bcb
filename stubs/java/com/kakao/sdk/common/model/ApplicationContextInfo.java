/*
 * Stand-in for the Kakao SDK (not served by any registry here; sign-in services are not rebuilt):
 * the app's context, app key and custom scheme, as the app's SdkConfig sets them.
 */
package com.kakao.sdk.common.model;

import android.content.Context;

public class ApplicationContextInfo {
    private final Context context;
    private final String appKey;
    private final String customScheme;

    public ApplicationContextInfo(Context context, String appKey, String customScheme) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.customScheme = customScheme;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCustomScheme() {
        return customScheme;
    }

    public Context getContext() {
        return context;
    }
}
