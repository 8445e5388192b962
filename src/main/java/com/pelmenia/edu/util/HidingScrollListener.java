package com.pelmenia.edu.util;

import android.support.v7.widget.RecyclerView;

/**
 * Tracks the list's scroll offset in current. onHide() runs once the list has scrolled down past
 * the threshold, onShow() once it is back near the top.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 200;
    public int current = 0;
    private boolean hidden = false;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        current += dy;
        if (current > HIDE_THRESHOLD && !hidden) {
            hidden = true;
            onHide();
        } else if (current <= HIDE_THRESHOLD && hidden) {
            hidden = false;
            onShow();
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
