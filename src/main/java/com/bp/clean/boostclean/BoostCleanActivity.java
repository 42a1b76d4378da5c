/*
 * Screen without a layout that does its work in onCreate. It measures used memory, asks the system
 * to kill the background processes of every other package and measures again. It returns the
 * difference with RESULT_OK and then finishes.
 */
package com.bp.clean.boostclean;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bp.service.helper.MemoryUtil;

import java.util.List;

/**
 * Stops the background processes of other apps and returns the memory that freed ("released",
 * bytes, never below 0).
 */
public class BoostCleanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long before = MemoryUtil.getUsedMemory(this);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The process list can be null; then nothing is killed.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    // Skipping our own package keeps this process alive.
                    if (!pkg.equals(getPackageName())) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
        // Usage can rise between the two readings; e.g. 800 before and 820 after give 0, not a
        // negative number.
        long released = Math.max(0, before - MemoryUtil.getUsedMemory(this));
        Intent data = new Intent();
        data.putExtra("released", released);
        setResult(RESULT_OK, data);
        finish();
    }
}
