package common;

import android.view.View;

import kr.valdera.an.activity.CoinToCashGlobal;

/** The enter button of the cash-out result dialog: closes it. */
public final class EnterButtonListener implements View.OnClickListener {
    public final CoinToCashGlobal activity;

    public EnterButtonListener(CoinToCashGlobal activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.infoDialog != null) {
            activity.infoDialog.dismiss();
        }
    }
}
