/*
 * Dialog button handler that finishes the first activity, reached through the outer reference of
 * the InitTask it holds.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class FirstActivityFinishListener implements DialogInterface.OnClickListener {
    public final First8Activity.InitTask host;

    public FirstActivityFinishListener(final First8Activity.InitTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        host.outer.finish();
    }
}
