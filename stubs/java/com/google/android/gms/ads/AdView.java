// Stand-in for the Google Mobile Ads banner view: an empty FrameLayout; loads fail (no fill) unless a test set fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    public void loadAd() {
        // Unset size or unit ID never throws here, unlike the real SDK.
        MobileAds.postLoad(listener, null);
    }
}
