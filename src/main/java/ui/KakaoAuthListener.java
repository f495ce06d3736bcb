package ui;

import android.util.Log;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kr.valdera.an.activity.Login8Sns;

/**
 * Kakao account login outcome for Login8Sns: on a token it reads the Kakao user and logs in to the
 * app with its id ("K"); on an error it only closes the progress dialog.
 */
public final class KakaoAuthListener implements Function2<OAuthToken, Throwable, Unit> {
    public final Login8Sns activity;

    public KakaoAuthListener(Login8Sns activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(OAuthToken token, Throwable error) {
        if (error != null || token == null) {
            Log.e("Login8Sns", "Kakao login failed", error);
            dismissLoading();
            return Unit.INSTANCE;
        }
        UserApiClient.getInstance().me(new Function2<User, Throwable, Unit>() {
            @Override
            public Unit invoke(User user, Throwable meError) {
                dismissLoading();
                if (meError != null || user == null) {
                    Log.e("Login8Sns", "Kakao user request failed", meError);
                } else {
                    activity.new LoginTask().execute("K", String.valueOf(user.getId()), "", "", "");
                }
                return Unit.INSTANCE;
            }
        });
        return Unit.INSTANCE;
    }

    private void dismissLoading() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
