/*
 * Stand-in for Google Mobile Ads (play-services-ads; ads are a service that is not rebuilt here, and the
 * served SDK needs Play services to run): the reward a rewarded ad grants.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }
}
