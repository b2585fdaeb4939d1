/*
 * Shows a paged list of videos for either a category or a favorites type, depending on which
 * argument the factory method stored. init reads the arguments and wires up swipe-to-refresh and
 * load-more, then loadFirstPage fetches page 1 behind a loading view. Pull-to-refresh replaces the
 * rows with a fresh page 1, while load-more appends the next page. Every callback returns early
 * once destroyed is set, and a main-looper handler hides the refresh tip two seconds after it
 * appears.
 */
package com.ixdario.videobar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdario.videobar.AppException;
import com.ixdario.videobar.R;
import com.ixdario.videobar.adapter.OnItemClickListener;
import com.ixdario.videobar.adapter.VideoListAdapter;
import com.ixdario.videobar.bean.PagingResult;
import com.ixdario.videobar.bean.VideoInfo;
import com.ixdario.videobar.network.RequestCallback;
import com.ixdario.videobar.network.ServerApi;
import com.ixdario.videobar.util.ViewUtil;
import com.ixdario.videobar.view.LoadMoreRecyclerView;
import com.ixdario.videobar.view.MultiSwipeRefreshLayout;
import com.ixdario.videobar.view.OnLoadMoreListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

public class VideoListFragment extends LazyLoadFragment implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * When true, the first page's row count is copied into totalCount.
     */
    boolean updateCount;
    @Bind(R.id.swipe_refresh_layout)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @Bind(R.id.loading_view)
    View mLoadingView;
    @Bind(R.id.loading_image_view)
    ImageView mLoadingImageView;
    @Bind(R.id.loading_fail_view)
    View mLoadingFailView;
    @Bind(R.id.loading_fail_textView)
    TextView mLoadingFailTextView;
    @Bind(R.id.loading_fail_imageView)
    ImageView mLoadingFailImageView;
    @Bind(R.id.tips_textView)
    TextView mTipsTextView;
    VideoListAdapter adapter;
    /**
     * The page last requested by loadFirstPage or loadMore; it is 0 until the first load and 1
     * after it.
     */
    int pageIndex = 0;
    /**
     * The page requested by refresh. It is set to 1 each time and taken back by one, to 0, when
     * the refresh fails or comes back empty.
     */
    int refreshPage = 0;
    int totalCount;
    String favoriteType;
    // Last visible category list; favorite removals are mirrored into it
    public static VideoListFragment latestFragment;
    private boolean loaded;
    private boolean refreshPending;
    private String category;
    /**
     * Bound to the main looper, with handleMessage as its callback, so the delayed tip-hiding
     * message touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * Stores only video_category, so loadList, which finds no favorite type, asks for the category
     * list.
     */
    public static VideoListFragment newInstance(String category) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("video_category", category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty type makes loadList fetch favorites, and makes a row click remove that row.
     */
    public static VideoListFragment newInstanceFavorite(String type) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("favorite_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    protected void init() {
        // Both keys are read, but an instance from either factory carries only one of them, so the
        // other stays null.
        if (getArguments() != null) {
            category = getArguments().getString("video_category");
            favoriteType = getArguments().getString("favorite_type");
        }

        // If the visibility hint arrived while visible was still false, calling onVisible now,
        // after category is read, lets it register this fragment.
        onVisible();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Lets the swipe gesture start from the loading and failure views as well as the list, so
        // refresh works while either covers the list.
        mSwipeRefreshLayout.setSwipeableChildren(R.id.recycler_view, R.id.loading_view, R.id.loading_fail_view);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.addItemDecoration(ViewUtil.getDefaultItemDecoration(getActivity()));
        mRecyclerView.setOnLoadMoreListener(this);
        adapter = new VideoListAdapter(null);
        adapter.setFragmentManager(getActivity().getFragmentManager());
        mRecyclerView.setAdapter(adapter);

        loadFirstPage();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Favorites instances never become latestFragment, because their category is null and
        // therefore counts as empty.
        if (visible && visibleToUser) {
            if (!TextUtils.isEmpty(category)) {
                latestFragment = this;
            }
            if (!loaded) {
                loaded = true;
            }
        }
    }

    /**
     * Only clears the flag on the matching row; callers call notifyDataSetChanged afterwards to
     * redraw. indexOf relies on VideoInfo's equals.
     */
    public void removeFavorite(VideoInfo videoInfo) {
        if (adapter != null) {
            int index = adapter.getData().indexOf(videoInfo);
            if (index >= 0) {
                adapter.getData().get(index).isFavorite = false;
            }
        }
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Leaving the page stops any video that is playing in a row.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @OnClick(R.id.loading_fail_view)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loading_fail_view:
                loadFirstPage();
                break;
        }
    }

    /**
     * An empty favoriteType, including null for category instances, selects the category API.
     */
    private void loadList(int page, RequestCallback callback, boolean showProgress) {
        if (TextUtils.isEmpty(favoriteType)) {
            ServerApi.getVideoList(category, page, callback, showProgress);
        } else {
            ServerApi.getFavoriteList(favoriteType, page, callback, showProgress);
        }
    }

    /**
     * Fetches page 1 with the loading view shown. A null or empty result shows the empty view;
     * otherwise the rows are appended, and load-more is switched off when the server reports there
     * is no more data.
     */
    private void loadFirstPage() {
        showLoading();

        final RequestCallback callback = new RequestCallback() {

            @Override
            public void onSuccess(Object obj) {
                // The request can finish after the fragment is destroyed, when its views may no
                // longer be bound.
                if (destroyed) {
                    return;
                }

                PagingResult result = (PagingResult) obj;
                if (result == null || result.dataSize() == 0) {
                    showEmpty(getString(R.string.no_more_data));
                } else {
                    releaseVideos();
                    if (updateCount) {
                        totalCount = result.dataSize();
                    }
                    hideLoading();
                    appendItems(result.list);

                    if (result.noMoreData()) {
                        mRecyclerView.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFail(AppException e) {
                if (destroyed) {
                    return;
                }

                showError(e.getMsg());
            }
        };

        pageIndex = 1;
        loadList(pageIndex, callback, true);
    }

    /**
     * Shows the tip for count, animates it in and schedules message 1001 to hide it 2000 ms later.
     * A second refresh inside that window adds another message without removing the first.
     */
    private void onCountChanged(int count) {
        mTipsTextView.setText(ViewUtil.getRefreshTips(getActivity(), count));
        mTipsTextView.setVisibility(View.VISIBLE);
        ViewUtil.showTipsInAnim(mTipsTextView);
        handler.sendEmptyMessageDelayed(1001, 2000);
    }

    /**
     * Paging starts over with the replaced list: the next load-more asks for page 2, and a
     * refresh started on the error or empty view shows its rows.
     */
    final void clearResults() {
        pageIndex = 1;
        mRecyclerView.setEnableLoadMore(true);
        hideLoading();
    }

    final void releaseVideos() {
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Always requests page 1 without progress, and stops the swipe indicator in both callbacks. On
     * an empty result the tip shows 0 and the old rows stay in place.
     */
    private void refresh() {
        refreshPage = 1;

        final RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (destroyed) {
                    return;
                }

                mSwipeRefreshLayout.setRefreshing(false);
                PagingResult result = (PagingResult) obj;
                if (result == null || result.dataSize() == 0) {
                    onCountChanged(0);
                    refreshPage--;
                } else {
                    // clearResults resets pageIndex to 1 and re-enables load-more, so a list that
                    // had reached its end can page again.
                    clearResults();
                    releaseVideos();
                    // Clears the existing rows so that appendItems leaves only the fresh first
                    // page, which is then scrolled to the top.
                    adapter.getData().clear();
                    appendItems(result.list);
                    mRecyclerView.scrollToPosition(0);

                    if (result.noMoreData()) {
                        mRecyclerView.setEnableLoadMore(false);
                    }

                    onCountChanged(result.dataSize());
                }
            }

            @Override
            public void onFail(AppException e) {
                if (destroyed) {
                    return;
                }

                mSwipeRefreshLayout.setRefreshing(false);
                refreshPage--;
                e.toast();
            }
        };

        loadList(refreshPage, callback, false);
    }

    /**
     * Advances pageIndex before the request. For example, after the first page it asks for page 2,
     * and a failure takes it back to 1 so the next attempt repeats page 2.
     */
    private void loadMore() {
        pageIndex++;

        final RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (destroyed) {
                    return;
                }

                PagingResult result = (PagingResult) obj;

                releaseVideos();
                adapter.addAll(result.list);
                // Called on both the success and the failure paths.
                mRecyclerView.loadComplete();

                if (result.noMoreData()) {
                    mRecyclerView.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFail(AppException e) {
                if (destroyed) {
                    return;
                }

                pageIndex--;
                e.toast();
                mRecyclerView.loadComplete();
            }
        };

        loadList(pageIndex, callback, false);
    }

    private void showLoading() {
        mLoadingFailView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading);
        mLoadingImageView.startAnimation(anim);
    }

    /**
     * An empty message keeps whatever text the failure view already shows.
     */
    private void showError(String message) {
        mLoadingImageView.clearAnimation();
        mLoadingView.setVisibility(View.GONE);
        mLoadingFailView.setVisibility(View.VISIBLE);
        mLoadingFailImageView.setImageResource(R.drawable.ic_error2);
        if (!TextUtils.isEmpty(message)) {
            mLoadingFailTextView.setText(message);
        }
    }

    final void showEmpty(String message) {
        showError(message);
        mLoadingFailImageView.setImageResource(R.drawable.ic_empty);
    }

    final void hideLoading() {
        mLoadingImageView.clearAnimation();
        mLoadingFailView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Adds the rows and redraws, replacing the click listener on every call. A click flips
     * isFavorite locally and fires the matching add or remove request without waiting for it. In a
     * favorites list the row is removed, the flag is cleared in latestFragment's list, and the
     * empty view appears once no rows remain.
     */
    private void appendItems(List<VideoInfo> items) {
        adapter.getData().addAll(items);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new OnItemClickListener<VideoInfo>() {
            @Override
            public void onItemClick(VideoInfo videoInfo, int pos) {
                if (videoInfo.isFavorite) {
                    ServerApi.asyncRemoveFavorite(videoInfo.id);
                } else {
                    ServerApi.asyncAddFavorite(videoInfo.id);
                }
                videoInfo.isFavorite = !videoInfo.isFavorite;
                if (!TextUtils.isEmpty(favoriteType)) {
                    adapter.remove(pos);
                    // Clear the flag in the category list as well
                    if (latestFragment != null) {
                        latestFragment.removeFavorite(videoInfo);
                        latestFragment.notifyDataSetChanged();
                    }

                    if (adapter.getDataItemCount() == 0) {
                        showEmpty(getString(R.string.no_more_data));
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshPending = false;
    }

    /**
     * Message 1001 hides the refresh tip; returning true marks every message as handled, including
     * those that arrive after destruction.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (destroyed) {
            return true;
        }

        switch (msg.what) {
            case 1001: {
                mTipsTextView.setVisibility(View.GONE);
                ViewUtil.showTipsOutAnim(mTipsTextView);
                break;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1001);
    }
}
