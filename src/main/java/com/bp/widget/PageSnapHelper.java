package com.bp.widget;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One page per swipe (androidx PagerSnapHelper) with page callbacks.
 */
public class PageSnapHelper extends SnapHelper {

    private final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
    // set when a drag starts at the end of the list; cleared as soon as the list moves
    private boolean dragAtEnd;

    @Override
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragAtEnd = rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                            && !rv.canScrollHorizontally(1);
                    if (listener != null) {
                        listener.onPageScroll();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // the snap helper may have started its settle scroll from this same event
                    if (rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }
                    View snapView = pagerSnapHelper.findSnapView(rv.getLayoutManager());
                    int position = snapView == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(snapView);
                    if (listener == null || position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onPageSelect(position);
                    if (dragAtEnd) {
                        dragAtEnd = false;
                        listener.onLastPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dx != 0) {
                    dragAtEnd = false;
                }
            }
        });
    }
}
