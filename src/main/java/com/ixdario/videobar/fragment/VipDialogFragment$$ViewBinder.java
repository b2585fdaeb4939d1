/*
 * Binds the price list of a VipDialogFragment layout and sends clicks on both pay buttons to its
 * onClick, which tells them apart by id. unbind clears only the list field, because the buttons
 * are not stored.
 */
package com.ixdario.videobar.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdario.videobar.R;

public class VipDialogFragment$$ViewBinder<T extends VipDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vip_price, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.vip_price, "field 'mRecyclerView'");
        // The buttons are looked up only to attach listeners, so a layout missing either id fails
        // at bind time.
        view = finder.findRequiredView(source, R.id.pay_alipay, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.pay_wechat, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.onClick(view);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
