/*
 * Extends RecyclerView with a LinearLayoutManager set at construction. On each scroll, onScrolled
 * checks whether the adapter's last row is visible and, if so, calls the listener once. The
 * loading flag then blocks further calls until the caller signals loadComplete(), and
 * setEnableLoadMore can switch the check off.
 */
package com.ixdario.videobar.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A vertical list that asks its listener for more rows once the last row comes into view, and
 * asks again only after loadComplete().
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    /**
     * Set when a load is requested and cleared only by loadComplete(), so the many scroll events
     * while the last row stays visible trigger one request.
     */
    private boolean loading;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void loadComplete() {
        loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Without a listener, an adapter, or while off or still loading, scrolling does nothing.
        if (onLoadMoreListener == null || !enableLoadMore || loading || getAdapter() == null) {
            return;
        }
        // The cast holds only while the layout manager is the LinearLayoutManager set in the
        // constructor.
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        int count = getAdapter().getItemCount();
        // With 20 rows the request fires when position 19 shows; an empty adapter never asks.
        if (count > 0 && lastVisible == count - 1) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
