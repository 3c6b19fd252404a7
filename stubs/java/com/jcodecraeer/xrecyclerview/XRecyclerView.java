/*
 * Working replacement for com.jcodecraeer.xrecyclerview.XRecyclerView (pull-to-refresh and
 * load-more RecyclerView), written from the app's callers. Only the members the app calls.
 *
 * The adapter given to setAdapter is wrapped: a refresh header always sits at adapter position 0
 * and, while loading more is enabled, a load-more footer at the end. Positions seen through the
 * view holders (getLayoutPosition, getAdapterPosition) are therefore the inner index + 1, which is
 * what the callers subtract; the inner adapter binds with its own positions, and its notifyItem*
 * calls (inner positions) are forwarded shifted by the header.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 1;

    private final List<TextView> refreshHeaders = new ArrayList<>();
    private final List<TextView> loadMoreFooters = new ArrayList<>();
    private final int refreshHeight;
    private int headerHeight;
    private String headerText;
    private String footerText;
    private WrapAdapter wrapAdapter;
    private Adapter innerAdapter;
    private View emptyView;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY = -1;

    private final AdapterDataObserver innerObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                wrapAdapter.notifyItemMoved(fromPosition + 1 + i, toPosition + 1 + i);
            }
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
    }

    /**
     * The refresh header and load-more footer are plain grey TextViews whose height alone shows
     * their state, unlike the library, which uses its own header and footer views with an arrow
     * and a progress indicator.
     */
    private TextView stateView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff808080);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private static void apply(List<TextView> views, String text, int height) {
        for (TextView view : views) {
            view.setText(text);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    private void setHeader(String text, int height) {
        headerText = text;
        headerHeight = Math.max(0, height);
        apply(refreshHeaders, headerText, headerHeight);
    }

    /** A null text hides the footer (zero height). */
    private void showFooter(String text) {
        footerText = text;
        apply(loadMoreFooters, footerText, text == null ? 0 : refreshHeight);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (wrapAdapter != null) {
            int footer = wrapAdapter.getItemCount() - (enabled ? 1 : 0);
            if (enabled) {
                wrapAdapter.notifyItemInserted(footer);
            } else {
                wrapAdapter.notifyItemRemoved(footer);
            }
        }
    }

    /** Shows the empty view instead of the list while the inner adapter has no items. */
    public void setEmptyView(View view) {
        emptyView = view;
        checkEmpty();
    }

    /** true shows the refresh header and asks the listener to refresh. */
    public void setRefreshing(boolean refresh) {
        if (refresh && loadingListener != null) {
            startRefresh();
        } else if (!refresh) {
            refreshComplete();
        }
    }

    /**
     * The header collapses to zero height at once, whereas the library's header first shows a
     * finished state and then animates closed.
     */
    public void refreshComplete() {
        refreshing = false;
        setHeader(null, 0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        showFooter(noMore ? "没有更多了" : null);
    }

    /** true shows the end footer and stops onLoadMore until setNoMore(false). */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        showFooter(noMore ? "没有更多了" : null);
    }

    private void startRefresh() {
        refreshing = true;
        setHeader("正在刷新...", refreshHeight);
        scrollToPosition(0);
        loadingListener.onRefresh();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
        }
        innerAdapter = adapter;
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(innerObserver);
        }
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView == null || innerAdapter == null) {
            return;
        }
        boolean empty = innerAdapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** True when the list shows its first row at the top, so a pull down reveals the header. */
    private boolean isOnTop() {
        if (getChildCount() == 0) {
            return true;
        }
        int first = Integer.MAX_VALUE;
        View firstView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildLayoutPosition(child);
            if (position != NO_POSITION && position < first) {
                first = position;
                firstView = child;
            }
        }
        return first == 0 || (first == 1 && firstView.getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && loadingListener != null && isOnTop()
                        && (dy > 0 || headerHeight > 0)) {
                    int height = headerHeight + (int) (dy / 2);
                    setHeader(height >= refreshHeight ? "释放立即刷新" : "下拉刷新", height);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && headerHeight > 0) {
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && headerHeight >= refreshHeight) {
                        startRefresh();
                    } else {
                        // A short or cancelled pull snaps the header shut at once, whereas the
                        // library animates it back.
                        setHeader(null, 0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingMore || noMore || refreshing || wrapAdapter == null
                || innerAdapter.getItemCount() == 0) {
            return;
        }
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildLayoutPosition(getChildAt(i)));
        }
        // The footer has no height until it shows, so reaching the last inner row is the end.
        if (last >= innerAdapter.getItemCount()) {
            loadingMore = true;
            showFooter("正在加载...");
            loadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
        }

        private boolean isInner(int position) {
            return position > 0 && position <= inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1 + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (!isInner(position)) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return inner.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return isInner(position) ? inner.getItemId(position - 1) : NO_ID - 1 - position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_LOAD_MORE_FOOTER) {
                TextView view = stateView();
                if (viewType == TYPE_REFRESH_HEADER) {
                    refreshHeaders.add(view);
                    apply(refreshHeaders, headerText, headerHeight);
                } else {
                    loadMoreFooters.add(view);
                    showFooter(footerText);
                }
                return new StateHolder(view);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isInner(position)) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isInner(position)) {
                inner.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof StateHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof StateHolder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof StateHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }

    private static class StateHolder extends ViewHolder {
        StateHolder(View itemView) {
            super(itemView);
        }
    }
}
