/*
 * Runs as a single Robolectric test. It starts the stub server, then builds the main activity from
 * the package's launch intent and the Launcher activity from a home intent, each through setup().
 * For each screen, show lets the main looper run for six seconds so server answers and layouts can
 * land. It then prints the visible view tree as text, list sizes and content descriptions, and
 * saves a PNG of the decor view. Native graphics mode makes the drawn bitmap hold real pixels.
 */
package com.bp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.activity.ActMainActivity;
import com.bp.launcher.Launcher;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host: runs the app under Robolectric against the stub server as a user
 * would (the launcher activity, then the home screen), prints what each screen shows and writes
 * a screenshot of each to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        show(Robolectric.buildActivity(ActMainActivity.class, launch).setup().get());
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        show(Robolectric.buildActivity(Launcher.class, home).setup().get());
    }

    private static void show(Activity activity) throws Exception {
        // The condition never holds, so this always runs the looper for the full 6000 ms.
        TestSupport.waitFor(() -> false, 6000);
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("=== " + name);
        print(root);
        // The bitmap takes the decor view's laid-out size, which must be above zero or
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use. Files are named after the activity's simple class
        // name, so a later run overwrites them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println("list " + view.getResources().getResourceEntryName(view.getId())
                    + ": " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        }
        // A TextView with text prints that text. Any other view prints its content description
        // when one is set, so image-only items still appear in the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("item: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
