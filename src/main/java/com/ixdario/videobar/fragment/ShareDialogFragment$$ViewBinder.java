/*
 * Wires the share dialog's two share buttons to the fragment's onClick. Each view is looked up as
 * required, so a layout that lacks either id fails at bind time, and each click goes through a
 * debouncing listener. Unbinding has nothing to release because no fields are set.
 */
package com.ixdario.videobar.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdario.videobar.R;

public class ShareDialogFragment$$ViewBinder<T extends ShareDialogFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_wechat_circle, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
