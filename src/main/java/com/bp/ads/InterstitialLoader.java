/*
 * Builds an interstitial with the given unit id and listener and starts its load.
 */
package com.bp.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Creates an interstitial ad and starts loading it.
 */
public class InterstitialLoader {

    public static InterstitialAd load(Context context, String id, AdListener listener) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(id);
        ad.setAdListener(listener);
        // The load continues after return; the caller keeps the returned ad and learns it is ready
        // through the listener.
        ad.loadAd();
        return ad;
    }
}
