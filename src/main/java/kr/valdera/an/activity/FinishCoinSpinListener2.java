/*
 * Dialog button handler created by the spin play task; pressing it finishes the CoinFreeSpin
 * activity that owns that task.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Dialog OK: finishes CoinFreeSpin (PlaySpinTask variant).
 */
public final class FinishCoinSpinListener2 implements DialogInterface.OnClickListener {

    public final CoinFreeSpin.PlaySpinTask host;

    public FinishCoinSpinListener2(CoinFreeSpin.PlaySpinTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.outer.finish();
    }
}
