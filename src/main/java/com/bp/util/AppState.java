package com.bp.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Whether the app has a visible (started) activity. init is called from BpApplication.onCreate. */
public class AppState {
    private static int started;

    public static void init(Application app) {
        started = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isBackground() {
        return started <= 0;
    }

    /** Nothing in the app marks itself busy. */
    public static boolean isBusy() {
        return false;
    }
}
