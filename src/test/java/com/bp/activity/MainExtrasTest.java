/*
 * Tests the main activity's extras: share, feedback, more apps, the exit recommendation on back,
 * the new-version and rating popups, and FinishEvent. setUp makes sure the stub server is running
 * and clears the launch source. Popups are found through the window manager shadow by their text
 * and a button id. Only windows whose context is this test's activity count, since windows from
 * earlier tests' activities can still be listed. next and assertMarket read the next started
 * intent as a URI string and check that it is a market details link with a referrer.
 */
package com.bp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.BpApplication;
import com.bp.TestSupport;
import com.bp.event.FinishEvent;
import com.bp.module.feedback.FeedBackActivity;
import com.bp.module.themestore.MoreAppActivity;
import com.bp.util.AppUtil;
import com.bp.util.SpUtil;

import java.nio.file.*;
import java.util.ArrayList;

import live.wallpaper.winter.snow.night.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainExtrasTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    /**
     * Milliseconds per hour, used to backdate the stored dismissal time.
     */
    private final long hour = 3600000L;
    private final String update = app.getString(R.string.mainui_update_title), rate = app.getString(R.string.mainui_rate_title);
    /** The M this test started; an earlier test's M may still get a late server answer. */
    private ActMainActivity started;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Each test starts with no launch source set.
        BpApplication.setLaunchSource(null);
    }

    private ActMainActivity start(Intent intent) {
        // Remembers the activity so pop only matches windows belonging to it.
        return started = Robolectric.buildActivity(ActMainActivity.class, intent).setup().get();
    }

    private Intent launch() {
        return app.getPackageManager().getLaunchIntentForPackage(pkg);
    }

    /** The view with that id in a popup of this test's M holding the text. */
    private View pop(String text, int id) {
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any displayed text that contains the string, ignoring
            // case.
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // All three must hold: the text is present, the wanted button is present, and the
            // window's context is this test's activity.
            if (!found.isEmpty() && root.findViewById(id) != null && root.getContext() == started) {
                return root.findViewById(id);
            }
        }
        return null;
    }

    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // toUri(0) turns the intent into one string, so its action, data and extras can be
        // compared as text; null means nothing was started.
        return intent == null ? null : intent.toUri(0);
    }

    private void assertMarket(String target) {
        assertTrue(next().startsWith("market://details?id=" + target + "&referrer="));
    }

    @Test
    public void shareSendsStoreLinkWithReferrer() {
        ActMainActivity main = start(launch());
        RecyclerView pager = main.findViewById(R.id.rv_banner);
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0, 10000));
        main.findViewById(R.id.share).performClick();
        // Share starts a chooser, so the real send intent is read from its EXTRA_INTENT. Its text
        // must be the store web link with the referrer built by AppUtil.getReferrer for the share
        // tag.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg + "&referrer="
                + AppUtil.getReferrer(app, "lwp_magicbox_share"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpSendsFeedbackByMailAndRefusesEmptyText() {
        start(launch()).findViewById(R.id.faq).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        FeedBackActivity help = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        // Sending with empty text must show a toast and start nothing; next() then returns null.
        help.findViewById(R.id.btn_feedback_send).performClick();
        assertEquals(app.getString(R.string.mainui_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        ((EditText) help.findViewById(R.id.et_feedback)).setText("Snow is great");
        help.findViewById(R.id.btn_feedback_send).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        // The mail goes out as a mailto intent whose body is the typed text.
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Snow is great", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreListsServerAppsAndOpensStore() {
        start(launch()).findViewById(R.id.getmore).performClick();
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = more.findViewById(R.id.rv_more);
        // Three rows are the three apps the server lists; clicking the first opens its store page.
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 3, 10000));
        list.getChildAt(0).performClick();
        assertMarket("live.wallpaper.deep.ocean");
    }

    @Test
    public void backShowsExitRecommendation() {
        ActivityController<ActMainActivity> controller = Robolectric.buildActivity(ActMainActivity.class, launch()).setup();
        ActMainActivity main = started = controller.get();
        // Gives server answers three seconds to arrive, so the recommendation exists before back
        // is pressed.
        TestSupport.waitFor(() -> false, 3000);
        main.onBackPressed();
        // Back shows the recommendation popup instead of finishing. Its download button opens the
        // store and leaves the activity running.
        pop("Red Sunset", R.id.btn_recom_download).performClick();
        assertMarket("live.wallpaper.red.sunset");
        assertFalse(main.isFinishing());
        // Going through stop and restart must close the popup. After that, back shows it again,
        // and its cancel button finishes the activity.
        controller.pause().stop().restart().resume();
        assertNull(pop("Red Sunset", R.id.btn_recom_cancel));
        main.onBackPressed();
        pop("Red Sunset", R.id.btn_recom_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fromLauncherBackClosesAtOnce() {
        // With fromLauncher set, back finishes the activity at once, with no recommendation.
        ActMainActivity main = start(new Intent(app, ActMainActivity.class).putExtra("fromLauncher", true));
        TestSupport.waitFor(() -> false, 3000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newVersionPopupOpensStore() {
        start(launch());
        // Moves the looper clock 1 s so delayed work can run, then polls for the update popup.
        TestSupport.advance(1000);
        assertTrue(TestSupport.waitFor(() -> pop(update, R.id.btn_pop_ok) != null, 5000));
        pop(update, R.id.btn_pop_ok).performClick();
        assertMarket(pkg);
    }

    /** No new version and an error code on recommendations (no data) show nothing; back closes. */
    @Test
    public void serverWithoutNewsShowsNothing() throws Exception {
        // Copies stubs/data into a fresh folder under target, then overwrites version.json and
        // deletes recommend.json. The rest of the served data stays the same.
        Path src = Paths.get(System.getProperty("stub.data", "stubs/data")), dir = Files.createTempDirectory(Paths.get("target"), "data");
        // Files.walk lists each folder before its contents, so every folder is created before its
        // files are copied into it. The root maps to dir itself, which is still empty when
        // REPLACE_EXISTING replaces it.
        for (Path p : (Iterable<Path>) Files.walk(src)::iterator) {
            Files.copy(p, dir.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.write(dir.resolve("version.json"), "{\"versionCode\": 201834}".getBytes());
        Files.delete(dir.resolve("recommend.json"));
        // The folder differs, so serve restarts the server. Later tests calling startServer switch
        // it back to the default data.
        TestSupport.serve(dir.toFile());
        ActMainActivity main = start(launch());
        TestSupport.advance(1000);
        // Runs the looper three more seconds, so a late popup would have appeared before the test
        // asserts that none did.
        TestSupport.waitFor(() -> false, 3000);
        assertNull(pop(update, R.id.btn_pop_ok));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A later launch 3 s in, the rating popup dismissed hours ago. */
    private void laterLaunch(long hours) {
        SpUtil.putBoolean(app, "wallpaper_first_start", false);
        // For example, 73 hours stores the current time minus 262,800,000 ms.
        SpUtil.putLong(app, "POP_MARK_DISMISSTIME", System.currentTimeMillis() - hours * hour);
        start(launch());
        // Three seconds of looper time let the delayed rating check run.
        TestSupport.advance(3000);
    }

    @Test
    public void ratingPopupOnLaterLaunchStoresDismissal() {
        laterLaunch(73);
        // Clicking rate closes the popup, and the dismissal is stored as a new time within the
        // last hour.
        pop(rate, R.id.btn_pop_ok).performClick();
        assertMarket(pkg);
        assertTrue(SpUtil.getLong(app, "POP_MARK_DISMISSTIME", 0) > System.currentTimeMillis() - hour);
    }

    @Test
    public void ratingPopupWaits72Hours() {
        // 71 hours is under the 72-hour wait, so no rating popup appears; the 73-hour launch above
        // does show it.
        laterLaunch(71);
        assertNull(pop(rate, R.id.btn_pop_ok));
    }

    @Test
    public void finishEventClosesMain() {
        ActMainActivity main = start(launch());
        EventBus.getDefault().post(new FinishEvent());
        // No looper run is needed: the activity is checked as finishing right after the post.
        assertTrue(main.isFinishing());
    }
}
