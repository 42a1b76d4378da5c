// Stand-in for Google Mobile Ads global state: no ad ever fills unless a test calls setFillForTest(true).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    private static boolean fill;

    /** Only tests call this: true makes later ad loads succeed. */
    public static void setFillForTest(boolean value) {
        fill = value;
    }

    public static boolean isFillForTest() {
        return fill;
    }

    /** Posts a load result on the main looper: onAdLoaded with test fill, else onAdFailedToLoad(3) (no fill). */
    static void postLoad(final AdListener listener, final Runnable onFilled) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled && onFilled != null) {
                    onFilled.run();
                }
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
