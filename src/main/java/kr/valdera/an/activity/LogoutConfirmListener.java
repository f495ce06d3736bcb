package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.content.Intent;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.ac8.User8Manage;
import app.ads.AppUtil;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final User8Manage.LogoutTask host;

    public LogoutConfirmListener(final User8Manage.LogoutTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The provider sign-out reads the stored login value, so it runs before the stored user
        // data is cleared; then the login screen opens and this screen and the main activity close.
        User8Manage.logout(host.host);
        AppUtil.logout(User8Manage.instance);
        Intent intent = new Intent(host.host, Login8Sns.class);
        host.host.startActivity(intent);
        host.host.finish();
        MainAsiaActivity.finishApp();
    }
}
