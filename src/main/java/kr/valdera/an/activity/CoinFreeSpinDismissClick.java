/*
 * Click handler that dismisses the free-spin result dialog; a null dialog is ignored.
 */
package kr.valdera.an.activity;

import android.view.View;

public final class CoinFreeSpinDismissClick implements View.OnClickListener {
    public final CoinFreeSpin spin;

    public CoinFreeSpinDismissClick(CoinFreeSpin spin) {
        this.spin = spin;
    }

    @Override
    public final void onClick(View view) {
        if (spin.resultDialog != null) {
            spin.resultDialog.dismiss();
        }
    }
}
