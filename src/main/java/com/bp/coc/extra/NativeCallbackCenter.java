/*
 * Keeps a weak reference to the current engine screen and forwards scene loads to Cocos2dxEngine.
 * A successful load with a callback is reported through a Handler on the main looper; a failed one
 * is only logged.
 */
package com.bp.coc.extra;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bp.util.Logger;
import com.bp.wallpaper.ReloadCallback;

import org.cocos2dx.lib.Cocos2dxEngine;

import java.lang.ref.WeakReference;

/**
 * Bridge between the engine and the screen showing it. Scene reloads may be requested from any
 * thread; the callback is told on the main thread.
 */
public class NativeCallbackCenter {

    /**
     * Weak so a finished screen can be collected; nothing in this class reads it.
     */
    private static WeakReference<Activity> current;

    public static void setListener(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    /**
     * Clears only when the same activity is still current, so a late release from an old screen
     * leaves a newer one registered.
     */
    public static void release(Activity activity) {
        if (current != null && current.get() == activity) {
            current = null;
        }
    }

    /**
     * Hands the scene folder to the engine; once it is loaded the callback reports the replaced
     * path. The boolean marks a preview reload (the caller passes false).
     */
    public static void onReloadSceneByResDir(final Context context, final String dir, boolean preview,
                                             final ReloadCallback callback) {
        // A failed load is logged, and the callback is never called.
        if (!Cocos2dxEngine.loadScene(dir)) {
            Logger.error("reload scene failed: " + dir);
            return;
        }
        if (callback == null) {
            return;
        }
        // Posting to the main looper means onReloaded runs after this method returns, even when it
        // is called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onReloaded(context, dir);
            }
        });
    }
}
