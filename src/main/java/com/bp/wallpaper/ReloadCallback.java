package com.bp.wallpaper;

import android.content.Context;
import android.content.Intent;

/**
 * Told when the engine has replaced its scene: broadcasts "load_sence" with code 101 and the
 * scene folder as "data".
 */
public class ReloadCallback {

    public void onReloaded(Context context, String dir) {
        Intent intent = new Intent("load_sence");
        intent.setPackage(context.getPackageName());
        intent.putExtra("code", 101);
        intent.putExtra("data", dir);
        context.sendBroadcast(intent);
    }
}
