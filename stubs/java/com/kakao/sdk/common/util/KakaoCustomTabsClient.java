/*
 * Stand-in for the Kakao SDK (not served by any registry here; Kakao services are not rebuilt):
 * opening a page in the default browser's Custom Tabs service. Binding to that service is not
 * rebuilt, so openWithDefault reports it unsupported, as the SDK does when no browser offers the
 * service; callers then open the page with a plain Custom Tabs intent.
 */
package com.kakao.sdk.common.util;

import android.content.Context;
import android.net.Uri;

public final class KakaoCustomTabsClient {
    public static final KakaoCustomTabsClient INSTANCE = new KakaoCustomTabsClient();

    private KakaoCustomTabsClient() {
    }

    public void openWithDefault(Context context, Uri uri) {
        throw new UnsupportedOperationException("No Custom Tabs service to bind to");
    }
}
