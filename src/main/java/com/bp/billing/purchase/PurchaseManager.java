/*
 * Singleton wrapping PlayStore. isVip asks whether the SKU_VIP item is owned. purchase starts a
 * store purchase for any sku and relays the store's answer unchanged to the caller's callback.
 */
package com.bp.billing.purchase;

import android.app.Activity;
import android.content.Context;

import com.android.vending.billing.PlayStore;
import com.bp.BpApplication;

/** The user's purchases, asked from the store. */
public class PurchaseManager {
    public static final String SKU_VIP = "vip";

    public interface PurchaseCallback {
        void onResult(boolean success, String message);
    }

    private static PurchaseManager instance;

    public static synchronized PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * Static, and it returns the application context, so BpApplication.onCreate must have run
     * first.
     */
    public static Context getContext() {
        return BpApplication.getAppContext();
    }

    public boolean isVip() {
        return PlayStore.isPurchased(SKU_VIP);
    }

    public void purchase(Activity activity, String sku, final PurchaseCallback callback) {
        PlayStore.purchase(activity, sku, new PlayStore.Callback() {
            @Override
            public void onResult(boolean ok, String message) {
                // callback is used without a null check, so callers must pass one.
                callback.onResult(ok, message);
            }
        });
    }
}
