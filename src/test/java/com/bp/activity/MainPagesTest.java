/*
 * Tests the main activity's pager of six served pages. It covers the start page, pages whose
 * controls depend on wallpaper type and unlock level, live scene downloads, AppUtil.getViewLevel,
 * the loader's online wait, the offline list, and DownloadTask failure and cancel. start builds
 * the activity and waits for all six items. swipe sends a synthetic drag of twelve touch events
 * and lets it settle. tearDown clears the vip purchase that one test sets.
 */
package com.bp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.PlayStore;
import com.bp.BpApplication;
import com.bp.TestSupport;
import com.bp.activity.adapter.ResPreAdapter;
import com.bp.data.WallpaperLoader;
import com.bp.model.WallpaperModel;
import com.bp.module.themestore.MoreAppActivity;
import com.bp.util.AppUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import live.wallpaper.winter.snow.night.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<ActMainActivity> controller;
    private ActMainActivity main;
    private RecyclerView pager;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        PlayStore.setPurchasedForTest("vip", false);
    }

    private void start(Intent launch) {
        controller = Robolectric.buildActivity(ActMainActivity.class, launch).setup();
        main = controller.get();
        pager = main.findViewById(R.id.rv_banner);
        // Six is the page count of the served list, and every page index used below depends on it.
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 6, 10000));
    }

    private Intent launch() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Drags the pager one page to the left and lets it settle. */
    private void swipe() {
        long t = SystemClock.uptimeMillis();
        // i runs from 0 to 11: DOWN at x 250, ten MOVEs stepping 20 px left, and UP at x 30, each
        // 10 ms apart. The drag covers 220 px in about 120 ms of looper time.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 250 - i * 20, 100, 0));
            TestSupport.advance(10);
        }
        // A further second lets the snap scroll finish and the page be selected.
        TestSupport.advance(1000);
    }

    /** Waits for the condition while the clock moves on (M's reloads are posted with delays). */
    private static boolean settled(BooleanSupplier condition) {
        return TestSupport.waitFor(() -> {
            TestSupport.advance(100);
            return condition.getAsBoolean();
        }, 10000);
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startPageFromPushElseLastViewed() {
        start(launch());
        swipe();
        swipe();
        // After swiping to page 2 and destroying the activity, a plain launch must return to page
        // 2, the last page viewed.
        controller.pause().stop().destroy();
        start(launch());
        assertTrue(TestSupport.waitFor(() -> main.currentIndex == 2, 5000));
        // A push of type 103 with a pkgName in extra overrides the last viewed page; golden.forest
        // is page 3.
        start(launch().putExtra("type", 103).putExtra("extra", "{\"pkgName\":\"live.wallpaper.golden.forest\"}"));
        assertTrue(TestSupport.waitFor(() -> main.currentIndex == 3, 5000));
    }

    @Test
    public void swipesSelectPagesByTypeAndLevelThenOpenMore() {
        start(launch());
        assertTrue(shown(R.id.aplay) && shown(R.id.bannericon));
        // Page 0's preview must finish loading as a portrait image, taller than it is wide.
        ImageView preview = (ImageView) pager.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(TestSupport.waitFor(() -> preview.getDrawable().getIntrinsicHeight() > preview.getDrawable().getIntrinsicWidth(), 5000));
        swipe();
        swipe();
        assertEquals(2, main.currentIndex);
        // Once its state loads, page 2 shows the video unlock button, the reward ad frame and the
        // video-unlock text.
        assertTrue(settled(() -> shown(R.id.btn_unlock) && shown(R.id.fl_reward_ad)));
        assertEquals(main.getString(R.string.video_to_unlock_live_wallpaper), ((TextView) main.findViewById(R.id.tv_lock)).getText().toString());
        swipe();
        // On page 3 only the vip unlock button shows, with no apply button, video unlock or live
        // surface.
        assertTrue(shown(R.id.btn_vip_unlock) && !shown(R.id.aplay) && !shown(R.id.btn_unlock) && !shown(R.id.frame_surfaceview));
        swipe();
        swipe();
        assertEquals(5, main.currentIndex);
        // On page 5 the apply row is hidden and the ad holder's cover is gone.
        assertFalse(shown(R.id.re_aplay));
        assertEquals(View.GONE, ((ResPreAdapter.GoogleAdHolder) pager.findViewHolderForAdapterPosition(5)).cover.getVisibility());
        // Swiping past the last page opens MoreAppActivity.
        swipe();
        assertEquals(MoreAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void livePageDownloadsThenShowsSurfaceAndStartsNextDownload() {
        start(launch());
        swipe();
        // Page 1 is a live page: after its scene downloads, the surface shows and the loading
        // frame goes away.
        assertTrue(settled(() -> shown(R.id.frame_surfaceview) && !shown(R.id.fl_loading)));
        // the engine's replaced-scene broadcast is the app's own: no other app reaches the receiver
        assertTrue(shadowOf(main.getApplication()).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction("load_sence"))
                .allMatch(r -> (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        File wallpapers = new File(BpApplication.rootPath, "wallpapers");
        // Scenes are stored under rootPath/wallpapers/<package>/lwp. The aurora scene then
        // downloads without any further swipe.
        assertTrue(new File(wallpapers, "live.wallpaper.snow.falling/lwp").isDirectory());
        assertTrue(TestSupport.waitFor(() -> new File(wallpapers, "live.wallpaper.aurora/lwp").isDirectory(), 10000));
    }

    @Test
    public void viewLevel() {
        // A fresh model is level 0. unLock 1 gives level 1 unless isFirstUnLock is set. unLock 2
        // gives level 2. A vip purchase turns unLock 1 back into level 0.
        WallpaperModel w = new WallpaperModel();
        assertEquals(0, AppUtil.getViewLevel(w));
        w.unLock = 1;
        assertEquals(1, AppUtil.getViewLevel(w));
        w.isFirstUnLock = true;
        assertEquals(0, AppUtil.getViewLevel(w));
        w.isFirstUnLock = false;
        w.unLock = 2;
        assertEquals(2, AppUtil.getViewLevel(w));
        PlayStore.setPurchasedForTest("vip", true);
        w.unLock = 1;
        assertEquals(0, AppUtil.getViewLevel(w));
    }

    @Test
    public void requestOnlineWaitsFiveMinutesAfterOnlineFetch() {
        WallpaperLoader loader = new WallpaperLoader();
        int[] online = new int[1];
        loader.setListener(new WallpaperLoader.WallpaperLoadListener() {
            @Override
            public void onLoaded(List<WallpaperModel> data, boolean isOnline) {
                online[0]++;
                // This second request falls within five minutes of the first online result, so it
                // must not fetch again.
                loader.requestOnline(1, "p"); // as M does on each online result
            }

            @Override
            public void onFailed() {
            }
        });
        loader.requestOnline(1, "p");
        assertTrue(TestSupport.waitFor(() -> online[0] == 1, 10000));
        // One more second with no second online result shows that the repeated request was held
        // back.
        assertFalse(TestSupport.waitFor(() -> online[0] > 1, 1000));
    }

    @Test
    public void offlineListMovesVideoLastAndStoresIt() throws Exception {
        File local = new File(BpApplication.rootPath, "wallpapers/local_data_json.txt");
        local.getParentFile().mkdirs();
        // Seeds the offline cache with the served list, then removes the active network so the app
        // has to read the cache.
        Files.copy(new File("stubs/data/wallpapers.json").toPath(), local.toPath());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(launch());
        String stored = new String(Files.readAllBytes(local.toPath()));
        // After the offline load, the stored list places green.lake, the video entry, after the ad
        // page.
        assertTrue(stored.indexOf("green.lake") > stored.indexOf("ad.page"));
    }

    @Test
    public void offlineLivePageAfterMovedVideoShowsItsScene() throws Exception {
        File local = new File(BpApplication.rootPath, "wallpapers/local_data_json.txt");
        new File(local.getParentFile(), "live.wallpaper.snow.falling/lwp").mkdirs();
        // The cache lists the video entry first and then a live entry whose scene folder already
        // exists. Offline, the live page must still show its surface once the video entry has been
        // moved behind it.
        Files.write(local.toPath(), "[{\"pkgName\":\"live.wallpaper.green.lake\",\"wallpaperType\":2},{\"pkgName\":\"live.wallpaper.snow.falling\",\"wallpaperType\":1}]".getBytes());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(ActMainActivity.class, launch()).setup().get();
        assertTrue(settled(() -> shown(R.id.frame_surfaceview) && !shown(R.id.fl_loading)));
    }

    @Test
    public void failedOrCancelledDownloadDoesNotComplete() {
        boolean[] done = new boolean[1];
        WallpaperModel w = new WallpaperModel();
        w.pkgName = "missing";
        w.resPath = "files/missing.zip";
        // This task's zip is not among the served files, so its download fails. The second task is
        // cancelled from its progress callback.
        DownloadTask failed = new DownloadTask(0, w);
        w = new WallpaperModel();
        w.pkgName = "cancelled";
        w.resPath = "files/wp_live_free.zip";
        DownloadTask cancelled = new DownloadTask(0, w);
        for (DownloadTask task : new DownloadTask[] {failed, cancelled}) {
            task.listener = new DownloadTask.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    // Both tasks share this listener shape, but it always cancels the second task,
                    // stopping that download partway through.
                    cancelled.cancel(); // as M's onDestroy does while the download runs
                }

                @Override
                public void onComplete() {
                    done[0] = true;
                }
            };
            task.start();
        }
        // Waits until the failed task's state reads 0 and the cancelled task's state is no longer
        // 1. The check below then confirms for half a second that onComplete never ran.
        assertTrue(TestSupport.waitFor(() -> failed.state == 0 && cancelled.state != 1, 10000));
        assertFalse(TestSupport.waitFor(() -> done[0], 500));
    }
}
