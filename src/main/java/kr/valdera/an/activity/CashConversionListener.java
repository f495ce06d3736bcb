/*
 * Dialog button handler created by the conversion's delete task; pressing it calls resetForm on
 * the CoinToCashGlobal screen that owns that task.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Dialog OK: resets the cash conversion form.
 */
public final class CashConversionListener implements DialogInterface.OnClickListener {

    public final CoinToCashGlobal.DeleteTask host;

    public CashConversionListener(CoinToCashGlobal.DeleteTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.outer.resetForm();
    }
}
