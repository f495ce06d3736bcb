package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.content.Intent;

import kr.valdera.an.MainAsiaActivity;
import util.AppUtil;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final User8Manage.LogoutTask host;

    public LogoutConfirmListener(final User8Manage.LogoutTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Stored user data and login state are cleared before the login screen opens, then this
        // screen and the main activity are closed.
        AppUtil.clearUserData(User8Manage.instance);
        User8Manage.clearLoginState(host.host);
        Intent intent = new Intent(host.host, Login8Sns.class);
        host.host.startActivity(intent);
        host.host.finish();
        MainAsiaActivity.finishApp();
    }
}
