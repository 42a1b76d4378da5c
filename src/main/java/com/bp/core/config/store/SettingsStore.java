/*
 * Keeps two scene-folder paths in a private SharedPreferences file, one for the applied wallpaper
 * and one for the preview, picking the key from a boolean flag. Each get call builds a new store
 * over the same file.
 */
package com.bp.core.config.store;

import android.content.Context;
import android.content.SharedPreferences;

/** Stores the scene folder of the applied live wallpaper (and of the preview). */
public class SettingsStore {
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        // Only the application context is used, so the store does not hold on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("bp_settings", Context.MODE_PRIVATE);
    }

    public static SettingsStore get(Context context) {
        return new SettingsStore(context);
    }

    public void setPath(boolean preview, String path) {
        prefs.edit().putString(key(preview), path).apply();
    }

    public String getPath(boolean preview) {
        // Returns null when that slot has never been set.
        return prefs.getString(key(preview), null);
    }

    private static String key(boolean preview) {
        return preview ? "preview_path" : "wallpaper_path";
    }
}
