/*
 * Opens the system app-details settings page for this package when clicked, using
 * Config8Activity.instance as the Context, so that screen must already exist.
 */
package kr.valdera.an.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public final class PermitSettingsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + Config8Activity.instance.getPackageName()));
        Config8Activity.instance.startActivity(intent);

    }
}
