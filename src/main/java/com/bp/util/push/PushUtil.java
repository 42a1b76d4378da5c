package com.bp.util.push;

import android.content.Context;
import android.content.Intent;

import com.bp.util.EventLogger;

/** Push message extras: "type" (int) and "extra" (a JSON string). */
public class PushUtil {
    public static String getExtra(Intent intent) {
        return intent.getStringExtra("extra");
    }

    /** Records that a push message opened the app. */
    public static void report(Context context, Intent intent) {
        EventLogger.log("Push", "open", String.valueOf(intent.getIntExtra("type", 0)), 0L);
    }
}
