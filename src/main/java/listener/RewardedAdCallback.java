package listener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kr.valdera.an.activity.CoinFreeSpin;

/**
 * Follows the rewarded ad of the free-spin screen: once it is closed the used ad is dropped, the next
 * one is loaded and the ad button can be tapped again.
 */
public final class RewardedAdCallback extends FullScreenContentCallback {
    public final CoinFreeSpin spin;

    public RewardedAdCallback(CoinFreeSpin spin) {
        this.spin = spin;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        spin.rewardedAd = null;
        RewardedAd.load(spin, spin.rewardedAdUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                spin.rewardedAd = rewardedAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                spin.rewardedAd = null;
            }
        });
        spin.adButton.setEnabled(true);
    }
}
