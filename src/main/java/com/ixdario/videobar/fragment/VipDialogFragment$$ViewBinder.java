package com.ixdario.videobar.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds the recycler view and sends both payment views to onClick; the fragment's switch tells the
 * two apart by id.
 */
public class VipDialogFragment$$ViewBinder<T extends VipDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131558551, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, 2131558551, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, 2131558552, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, 2131558553, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * The click views are not kept in fields, so only the recycler view is cleared.
     */
    @Override public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
