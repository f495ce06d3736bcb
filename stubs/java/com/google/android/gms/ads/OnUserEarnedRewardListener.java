/*
 * Stand-in for Google Mobile Ads (play-services-ads; ads are a service that is not rebuilt here, and the
 * served SDK needs Play services to run): told when a rewarded ad grants its reward.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
