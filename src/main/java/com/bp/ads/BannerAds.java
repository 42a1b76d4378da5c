/*
 * Builds an AdView and forwards its load, failure and click events to the caller's callback. The
 * AdView is swapped into the container as its only child before loading.
 */
package com.bp.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad view into the container and loads it.
 */
public class BannerAds {

    public interface BannerAdCallback {
        void onAdLoaded();

        void onAdFailed();

        void onAdClicked();
    }

    /**
     * callback must not be null, since every forwarded event calls it directly.
     */
    public static void load(Context context, AdSize size, String id, ViewGroup container,
                              final BannerAdCallback callback) {
        AdView adView = new AdView(context);
        adView.setAdSize(size);
        adView.setAdUnitId(id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                callback.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback.onAdFailed();
            }

            @Override
            public void onAdClicked() {
                callback.onAdClicked();
            }
        });
        // Removing old children first means repeated calls replace the previous banner instead of
        // stacking banners.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
    }
}
