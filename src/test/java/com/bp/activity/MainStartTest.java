/*
 * Launches the main screen through the package's own launcher intent, with a param_name extra
 * naming one wallpaper package. It then checks that the banner pager fills with six wallpapers
 * from the test server and settles on the named one.
 */
package com.bp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.bp.TestSupport;

import live.wallpaper.winter.snow.night.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @Before
    public void setUp() {
        // Runs before each test so the activity's wallpaper requests get an answer.
        TestSupport.startServer();
    }

    @Test
    public void launcherIntentShowsServerWallpapers() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("param_name", "live.wallpaper.golden.forest");
        ActMainActivity activity = Robolectric.buildActivity(ActMainActivity.class, launch).setup().get();
        RecyclerView pager = activity.findViewById(R.id.rv_banner);
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 6, 10000));
        // The pager must move to index 3, where the wallpaper for the param_name package sits, and
        // not stay on the first page; MainUnlockTest pairs the same package with index 3.
        assertTrue(TestSupport.waitFor(() -> activity.currentIndex == 3, 5000));
    }
}
