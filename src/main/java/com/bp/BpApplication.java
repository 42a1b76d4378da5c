/*
 * Process-wide holder filled in onCreate. The files-dir path, the quick-app store, the
 * remote-config instance and AppState are set once there and then read through static fields and
 * getters. The launch source and the running Launcher are plain static slots that other code sets
 * and clears; this class never writes them itself.
 */
package com.bp;

import android.app.Application;
import android.content.Context;

import com.bp.launcher.Launcher;
import com.bp.launcher.QuickAppDao;
import com.bp.util.AppState;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app: keeps the root folder, the quick-app store, the remote config and the running Launcher.
 */
public class BpApplication extends Application {

    /**
     * Absolute path of the internal files directory; DownloadTask builds its wallpaper folders
     * under it.
     */
    public static String rootPath;
    public static QuickAppDao quickAppDao;

    private static BpApplication instance;
    private static FirebaseRemoteConfig remoteConfig;
    private static String launchSource;
    private static Launcher launcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so later static getters work; before onCreate runs, getAppContext throws a
        // NullPointerException on the null instance.
        instance = this;
        rootPath = getFilesDir().getAbsolutePath();
        quickAppDao = new QuickAppDao(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        AppState.init(this);
    }

    public static BpApplication getInstance() {
        return instance;
    }

    /**
     * getContext below returns this same object.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    /**
     * Null on a normal launch; the Launcher sets it when it opens a screen and clears it when it
     * comes back.
     */
    public static String getLaunchSource() {
        return launchSource;
    }

    public static void setLaunchSource(String source) {
        launchSource = source;
    }

    public static Launcher getLauncher() {
        return launcher;
    }

    /**
     * A static field, so the stored Launcher outlives the screen that set it until it is replaced
     * or set to null.
     */
    public static void setLauncher(Launcher running) {
        launcher = running;
    }
}
