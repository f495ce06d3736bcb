package ui;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kr.valdera.an.activity.Login8Sns;

/**
 * Kakao logout outcome for Login8Sns: logs a failure; the Kakao token is gone either way.
 */
public final class KakaoLogoutListener implements Function1<Throwable, Unit> {
    public final Login8Sns activity;

    public KakaoLogoutListener(Login8Sns activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Throwable error) {
        if (error != null) {
            Log.e("Login8Sns", "Kakao logout failed", error);
        }
        return Unit.INSTANCE;
    }
}
