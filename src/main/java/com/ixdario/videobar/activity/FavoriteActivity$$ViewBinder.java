/*
 * Looks up the title text and back button in the source and stores them in the activity's fields.
 * Taps on the back button are routed to the activity's onClick, and unbind sets both fields back
 * to null.
 */
package com.ixdario.videobar.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdario.videobar.R;

public class FavoriteActivity$$ViewBinder<T extends FavoriteActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.text_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.btn_back_right, "field 'mBackView' and method 'onClick'");
    target.mBackView = view;
    // A debouncing listener is used so that several rapid taps do not each call onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleTextView = null;
    target.mBackView = null;
  }
}
