package com.bp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bp.model.WallpaperModel;
import com.bp.util.gate.AdGate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;

public class AppUtil {

    /** 0 playable (free, just unlocked, or ad-free user), 1 unlock by video, 2 VIP only. */
    public static int getViewLevel(WallpaperModel wallpaper) {
        if (wallpaper.unLock == 0 || wallpaper.isFirstUnLock || AdGate.isAdFree()) {
            return 0;
        }
        return wallpaper.unLock;
    }

    public static void writeFile(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            Logger.exception(e);
        }
    }

    /** Opens the store page of pkg, with a referrer naming where the click came from. */
    public static void openMarket(Context context, String pkg, String from) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + pkg + "&referrer=" + getReferrer(context, from)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.exception(e);
        }
    }

    /** The url-encoded install referrer "utm_source=from&utm_medium=app package". */
    public static String getReferrer(Context context, String from) {
        try {
            return URLEncoder.encode("utm_source=" + from + "&utm_medium=" + context.getPackageName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static boolean isIntervalPassed(long last, long interval) {
        return System.currentTimeMillis() - last >= interval;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }
}
