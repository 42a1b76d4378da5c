package com.bp.activity;

import static com.bp.activity.MainApplyTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.PlayStore;
import com.bp.util.gate.AdGate;
import com.google.android.gms.ads.MobileAds;

import live.wallpaper.winter.snow.night.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainUnlockTest {

    @After
    public void tearDown() {
        MobileAds.setFillForTest(false);
        PlayStore.setPurchasedForTest("vip", false);
    }

    /**
     * Locked means the unlock button shows and the apply button is gone; both must hold.
     */
    private static boolean locked(Activity m) {
        return m.findViewById(R.id.btn_unlock).getVisibility() == View.VISIBLE
                && m.findViewById(R.id.aplay).getVisibility() == View.GONE;
    }

    @Test
    public void unlockByRewardedVideo() {
        var c = start("live.wallpaper.aurora", 2);
        ActMainActivity m = c.get();
        assertTrue(shows(m, R.id.btn_unlock));
        // no ad fills: the loading dialog shows, goes, and the page stays locked
        m.findViewById(R.id.btn_unlock).performClick();
        var dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(until(() -> !dialog.isShowing()));
        assertTrue(locked(m));
        // a test's fill: the ad loads and rewards; playable until applied
        MobileAds.setFillForTest(true);
        // The second attempt goes through the lock icon. Fill is switched off right after the
        // click, and RewardedAd reads it when the load starts, so only the load begun by this
        // click succeeds.
        m.findViewById(R.id.iv_lock).performClick();
        MobileAds.setFillForTest(false);
        assertTrue(until(() -> !locked(m)));
        // A pause and resume re-checks the lock, and the earned reward must survive it.
        c.pause().resume();
        assertFalse(locked(m));
        m.findViewById(R.id.aplay).performClick();
        // Hands RESULT_OK back for the screen the apply button started, as if the wallpaper was
        // set; after the next resume the page is locked again.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        c.pause().resume();
        assertTrue(locked(m));
    }

    @Test
    public void billingAnswersUnpaid() {
        ActMainActivity m = start("live.wallpaper.golden.forest", 3).get();
        // the remote-config fetch fails: showBilling keeps false, the toolbar entry stays hidden
        assertEquals(View.GONE, m.findViewById(R.id.iv_billing).getVisibility());
        // performClick fires the listener even on the hidden iv_billing view, so all three entries
        // can be checked for opening BillingActivity.
        for (int id : new int[] {R.id.btn_vip_unlock, R.id.iv_billing, R.id.yfb}) {
            m.findViewById(id).performClick();
            assertEquals(BillingActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
        BillingActivity b = Robolectric.setupActivity(BillingActivity.class);
        b.findViewById(R.id.btn_buy_vip).performClick();
        assertEquals(b.getString(R.string.mainui_vip_failed, "billing service unavailable"), ShadowToast.getTextOfLatestToast());
        assertFalse(AdGate.isAdFree());
    }

    @Test
    public void bannerOnlyForPlayableStaticWhenNotAdFree() {
        // start(null, 0) opens page 0 with no package named; page 0 is playable and page 3 is
        // locked behind VIP.
        ActMainActivity m = start(null, 0).get();
        RecyclerView pager = m.findViewById(R.id.rv_banner);
        View banner = m.findViewById(R.id.rl_linear);
        assertEquals(View.VISIBLE, banner.getVisibility());
        pager.smoothScrollToPosition(3);
        assertTrue(until(() -> m.currentIndex == 3));
        assertTrue(shows(m, R.id.btn_vip_unlock));
        // The banner hides on a VIP-locked page even though ads are not off.
        assertEquals(View.GONE, banner.getVisibility());
        // Owning vip makes the app ad-free, so the banner stays gone even back on the playable
        // page 0.
        PlayStore.setPurchasedForTest("vip", true);
        pager.smoothScrollToPosition(0);
        assertTrue(until(() -> m.currentIndex == 0));
        assertTrue(shows(m, R.id.aplay));
        assertEquals(View.GONE, banner.getVisibility());
    }
}
