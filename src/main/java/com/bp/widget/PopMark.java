/*
 * Builds a centered rating popup from the shared message layout each time it is shown and reports
 * its lifecycle to an optional PopMarkListener. The rate button passes the given package and a tag
 * string to AppUtil.openMarket and then closes the popup through dimiss. The close button only
 * closes it. Both buttons end in the window's dismiss listener, so onPopDismiss fires once for
 * each close, whichever way it happened. The listener is read when each event fires, but onPopShow
 * reaches only a listener set before showPopWindow.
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

import com.bp.listener.PopMarkListener;
import com.bp.util.AppUtil;

import live.wallpaper.winter.snow.night.R;

/**
 * Rating popup: "rate now" opens the store page of the package; any dismissal is reported.
 */
public class PopMark {

    private final Activity activity;
    /**
     * Optional: while it is null, both show and dismiss events are dropped.
     */
    private PopMarkListener listener;
    /**
     * Replaced by a new window on every showPopWindow call, so dimiss only ever acts on the latest
     * one.
     */
    private PopupWindow popupWindow;

    public PopMark(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PopMarkListener listener) {
        this.listener = listener;
    }

    public void showPopWindow(View anchor, final String pkg) {
        View view = LayoutInflater.from(activity).inflate(R.layout.mu_pop_message, null);
        ((TextView) view.findViewById(R.id.tv_pop_title)).setText(R.string.mainui_rate_title);
        ((TextView) view.findViewById(R.id.tv_pop_message)).setText(R.string.mainui_rate_message);
        Button rate = (Button) view.findViewById(R.id.btn_pop_ok);
        rate.setText(R.string.mainui_rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openMarket(activity, pkg, "lwp_magicbox_rate");
                dimiss();
            }
        });
        view.findViewById(R.id.btn_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
            }
        });
        // The last argument makes the window focusable, so it takes key input such as back while
        // it is open.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPopDismiss();
                }
            }
        });
        // onPopShow is sent only after the window has been placed on screen.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        if (listener != null) {
            listener.onPopShow();
        }
    }

    /**
     * Does nothing before the first showPopWindow call or once the window is closed, so a second
     * click or a second call never dismisses twice.
     */
    public void dimiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
