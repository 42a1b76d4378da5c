package com.bp.util.gate;

import com.bp.billing.purchase.PurchaseManager;

/** Ads are off for paying (VIP) users. */
public class AdGate {
    public static boolean isAdFree() {
        return PurchaseManager.getInstance().isVip();
    }
}
