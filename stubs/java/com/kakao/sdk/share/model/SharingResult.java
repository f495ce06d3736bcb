/*
 * Stand-in for the Kakao SDK (v2-share is not served by any registry here; Kakao services are not rebuilt):
 * what shareDefault hands to its callback: the intent that opens KakaoTalk's share screen.
 */
package com.kakao.sdk.share.model;

import android.content.Intent;

public class SharingResult {
    private final Intent intent;

    public SharingResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
