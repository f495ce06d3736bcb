/*
 * Dialog button handler from the load-check task that finishes the CoinToCashGlobal screen, so the
 * user returns to the screen below it.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Dialog OK: finishes CoinToCashGlobal.
 */
public final class FinishCashListener implements DialogInterface.OnClickListener {

    public final CoinToCashGlobal.LoadCheckTask host;

    public FinishCashListener(CoinToCashGlobal.LoadCheckTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.outer.finish();
    }
}
