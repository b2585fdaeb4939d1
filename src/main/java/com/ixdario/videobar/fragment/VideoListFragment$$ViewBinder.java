/*
 * Looks up each view of a VideoListFragment layout by id, casts it to the field's type and stores
 * it in the fragment, then routes clicks on the failure view to the fragment's onClick. unbind
 * nulls the same eight fields so the fragment holds no views once its view is torn down.
 */
package com.ixdario.videobar.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdario.videobar.R;
import com.ixdario.videobar.view.LoadMoreRecyclerView;
import com.ixdario.videobar.view.MultiSwipeRefreshLayout;

public class VideoListFragment$$ViewBinder<T extends VideoListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView uses the description string in its error message, so a layout lacking
        // one of these ids fails at bind time rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        // The field is a plain View, so no cast is needed.
        target.mLoadingView = view;
        view = finder.findRequiredView(source, R.id.loading_image_view, "field 'mLoadingImageView'");
        target.mLoadingImageView = finder.castView(view, R.id.loading_image_view, "field 'mLoadingImageView'");
        view = finder.findRequiredView(source, R.id.loading_fail_view, "field 'mLoadingFailView' and method 'onClick'");
        target.mLoadingFailView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // re-enabled, so a quick double tap starts one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.loading_fail_textView, "field 'mLoadingFailTextView'");
        target.mLoadingFailTextView = finder.castView(view, R.id.loading_fail_textView, "field 'mLoadingFailTextView'");
        view = finder.findRequiredView(source, R.id.loading_fail_imageView, "field 'mLoadingFailImageView'");
        target.mLoadingFailImageView = finder.castView(view, R.id.loading_fail_imageView, "field 'mLoadingFailImageView'");
        view = finder.findRequiredView(source, R.id.tips_textView, "field 'mTipsTextView'");
        target.mTipsTextView = finder.castView(view, R.id.tips_textView, "field 'mTipsTextView'");
    }

    /**
     * Called when the fragment's view goes away; it clears every field that bind set.
     */
    @Override public void unbind(T target) {
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadingImageView = null;
        target.mLoadingFailView = null;
        target.mLoadingFailTextView = null;
        target.mLoadingFailImageView = null;
        target.mTipsTextView = null;
    }
}
