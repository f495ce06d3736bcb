/*
 * Kotlin two-argument callback returning Unit, so the token check, the user lookup and the
 * LoginTask path stay in one class for both login kinds.
 */
package ui;

import com.kakao.sdk.auth.model.OAuthToken;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kr.valdera.an.activity.Login8Sns;

/**
 * KakaoTalk login outcome for Login8Sns: handled as an account login's (KakaoAuthListener).
 */
public final class KakaoTalkLoginListener implements Function2<OAuthToken, Throwable, Unit> {
    public final Login8Sns activity;

    public KakaoTalkLoginListener(Login8Sns activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(OAuthToken token, Throwable error) {
        // A fresh KakaoAuthListener per call keeps no state between calls, and its Unit result is
        // returned as is.
        return new KakaoAuthListener(activity).invoke(token, error);
    }
}
