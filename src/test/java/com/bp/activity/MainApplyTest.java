/*
 * Tests applying wallpapers from the main activity. start launches it with an optional param_name
 * package and waits until the pager holds six items and the expected index is current. The apply
 * button starts StaticWallpaperSetActivity for a result with request code 100 for a static page.
 * For a live page it opens the live wallpaper chooser with request code 10. Tests feed results
 * back with receiveResult and check the success toast. until moves the looper clock 100 ms on each
 * poll, so delayed posts get to run.
 */
package com.bp.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.PlayStore;
import com.bp.TestSupport;
import com.bp.core.config.store.SettingsStore;
import com.bp.module.main.StaticWallpaperSetActivity;
import com.bp.module.themestore.ThemeDetailActivity;
import com.bp.wallpaper.LiveWallpaperService;

import java.util.function.BooleanSupplier;

import live.wallpaper.winter.snow.night.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainApplyTest {

    /**
     * The success toast that every apply path ends with.
     */
    static final int OK = R.string.hint_set_wallpaper_success;

    /** M from the launcher intent on the page of pkg (null: the first), the server's list shown. */
    static ActivityController<ActMainActivity> start(String pkg, int index) {
        TestSupport.startServer();
        var app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("param_name", pkg);
        var c = Robolectric.buildActivity(ActMainActivity.class, launch).setup();
        RecyclerView pager = c.get().findViewById(R.id.rv_banner);
        // Both must hold at the same poll, within 10 s: the six server items are shown and the
        // page has moved to index.
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter().getItemCount() == 6 && c.get().currentIndex == index, 10000));
        return c;
    }

    /** Runs the looper, its clock moving on, until condition. */
    static boolean until(BooleanSupplier condition) {
        return TestSupport.waitFor(() -> {
            // Each poll moves the looper clock 100 ms and sleeps about 10 ms, so within the 15 s
            // real-time limit the app's clock can move up to roughly 150 s.
            TestSupport.advance(100);
            return condition.getAsBoolean();
        }, 15000);
    }

    static boolean shows(Activity a, int id) {
        return until(() -> a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    static void toast(int text) {
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }

    private static Activity run(Intent intent, Class<? extends Activity> type) {
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        // The result of until is ignored; callers check the result code or the toast instead.
        until(a::isFinishing);
        return a;
    }

    @After
    public void tearDown() {
        // Resets the vip purchase that vipUserGetsThemeDetail sets, so later tests start without
        // it.
        PlayStore.setPurchasedForTest("vip", false);
    }

    @Test
    public void staticWallpaperIsSet() {
        ActMainActivity m = start(null, 0).get();
        m.findViewById(R.id.aplay).performClick();
        // The static page starts the set activity for a result with code 100. Running that
        // activity for real lets the test check that the WallpaperManager shadow received a system
        // bitmap.
        var set = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(100, set.requestCode);
        assertEquals(RESULT_OK, shadowOf(run(set.intent, StaticWallpaperSetActivity.class)).getResultCode());
        assertNotNull(shadowOf(WallpaperManager.getInstance(m)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Robolectric does not route results between separately built activities, so the result is
        // delivered by hand; the success toast follows it.
        shadowOf(m).receiveResult(set.intent, RESULT_OK, null);
        toast(OK);
    }

    @Test
    public void liveWallpaperOnlyWhenReadyThroughChooser() {
        ActMainActivity m = start("live.wallpaper.snow.falling", 1).get();
        View play = m.findViewById(R.id.aplay);
        // The first click, while the live scene is still loading, only shows a toast and starts
        // nothing. The second click, after the surface is visible, opens the chooser.
        play.performClick();
        toast(R.string.tip_live_wallpaper_loading);
        assertNull(shadowOf(m).getNextStartedActivity());
        assertTrue(shows(m, R.id.frame_surfaceview));
        play.performClick();
        var chooser = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(10, chooser.requestCode);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        ComponentName service = chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), service.getClassName());
        // Before the chooser opens, the settings store already points at the downloaded scene
        // folder of that package.
        assertTrue(SettingsStore.get(m).getPath(false).endsWith("/live.wallpaper.snow.falling/lwp/"));
        shadowOf(m).receiveResult(chooser.intent, RESULT_OK, null);
        toast(OK);
        // the service now runs with that path: no chooser
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(m).setWallpaperComponent(service);
        // Clears the earlier toast so the next assertion sees only the toast from this click.
        ShadowToast.reset();
        play.performClick();
        assertNull(shadowOf(m).getNextStartedActivityForResult());
        toast(OK);
    }

    @Test
    public void failedImageLoadCancels() {
        // This image path does not load, so the activity must finish with RESULT_CANCELED and show
        // the failure toast.
        Intent intent = new Intent().putExtra("img_url", "/none.png");
        assertEquals(RESULT_CANCELED, shadowOf(run(intent, StaticWallpaperSetActivity.class)).getResultCode());
        toast(R.string.mainui_set_wallpaper_failed);
    }

    @Test
    public void vipUserGetsThemeDetail() {
        PlayStore.setPurchasedForTest("vip", true);
        ActMainActivity m = start(null, 0).get();
        m.findViewById(R.id.aplay).performClick();
        // With vip set, the activity goes on to start ThemeDetailActivity after the success toast.
        // until polls because that start happens later on the looper clock.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, RESULT_OK, null);
        toast(OK);
        assertTrue(until(() -> shadowOf(m).peekNextStartedActivity().getComponent().getClassName()
                .equals(ThemeDetailActivity.class.getName())));
        Intent detail = shadowOf(m).getNextStartedActivity();
        // The detail intent carries theme_type 1, and the detail screen's title comes from the
        // served data.
        assertEquals(1, detail.getIntExtra("theme_type", 0));
        TextView title = Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get().findViewById(R.id.tv_theme_title);
        assertEquals("Winter Snow Night", title.getText().toString());
    }
}
