package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kr.valdera.an.activity.CoinFreeSpin;

/** Keeps the interstitial ad of the free-spin screen once it has loaded and shows it. */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final CoinFreeSpin spin;

    public InterstitialLoadCallback(CoinFreeSpin spin) {
        this.spin = spin;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        spin.interstitialAd = interstitialAd;
        interstitialAd.show(spin);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        spin.interstitialAd = null;
    }
}
