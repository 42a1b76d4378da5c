package com.bp.service.helper;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import live.wallpaper.winter.snow.night.R;

public class TimeFormatUtil {

    /**
     * "Updated HH:mm" for the given time, "" when nothing was updated yet (0).
     */
    public static String formatUpdateTime(Context context, long millis) {
        if (millis <= 0) {
            return "";
        }
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
        return context.getString(R.string.launcher_updated_time, time);
    }
}
