/*
 * Called by LoadMoreRecyclerView when its last row scrolls into view.
 */
package com.ixdario.videobar.view;

public interface OnLoadMoreListener {
    void onLoadMore();
}
