package listener;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import kr.valdera.an.activity.CoinFreeSpin;

/** The rewarded ad was watched: the wheel turns to the slot the server drew, as the play button does. */
public final class AdUserEarnedRewardListener implements OnUserEarnedRewardListener {
    public final CoinFreeSpin spin;

    public AdUserEarnedRewardListener(CoinFreeSpin spin) {
        this.spin = spin;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        spin.wheel.rotateWheelTo(spin.spinCount + 1);
    }
}
