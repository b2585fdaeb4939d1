/*
 * Binds StartActivity's required splash ImageView from its layout into mSplashImageView, and sets
 * the field back to null on unbind.
 */
package com.ixdario.videobar.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdario.videobar.R;

public class StartActivity$$ViewBinder<T extends StartActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_splash, "field 'mSplashImageView'");
    target.mSplashImageView = finder.castView(view, R.id.start_splash, "field 'mSplashImageView'");
  }

  @Override public void unbind(T target) {
    target.mSplashImageView = null;
  }
}
