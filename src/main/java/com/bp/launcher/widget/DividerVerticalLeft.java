/*
 * Adds a left offset to every item after the first, so gaps fall only between items and never
 * before the row.
 */
package com.bp.launcher.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.service.helper.LauncherUtil;

/**
 * A gap of the given dp left of every item of a horizontal list but the first.
 */
public class DividerVerticalLeft extends RecyclerView.ItemDecoration {
    private final int space;

    public DividerVerticalLeft(int dp) {
        // Converted to pixels once, when the decoration is built.
        space = LauncherUtil.dpToPx(dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and views with no adapter position (-1) get no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
