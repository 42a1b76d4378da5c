/*
 * Converts the dp gap to pixels once, in the constructor, and applies it as item offsets.
 */
package com.bp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.util.DimenUtil;

/**
 * Vertical gap of the given dp above the first row and below every row.
 */
public class VerticListItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public VerticListItemDecoration(Context context, int dp) {
        space = DimenUtil.dpToPx(context, dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 gets a top gap. With 8 dp the list reads gap, row, gap, row,
        // gap, so the space between two rows stays 8 dp rather than 16.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
