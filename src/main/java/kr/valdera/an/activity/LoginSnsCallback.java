package kr.valdera.an.activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Facebook login outcome for Login8Sns: a login logs in to the app with the Facebook user id; a
 * cancel or an error only closes the progress dialog.
 */
public final class LoginSnsCallback implements FacebookCallback<LoginResult> {
    public final Login8Sns loginSns;

    public LoginSnsCallback(Login8Sns loginSns) {
        this.loginSns = loginSns;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        loginSns.new LoginTask().execute("F", result.getAccessToken().getUserId(), "", "", "");
    }

    @Override
    public final void onCancel() {
        if (loginSns.loadingDialog != null) {
            loginSns.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onError(FacebookException error) {
        if (loginSns.loadingDialog != null) {
            loginSns.loadingDialog.dismiss();
        }
    }
}
