/*
 * Click handler for the free-coin button. It disables the button and changes its label first. It
 * then shows the loaded rewarded ad with a full-screen callback and a reward listener, or, when no
 * ad is loaded, logs and opens an alert that can't be cancelled and whose confirm button runs
 * AdFailedDialogListener.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import kr.valdera.an.R;
import listener.AdFailedDialogListener;
import listener.AdUserEarnedRewardListener;
import listener.RewardedAdCallback;

/**
 * Shows the rewarded ad for free coins, or an info dialog when no ad is loaded.
 */
public final class FreeCoinClickListener implements View.OnClickListener {

    public final CoinFreeSpin.CheckSpinTask host;

    public FreeCoinClickListener(CoinFreeSpin.CheckSpinTask host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        CoinFreeSpin outerA = host.outer;
        // The button is disabled before either branch, so a second tap can't start another show;
        // this method never enables it again.
        outerA.adButton.setEnabled(false);
        outerA.adButton.setText(R.string.free_coin2);
        if (outerA.rewardedAd != null) {
            // The callback is set before show so it is in place for the ad's full-screen events.
            outerA.rewardedAd.setFullScreenContentCallback(new RewardedAdCallback(outerA));
            outerA.rewardedAd.show(outerA, new AdUserEarnedRewardListener(outerA));
            return;
        }
        Log.d("ADMOB1234", "The rewarded ad wasn't ready yet.");
        AlertDialog alertDialog = new AlertDialog.Builder(CoinFreeSpin.instance).setTitle(R.string.infor).setMessage(R.string.free_coin4).setCancelable(false).setPositiveButton(R.string.confirm, new AdFailedDialogListener(outerA)).create();
        alertDialog.show();
        // -1 is DialogInterface.BUTTON_POSITIVE, and getButton returns the button only after show
        // has run.
        Button alertDialogPositiveBtn = alertDialog.getButton(-1);
        alertDialogPositiveBtn.setAllCaps(false);
    }
}
