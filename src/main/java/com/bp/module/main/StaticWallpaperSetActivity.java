/*
 * Shows a spinner while Glide loads the url as a bitmap, writes the bitmap with WallpaperManager
 * on a pool thread, then returns to the main thread to set the result. Every path ends in done,
 * which is the only place the activity finishes.
 */
package com.bp.module.main;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bp.util.Logger;
import com.bp.util.ThreadPool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

import live.wallpaper.winter.snow.night.R;

/**
 * Sets the image at extra "img_url" as the system wallpaper; RESULT_OK on success, else
 * RESULT_CANCELED with a toast.
 */
public class StaticWallpaperSetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        String url = getIntent().getStringExtra("img_url");
        // fromLauncher is only logged here; it does not change the flow.
        Logger.info("set static wallpaper " + url + " fromLauncher = "
                + getIntent().getBooleanExtra("fromLauncher", false));
        // Glide.with(this) ties the request to this activity, so the request is dropped if the
        // activity is destroyed before the image arrives.
        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                // writing the wallpaper is slow: off the main thread
                ThreadPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean ok;
                        try {
                            WallpaperManager.getInstance(StaticWallpaperSetActivity.this).setBitmap(bitmap);
                            ok = true;
                        } catch (IOException e) {
                            Logger.exception(e);
                            ok = false;
                        }
                        final boolean success = ok;
                        // done shows a toast and calls finish, so it has to run on the main
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                done(success);
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A url Glide cannot load ends the screen with RESULT_CANCELED and the failure
                // toast.
                done(false);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void done(boolean success) {
        if (success) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
            Toast.makeText(this, R.string.mainui_set_wallpaper_failed, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
