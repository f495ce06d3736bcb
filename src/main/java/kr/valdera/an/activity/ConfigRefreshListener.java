/*
 * Dialog button handler that reloads the language list on the settings activity that owns the
 * given TransSaveTask.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ConfigRefreshListener implements DialogInterface.OnClickListener {
    public final Config8Activity.TransSaveTask host;

    public ConfigRefreshListener(final Config8Activity.TransSaveTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.host.loadLanguages();
    }
}
