package ui;

import android.view.View;

import kr.valdera.an.activity.CoinToCashPH;

/** The enter button of the cash-out result dialog: closes it. */
public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final CoinToCashPH activity;

    public ConfirmDialogClickListener(CoinToCashPH activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
