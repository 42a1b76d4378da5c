package com.bp.service.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.bp.util.DimenUtil;

public class LauncherUtil {

    /**
     * Starts the given activity of an installed app in its own task.
     */
    public static void launchApp(Context context, ActivityInfo info, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(info.packageName, info.name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static int dpToPx(float dp) {
        return DimenUtil.dp2px(dp);
    }
}
