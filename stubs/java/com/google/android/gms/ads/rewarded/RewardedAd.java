// Stand-in for the Google Mobile Ads rewarded video ad: loads fail (no fill) unless a test set
// MobileAds.setFillForTest(true); then show() reports opened, reward, closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(final RewardedAdLoadCallback callback) {
        loaded = false;
        final boolean filled = MobileAds.isFillForTest();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (callback == null) {
                    return;
                }
                if (filled) {
                    callback.onRewardedAdLoaded();
                } else {
                    callback.onRewardedAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(1);
            return;
        }
        loaded = false;
        // All three fire at once here; the real SDK reports closed only after the user dismisses
        // the ad.
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward();
        callback.onRewardedAdClosed();
    }
}
