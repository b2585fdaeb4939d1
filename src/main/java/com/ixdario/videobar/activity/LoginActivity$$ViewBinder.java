/*
 * Binds the login activity's two login buttons and its loading views from the source. Taps on both
 * buttons go to the same onClick, which tells them apart by view id. unbind sets all four fields
 * back to null.
 */
package com.ixdario.videobar.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdario.videobar.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_qq_layout, "field 'mQQLayout' and method 'onClick'");
    target.mQQLayout = view;
    // Each button gets its own debouncing listener, so a quick double tap does not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wechat_layout, "field 'mWeChatLayout' and method 'onClick'");
    target.mWeChatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.mLoadingLayout = view;
    // Only the image view needs a cast; the other three fields are typed as plain View.
    view = finder.findRequiredView(source, R.id.loading_image_view, "field 'mLoadingImageView'");
    target.mLoadingImageView = finder.castView(view, R.id.loading_image_view, "field 'mLoadingImageView'");
  }

  @Override
  public void unbind(T target) {
    target.mQQLayout = null;
    target.mWeChatLayout = null;
    target.mLoadingLayout = null;
    target.mLoadingImageView = null;
  }
}
