// Stand-in for the Google Mobile Ads rewarded-ad show callback.
package com.google.android.gms.ads.rewarded;

public class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    /**
     * The real one takes a RewardItem.
     */
    public void onUserEarnedReward() {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
