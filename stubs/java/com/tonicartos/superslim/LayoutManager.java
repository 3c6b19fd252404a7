/*
 * Working replacement for com.tonicartos.superslim.LayoutManager (sectioned RecyclerView layout
 * with sticky headers), written from the app's callers. A vertical list of sections, laid out as
 * by LinearLayoutManager: each row's LayoutParams carry the adapter position of its section's
 * first row (the header). The watcher hears which section's header is at the top whenever that
 * changes; the header row itself scrolls with its section (it is not pinned over the rows).
 */
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LayoutManager extends LinearLayoutManager {

    public interface StickyHeaderWatcher {
        /** position: adapter position of the header of the section now at the top. */
        void onStickyStateChanged(View header, int position);
    }

    private StickyHeaderWatcher headerWatcher;
    private boolean smoothScrollEnabled = true;
    private int stickyPosition = RecyclerView.NO_POSITION;

    public LayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnHeaderListener(StickyHeaderWatcher watcher) {
        headerWatcher = watcher;
    }

    /** false makes smoothScrollToPosition jump straight to the position. */
    public void setSmoothScrollEnabled(boolean enabled) {
        smoothScrollEnabled = enabled;
    }

    /** Puts the position (a section header) at the top of the list. */
    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (smoothScrollEnabled) {
            super.smoothScrollToPosition(recyclerView, state, position);
        } else {
            scrollToPosition(position);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (!state.isPreLayout()) {
            updateSticky();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        updateSticky();
        return scrolled;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        stickyPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        stickyPosition = RecyclerView.NO_POSITION;
    }

    private void updateSticky() {
        View top = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getDecoratedBottom(child) > getPaddingTop()
                    && (top == null || getPosition(child) < getPosition(top))) {
                top = child;
            }
        }
        if (top == null) {
            return;
        }
        int section = top.getLayoutParams() instanceof LayoutParams
                ? ((LayoutParams) top.getLayoutParams()).getFirstPosition() : getPosition(top);
        if (section == stickyPosition) {
            return;
        }
        stickyPosition = section;
        if (headerWatcher != null) {
            View header = findViewByPosition(section);
            headerWatcher.onStickyStateChanged(header != null ? header : top, section);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return LayoutParams.from(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /** Row LayoutParams: the section a row belongs to and how its header is placed. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public boolean headerStartMarginIsAuto;
        public boolean headerEndMarginIsAuto;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                headerStartMarginIsAuto = other.headerStartMarginIsAuto;
                headerEndMarginIsAuto = other.headerEndMarginIsAuto;
                firstPosition = other.firstPosition;
            }
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            return source == null
                    ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(source);
        }

        /** Headers are laid out in line with their section's rows. */
        public boolean isHeaderInline() {
            return true;
        }

        /** Names the section layout; there is one (GridSLM.ID), a vertical list. */
        public void setSlm(int id) {
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public int getFirstPosition() {
            return firstPosition;
        }
    }
}
