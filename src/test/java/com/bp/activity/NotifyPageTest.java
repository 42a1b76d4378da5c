/*
 * Exercises the Launcher's home page end to end: content sections, weather, search, quick-launch
 * slots and the boost and junk cleaners. Each test points the test server at a data folder with
 * serve, builds the Launcher through start, waits on RecyclerViews with items or item, and checks
 * the screens it opened through next. data copies the stub folder into a temp dir with chosen
 * files swapped or removed, so one test can change a single reply. Later serve calls switch the
 * data mid-test, and a pause and resume makes the Launcher fetch again.
 */
package com.bp.activity;

import static com.bp.TestSupport.serve;
import static com.bp.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.BpApplication;
import com.bp.clean.boostclean.BoostCleanActivity;
import com.bp.clean.junkclean.JunkCleanActivity;
import com.bp.clean.util.SizeFormatter;
import com.bp.emoji.*;
import com.bp.launcher.Launcher;
import com.bp.launcher.activity.*;
import com.bp.module.themestore.ThemeDetailActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import live.wallpaper.winter.snow.night.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The Launcher's notify page (N); NONE serves no data. */
@RunWith(RobolectricTestRunner.class)
public class NotifyPageTest {
    /**
     * STUB is a relative path, so it resolves against the working directory; if stubs/data is not
     * found there, listFiles in data returns null and the loop throws.
     */
    private static final File STUB = new File("stubs/data"), NONE = new File("none");
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Launcher> home;
    private Launcher l;

    /**
     * Data is served before setup() so the Launcher's first requests already see it; home keeps
     * the controller so tests can pause and resume it later.
     */
    private void start(File data) {
        serve(data);
        home = Robolectric.buildActivity(Launcher.class).setup();
        l = home.get();
    }

    /** Stub data with files replaced: name, json (null: removed)... */
    private static File data(String... files) throws Exception {
        File dir = Files.createTempDirectory("data").toFile();
        // Only plain files are copied, so any subfolder of the stub data is absent from the temp
        // copy.
        for (File f : STUB.listFiles()) if (f.isFile()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        // Arguments come in name, content pairs. For data("notify.json", null) the copy is deleted
        // and nothing is written, so that request finds no file. An odd count throws on files[i +
        // 1].
        for (int i = 0; i < files.length; i += 2) {
            new File(dir, files[i]).delete();
            if (files[i + 1] != null) Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes());
        }
        return dir;
    }

    /**
     * True once the list's adapter reports exactly count items within 8 s. A false return means
     * the wait timed out, which notifyRepeatsInTheHourOnlyAfterFailure uses with assertFalse.
     */
    private boolean items(int list, int count) {
        RecyclerView r = l.findViewById(list);
        return waitFor(() -> r.getAdapter().getItemCount() == count, 8000);
    }

    /**
     * Waits up to 8 s for more than i laid-out children, then returns child i. The result is null
     * if they never appear, and the child index matches the adapter position only while the list
     * is unscrolled.
     */
    private View item(int list, int i) {
        RecyclerView r = l.findViewById(list);
        waitFor(() -> r.getChildCount() > i, 8000);
        return r.getChildAt(i);
    }

