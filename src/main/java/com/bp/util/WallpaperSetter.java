package com.bp.util;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bp.core.config.store.SettingsStore;

/** Applies the app's live wallpaper through the system chooser. */
public class WallpaperSetter {
    public static String getServiceName(Context context) {
        return "com.bp.wallpaper.LiveWallpaperService";
    }

    /** True when this app's wallpaper service is the current live wallpaper. */
    public static boolean isServiceRunning(Context context, String serviceName) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && info.getPackageName().equals(context.getPackageName())
                && info.getServiceName().equals(serviceName);
    }

    /** Stores the scene path for the service, then opens the chooser (result comes back as request 10). */
    public static void setLiveWallpaper(Activity activity, String path, String serviceName) {
        SettingsStore.get(activity).setPath(false, path);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity.getPackageName(), serviceName));
        activity.startActivityForResult(intent, 10);
    }
}
