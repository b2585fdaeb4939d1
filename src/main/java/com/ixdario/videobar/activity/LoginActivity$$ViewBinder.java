package com.ixdario.videobar.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Wires the four views. Both login buttons use debounced listeners that call the same onClick,
 * which switches on the view id.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558540, "field 'mQQLayout' and method 'onClick'");
    target.mQQLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131558541, "field 'mWeChatLayout' and method 'onClick'");
    target.mWeChatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131558542, "field 'mLoadingLayout'");
    target.mLoadingLayout = view;
    view = finder.findRequiredView(source, 2131558580, "field 'mLoadingImageView'");
    // castView types the view as an ImageView for mLoadingImageView.
    target.mLoadingImageView = finder.castView(view, 2131558580, "field 'mLoadingImageView'");
  }

  @Override
  public void unbind(T target) {
    // After this, showLoading and hideLoading must not run, since they dereference these fields.
    target.mQQLayout = null;
    target.mWeChatLayout = null;
    target.mLoadingLayout = null;
    target.mLoadingImageView = null;
  }
}