    /**
     * Searches from either an Activity or a View and casts the hit to TextView, so id must name a
     * TextView or a subclass.
     */
    private static String text(Object v, int id) {
        return ((TextView) (v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id))).getText().toString();
    }

    /**
     * Joins the Launcher's texts with single spaces; trim drops only the outer spaces, so
     * texts(tv_today_temp, tv_city) gives "5 B".
     */
    private String texts(int... ids) {
        String s = "";
        for (int id : ids) s += text(l, id) + " ";
        return s.trim();
    }

    /**
     * Takes the next activity the app started, checks its class, and builds it with that same
     * intent so its extras reach the new screen; each call consumes one started intent, in order.
     */
    private <T extends Activity> T next(Class<T> cls) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    @Test
    public void sectionsFillAndErrorShowsOffline() {
        start(STUB);
        assertTrue(items(R.id.rv_emoji, 2) && items(R.id.rv_apps, 4) && items(R.id.rv_icons, 4) && items(R.id.rv_wallpaper, 4));
        // With no active network, the resume refreshes the page and it shows the offline text.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.pause().resume();
        assertEquals("Network unavailable", text(l, R.id.tv_home_error));
    }

    @Test
    public void weatherShowsAndUpdateForcesOneRefresh() throws Exception {
        start(STUB);
        assertTrue(items(R.id.rv_forecast, 4));
        // The stub weather gives -3, Snow and Oslo; the update time is only checked for its HH:mm
        // shape because it follows the clock.
        assertTrue(texts(R.id.tv_today_temp, R.id.tv_today_cond, R.id.tv_city, R.id.tv_update_time).matches("-3 Snow Oslo Updated \\d\\d:\\d\\d"));
        assertTrue(waitFor(() -> ((ImageView) l.findViewById(R.id.iv_today_icon)).getDrawable() != null, 5000));

        // Served before the click so the forced refresh reads it: city B and a single empty
        // forecast.
        serve(data("weather.json", "{'location':{'city':'B'},'current_observation':{'condition':{}},'forecasts':[{}]}"));
        View update = l.findViewById(R.id.weather_update_ui);
        update.performClick();
        // The update control stays unclickable while a refresh runs and is clickable again once it
        // ends, so a second tap cannot start another refresh meanwhile.
        assertFalse(update.isClickable());
        assertTrue(waitFor(() -> text(l, R.id.tv_city).equals("B"), 8000));
        assertTrue(items(R.id.rv_forecast, 1) && update.isClickable());

        // This reply has no location, yet the result reads "5 B", so the refresh keeps the last
        // city when the reply lacks one.
        serve(data("weather.json", "{'current_observation':{'condition':{'temperature':5}},'forecasts':[{},{}]}"));
        update.performClick();
        assertTrue(items(R.id.rv_forecast, 2) && waitFor(() -> texts(R.id.tv_today_temp, R.id.tv_city).equals("5 B"), 8000));
    }

    @Test
    public void searchOpensWebSearch() {
        start(STUB);
        l.findViewById(R.id.rl_search).performClick();
        // The click records "launcher" as the launch source before SearchActivity starts.
        assertEquals("launcher", BpApplication.getLaunchSource());
        SearchActivity s = next(SearchActivity.class);
        s.findViewById(R.id.btn_search).performClick();
        // An empty query only shows a toast and starts nothing.
        assertEquals(s.getString(R.string.launcher_search_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et_search)).setText("snow");
        s.findViewById(R.id.btn_search).performClick();
        // The typed text becomes the q parameter at the end of the web search URL the activity
        // opens.
        assertTrue(shadowOf(s).getNextStartedActivity().getDataString().endsWith("q=snow"));
    }

    @Test
    public void emojiOpensPackAndMoreListsPacks() {
        start(STUB);
        item(R.id.rv_emoji, 0).performClick();
        // The first pack in the stub data is Snowman, shown as the detail title; the more screen
        // lists 3 packs, one more than the two on the home page.
        assertEquals("Snowman", text(next(EmojiDetailActivity.class), R.id.tv_screen_title));
        l.findViewById(R.id.iv_emoji_more).performClick();
        assertEquals(3, ((ListView) next(EmojiActivity.class).findViewById(R.id.lv_items)).getCount());
    }

    @Test
    public void iconOpensSetAndMoreListsSets() {
        start(STUB);
        View item = item(R.id.rv_icons, 0);
        item.performClick();
        // The set title on the home item must match the IconsActivity title; the more list loads
        // the same four sets the home list shows.
        assertEquals(text(item, R.id.tv_item_title), text(next(IconsActivity.class), R.id.tv_screen_title));
        l.findViewById(R.id.iv_icon_more).performClick();
        ListView sets = next(ThemeListActivity.class).findViewById(R.id.lv_items);
        assertTrue(waitFor(() -> sets.getCount() == 4, 8000));
    }

    @Test
    public void wallpaperOpensMainOnIt() {
        start(STUB);
        item(R.id.rv_wallpaper, 2).performClick();
        var main = next(ActMainActivity.class);
        // Item 2 opens the main screen with fromLauncher true, and it settles on page 2, so the
        // position travels in the intent.
        assertTrue(main.getIntent().getBooleanExtra("fromLauncher", false) && waitFor(() -> main.currentIndex == 2, 8000));
        l.findViewById(R.id.iv_wallpaper_more).performClick();
        next(ActMainActivity.class);
    }

    @Test
    public void appOpensThemeDetail() {
        start(STUB);
        item(R.id.rv_apps, 1).performClick();
        var theme = next(ThemeDetailActivity.class);
        // The title arrives later from the theme reply, hence the wait.
        assertTrue(waitFor(() -> text(theme, R.id.tv_theme_title).equals("Blue Planet"), 8000));
    }

    @Test
    public void notifyRepeatsInTheHourOnlyAfterFailure() throws Exception {
        // Without notify.json the notify request fails, yet the wallpaper section still fills from
        // its own request.
        start(data("notify.json", null));
        assertTrue(items(R.id.rv_wallpaper, 4));
        // The condition is always false, so this is a plain 500 ms pause that lets the failed
        // request settle before the data changes.
        waitFor(() -> false, 500);
        serve(STUB);
        // After a failure, a resume fetches again and the app section fills from the full data.
        home.pause().resume();
        assertTrue(items(R.id.rv_apps, 4));
        serve(data("notify.json", "{'app':[{}]}"));
        // A success within the hour is not repeated: this resume keeps the four apps, so items
        // returns false after its 8 s timeout.
        home.pause().resume();
        assertFalse(items(R.id.rv_apps, 1));
    }

    @Test
    public void pickKeepsFewerThanFourAndOnlyLiveOfMore() throws Exception {
        // Icons has two entries, so both stay. Wallpapers has seven, four of them with
        // wallpaperType 1 and titled L, and only those four appear.
        start(data("icons.json", "[{},{}]", "wallpapers.json", "[{'wallpaperType':2},{}," + "{'title':'L','wallpaperType':1},".repeat(4) + "{}]"));
        assertTrue(items(R.id.rv_icons, 2) && items(R.id.rv_wallpaper, 4));
        for (int i = 0; i < 4; i++) assertEquals("L", text(item(R.id.rv_wallpaper, i), R.id.tv_item_title));
    }

    @Test
    public void badLocationReplyHidesWeather() throws Exception {
        start(data("location.json", "{"));
        // A location reply of just "{" ends with the weather card hidden.
        assertTrue(waitFor(() -> !l.findViewById(R.id.rl_weather).isShown(), 8000));
    }

    private boolean filled(int slot) {
        // A slot counts as filled when its add hint is not shown; item first waits for the slot
        // view to exist.
        return !item(R.id.rv_app_quick, slot).findViewById(R.id.tv_quick_add).isShown();
    }

    @Test
    public void emptySlotPicksAppThenLaunchesIt() {
        start(NONE);
        item(R.id.rv_app_quick, 0).performClick();
        var picker = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the first app fills slot 0; that entry is this app's main activity, which the
        // next click launches.
        shadowOf(picker).clickOnItem(0);
        assertTrue(filled(0));
        item(R.id.rv_app_quick, 0).performClick();
        assertEquals(new ComponentName(l, ActMainActivity.class), shadowOf(l).getNextStartedActivity().getComponent());
        item(R.id.rv_app_quick, 0).performLongClick();
        // A long press on a filled slot opens a different dialog from the picker.
        assertNotSame(picker, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void atMostSixSlotsBindSavedInstalledApps() {
        var dao = BpApplication.quickAppDao;
        // Slot 0 names a package that is not installed, and slot 6 lies past the six slots, so
        // only slot 1 binds.
        dao.save(0, "gone");
        dao.save(1, app.getPackageName());
        dao.save(6, app.getPackageName());
        // The narrow width is set before the Launcher is built, so its layout uses it, and still
        // six slots appear.
        RuntimeEnvironment.setQualifiers("w30dp");
        start(NONE);
        assertTrue(items(R.id.rv_app_quick, 6) && filled(1) && !filled(0));
    }

    /** Clicks the ring, runs the screen it opens, hands back its result. */
    private Intent clean(int ring, Class<? extends Activity> cls) {
        l.findViewById(ring).performClick();
        var i = shadowOf(l).getNextStartedActivityForResult().intent;
        // The cleaner screen is built from the very intent the Launcher sent, and its own result
        // intent is handed back with -1, which is RESULT_OK.
        shadowOf(l).receiveResult(i, -1, shadowOf(Robolectric.buildActivity(cls, i).setup().get()).getResultIntent());
        return i;
    }

    @Test
    public void boostShowsUsedMemoryAndReleased() {
        var am = shadowOf(app.getSystemService(ActivityManager.class));
        var m = new ActivityManager.MemoryInfo();
        // 4000 total with 1000 available gives (4000 - 1000) / 4000 = 75 percent used, the first
        // figure on the ring.
        m.totalMem = 4000;
        m.availMem = 1000;
        am.setMemoryInfo(m);
        // One background process, o, gives the boost something to stop; the test then expects o as
        // the package killed.
        am.setProcesses(List.of(new ActivityManager.RunningAppProcessInfo("o", 1, new String[]{"o"})));
        start(NONE);
        assertEquals("75", text(l, R.id.tv_boost_progress));
        // With 2000 of 4000 now available, the ring must read 50 after the clean.
        m.availMem = 2000;
        Intent boost = clean(R.id.rl_boost_clean, BoostCleanActivity.class);
        assertEquals("o", am.getBackgroundPackage());
        // The toast and the new percentage are compared as one string: the toast text followed by
        // 50.
        assertEquals("Memory is optimal now50", ShadowToast.getTextOfLatestToast() + text(l, R.id.tv_boost_progress));
        shadowOf(l).receiveResult(boost, -1, new Intent().putExtra("released", 2000000L));
        // 2000000 bytes reads as 2.00 MB, so this toast uses 1000-based units with two decimals,
        // unlike SizeFormatter below, which is 1024-based.
        assertEquals("2.00 MB released", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void junkShowsNothingFoundThenDeletedSize() throws Exception {
        start(NONE);
        clean(R.id.rl_junk_clean, JunkCleanActivity.class);
        // With empty caches the ring reads 0 B and the toast says nothing was found.
        assertEquals("0 B No junk found", texts(R.id.tv_junk_progress, R.id.tv_junk_unit) + " " + ShadowToast.getTextOfLatestToast());
        new File(app.getCacheDir(), "a").mkdir();
        Files.write(new File(app.getCacheDir(), "a/b").toPath(), new byte[1024]);
        // 1024 bytes in a folder inside the internal cache plus 512 in the external cache make
        // 1536 bytes, shown as 1.5 KB; afterwards both cache dirs must be empty, folder a
        // included.
        Files.write(new File(app.getExternalCacheDir(), "c").toPath(), new byte[512]);
        clean(R.id.rl_junk_clean, JunkCleanActivity.class);
        assertEquals("1.5 KB", texts(R.id.tv_junk_progress, R.id.tv_junk_unit));
        assertEquals(0, app.getCacheDir().list().length + app.getExternalCacheDir().list().length);
    }

    @Test
    public void sizeFormatterUnits() {
        String s = "";
        // format returns a value and a unit, joined here with a space. 1023 stays in bytes. 5L <<
        // 20 is 5 MiB, shown as 5.0 MB. 2048L << 30 stays at 2048.0 GB, so GB is the top unit and
        // larger values are not moved up.
        for (long b : new long[]{1023, 5L << 20, 2048L << 30}) s += String.join(" ", SizeFormatter.format(b)) + ",";
        assertEquals("1023 B,5.0 MB,2048.0 GB,", s);
    }
}
