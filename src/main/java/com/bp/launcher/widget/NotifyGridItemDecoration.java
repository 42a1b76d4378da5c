/*
 * Splits each column gap between neighbouring cells so that every cell in a row gets the same
 * total side offset, and adds a top gap to every row after the first.
 */
package com.bp.launcher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a grid: horizontalDp between columns, verticalDp between rows.
 */
public class NotifyGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public NotifyGridItemDecoration(Context context, int horizontalDp, int verticalDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // dp to px, rounded to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.0, so 8
        // px.
        horizontal = (int) (horizontalDp * density + 0.5f);
        vertical = (int) (verticalDp * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position report -1 and keep zero offsets.
        if (position < 0) {
            return;
        }
        // A layout that is not a grid counts as one column, which gives zero side offsets.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        // E.g. 3 columns and a 30 px gap: column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, column 2 gets 20 and 0, so each pair of neighbours adds up to 30.
        outRect.left = column * horizontal / spanCount;
        outRect.right = horizontal - (column + 1) * horizontal / spanCount;
        // Only items past the first row get a top gap.
        if (position >= spanCount) {
            outRect.top = vertical;
        }
    }
}
