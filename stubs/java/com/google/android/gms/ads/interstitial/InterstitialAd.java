/*
 * Stand-in for Google Mobile Ads (play-services-ads; ads are a service that is not rebuilt here, and the
 * served SDK needs Play services to run): no ad network is reached. Loading always succeeds with an ad that has no content;
 * showing it shows nothing.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        final InterstitialAd ad = new InterstitialAd();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void show(Activity activity) {
    }
}
