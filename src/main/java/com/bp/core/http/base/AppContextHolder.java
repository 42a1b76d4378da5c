/*
 * Both static getters return the same application context, taken from BpApplication, for code that
 * has no context passed in.
 */
package com.bp.core.http.base;

import android.content.Context;

import com.bp.BpApplication;

/** The application context for code that has no context of its own. */
public class AppContextHolder {
    public static Context get() {
        return BpApplication.getAppContext();
    }

    public static Context getContext() {
        return get();
    }
}
