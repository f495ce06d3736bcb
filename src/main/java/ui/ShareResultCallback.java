/*
 * Finishes a share request as a two-argument Kotlin callback. On failure it prints the error's
 * stack trace, and on success it starts the result's intent from the activity.
 */
package ui;

import com.kakao.sdk.share.model.SharingResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kr.valdera.an.activity.Share8Activity;

/** Result of the KakaoTalk share: opens KakaoTalk's share screen, or logs why it failed. */
public final class ShareResultCallback implements Function2<SharingResult, Throwable, Unit> {
    public final Share8Activity activity;

    public ShareResultCallback(Share8Activity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(SharingResult result, Throwable error) {
        // When both arguments are null nothing happens. The Unit return only satisfies the Kotlin
        // function type.
        if (error != null) {
            error.printStackTrace();
        } else if (result != null) {
            activity.startActivity(result.getIntent());
        }
        return Unit.INSTANCE;
    }
}
