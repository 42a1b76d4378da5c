// Stand-in for the Google Mobile Ads interstitial ad: loads fail (no fill) unless a test set fill.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    public void loadAd() {
        loaded = false;
        MobileAds.postLoad(listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** With a loaded (test) ad: reports opened then closed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            // Opened and closed fire together here; the real ad closes when the user dismisses it.
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
