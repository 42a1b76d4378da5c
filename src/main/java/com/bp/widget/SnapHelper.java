/*
 * Base for page-snapping helpers on a RecyclerView. Subclasses implement attachToRecyclerView and
 * report drags, the resting adapter position and overscroll past the last page through the
 * protected listener. The listener stays null until setListener is called, so subclasses must
 * check it before use.
 */
package com.bp.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Page snapping for a horizontal RecyclerView, reporting page changes to a listener.
 */
public abstract class SnapHelper {

    public interface PageChangeListener {
        /** The user dragged on past the last page. */
        void onLastPage();

        /** A drag has started. */
        void onPageScroll();

        /** The list came to rest on this adapter position. */
        void onPageSelect(int position);
    }

    protected PageChangeListener listener;

    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public abstract void attachToRecyclerView(RecyclerView recyclerView);
}
