/*
 * Dialog button handler created by the spin check task; pressing it finishes the CoinFreeSpin
 * activity that owns that task.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Dialog OK: finishes CoinFreeSpin (CheckSpinTask variant).
 */
public final class FinishCoinSpinListener implements DialogInterface.OnClickListener {

    public final CoinFreeSpin.CheckSpinTask host;

    public FinishCoinSpinListener(CoinFreeSpin.CheckSpinTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.outer.finish();
    }
}
