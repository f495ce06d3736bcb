package listener;

import android.content.DialogInterface;

import kr.valdera.an.activity.CoinFreeSpin;

/** OK on "the ad is not ready": the ad button can be tapped again. */
public final class AdFailedDialogListener implements DialogInterface.OnClickListener {
    public final CoinFreeSpin spin;

    public AdFailedDialogListener(CoinFreeSpin spin) {
        this.spin = spin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        spin.adButton.setEnabled(true);
    }
}
