package com.ixdario.videobar.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click listener that forwards every click on its view to MainActivity.onClick.
 */
class MainActivity$$ViewBinder$3 extends DebouncingOnClickListener {

  final MainActivity$$ViewBinder binder;

  final MainActivity activity;

  MainActivity$$ViewBinder$3(MainActivity$$ViewBinder binder, MainActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
