package com.bp.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.util.DimenUtil;

/**
 * Horizontal gap: the given dp on both sides of every page.
 */
public class BannerDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public BannerDecoration(int dp) {
        space = DimenUtil.dp2px(dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
    }
}
