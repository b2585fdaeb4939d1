package com.ixdario.videobar.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes close-button clicks to the fragment. The debouncing base drops rapid repeat taps.
 */
class GiftDialogFragment$$ViewBinder$1 extends DebouncingOnClickListener {
  final GiftDialogFragment$$ViewBinder binder;

  final GiftDialogFragment fragment;

  GiftDialogFragment$$ViewBinder$1(GiftDialogFragment$$ViewBinder binder, GiftDialogFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view); 
  }
}
