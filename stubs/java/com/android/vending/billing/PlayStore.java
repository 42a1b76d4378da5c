// Stand-in for the Play Store billing service: nothing is paid; a purchase always fails.
package com.android.vending.billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class PlayStore {
    public interface Callback {
        void onResult(boolean ok, String message);
    }

    private static final Set<String> purchased = new HashSet<String>();

    public static boolean isPurchased(String sku) {
        return purchased.contains(sku);
    }

    /** Only tests call this. */
    public static void setPurchasedForTest(String sku, boolean value) {
        if (value) {
            purchased.add(sku);
        } else {
            purchased.remove(sku);
        }
    }

    public static void purchase(Activity activity, String sku, Callback callback) {
        callback.onResult(false, "billing service unavailable");
    }
}
