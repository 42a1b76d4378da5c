/*
 * An ImageView whose show and hide run a 200 ms scale animation to full size or to zero. Each call
 * cancels the running animation first, so a new call takes over midway: a hide followed quickly by
 * show grows back from whatever scale it had reached.
 */
package com.bp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Floating button that scales out while pages scroll and back in when a page is selected.
 * Whether it is on screen at all stays with setVisibility (the caller's choice).
 */
public class YFloatingButton extends ImageView {

    public YFloatingButton(Context context) {
        super(context);
    }

    public YFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        animate().cancel();
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    public void hide() {
        animate().cancel();
        animate().scaleX(0f).scaleY(0f).setDuration(200).start();
    }
}
