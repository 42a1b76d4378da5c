/*
 * Screen with one buy button. A click logs the event, asks PurchaseManager to buy the "vip" item
 * and, when the store answers, shows the outcome in the status text and a toast. The answer is
 * moved onto the UI thread before any view is touched.
 */
package com.bp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.billing.purchase.PurchaseManager;
import com.bp.util.EventLogger;

import live.wallpaper.winter.snow.night.R;

/**
 * Offers VIP; the buy button asks the store and shows the outcome.
 */
public class BillingActivity extends Activity {

    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mu_activity_billing);
        statusText = (TextView) findViewById(R.id.tv_billing_status);
        findViewById(R.id.btn_buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.log("Billing", "buy_click", "vip", 0L);
                // The sku is the literal "vip", the same value as PurchaseManager.SKU_VIP.
                PurchaseManager.getInstance().purchase(BillingActivity.this, "vip", new PurchaseManager.PurchaseCallback() {
                    @Override
                    public void onResult(final boolean success, final String message) {
                        // runOnUiThread keeps view updates on the UI thread whichever thread the
                        // store answers on, and it runs at once when already there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showResult(success, message);
                            }
                        });
                    }
                });
            }
        });
    }

    private void showResult(boolean success, String message) {
        // The store can answer after the user has left the screen; a finishing or destroyed
        // activity skips the update.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // On failure the store's message fills the format argument of mainui_vip_failed.
        String text = success ? getString(R.string.mainui_vip_success)
                : getString(R.string.mainui_vip_failed, message);
        statusText.setText(text);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
