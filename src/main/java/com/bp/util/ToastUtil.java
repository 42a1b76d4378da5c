package com.bp.util;

import android.widget.Toast;

import com.bp.BpApplication;

public class ToastUtil {
    public static void show(int resId) {
        Toast.makeText(BpApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(BpApplication.getAppContext(), resId, Toast.LENGTH_LONG).show();
    }
}
