/*
 * Shows a centered update popup that reuses the rating popup's message layout, with the update
 * title, message and button text. The update button opens the store page for this app's own
 * package through AppUtil.openMarket and closes the window. The close button only closes it.
 * Nothing is reported to other code, and there is no separate dismiss method, so the window closes
 * only through its buttons or through the popup's own focus handling.
 */
package com.bp.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bp.util.AppUtil;

import live.wallpaper.winter.snow.night.R;

/**
 * "New version" popup: update opens this app's store page.
 */
public class PopVersionUpdate {

    private final Activity activity;
    private PopupWindow popupWindow;

    public PopVersionUpdate(Activity activity) {
        this.activity = activity;
    }

    public void showPopWindow(View anchor) {
        View view = LayoutInflater.from(activity).inflate(R.layout.mu_pop_message, null);
        ((TextView) view.findViewById(R.id.tv_pop_title)).setText(R.string.mainui_update_title);
        ((TextView) view.findViewById(R.id.tv_pop_message)).setText(R.string.mainui_update_message);
        Button update = (Button) view.findViewById(R.id.btn_pop_ok);
        update.setText(R.string.mainui_update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openMarket(activity, activity.getPackageName(), "lwp_magicbox_update");
                // The click handlers read the popupWindow field rather than a local variable. It
                // is assigned before the window is shown, so it is already set when any click can
                // arrive.
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
