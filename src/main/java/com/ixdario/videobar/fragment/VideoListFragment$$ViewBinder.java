package com.ixdario.videobar.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdario.videobar.view.LoadMoreRecyclerView;
import com.ixdario.videobar.view.MultiSwipeRefreshLayout;

/**
 * Binds the annotated views of VideoListFragment by assigning its fields directly, so those fields
 * cannot be private.
 */
public class VideoListFragment$$ViewBinder<T extends VideoListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the view is missing from the layout; the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, 2131558554, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, 2131558554, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, 2131558555, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, 2131558555, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, 2131558579, "field 'mLoadingView'");
        target.mLoadingView = view;
        view = finder.findRequiredView(source, 2131558580, "field 'mLoadingImageView'");
        target.mLoadingImageView = finder.castView(view, 2131558580, "field 'mLoadingImageView'");
        // The fail view is both stored in a field and given the click handler.
        view = finder.findRequiredView(source, 2131558581, "field 'mLoadingFailView' and method 'onClick'");
        target.mLoadingFailView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, 2131558583, "field 'mLoadingFailTextView'");
        target.mLoadingFailTextView = finder.castView(view, 2131558583, "field 'mLoadingFailTextView'");
        view = finder.findRequiredView(source, 2131558582, "field 'mLoadingFailImageView'");
        target.mLoadingFailImageView = finder.castView(view, 2131558582, "field 'mLoadingFailImageView'");
        view = finder.findRequiredView(source, 2131558588, "field 'mTipsTextView'");
        target.mTipsTextView = finder.castView(view, 2131558588, "field 'mTipsTextView'");
    }

    /**
     * Views are null after unbind; code that touches them after onDestroyView will find null.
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
