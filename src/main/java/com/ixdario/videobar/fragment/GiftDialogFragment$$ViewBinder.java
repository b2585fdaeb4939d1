package com.ixdario.videobar.fragment;

import android.view.View;

import com.ixdario.videobar.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class GiftDialogFragment$$ViewBinder<T extends GiftDialogFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_gift_dialog_id_text_view, "field 'mGiftTextView'");
    target.mGiftTextView = finder.castView(view, R.id.fragment_gift_dialog_id_text_view, "field 'mGiftTextView'");
    // The close button has no field and only gets a click listener, so unbind leaves it alone.
    // The debouncing base drops rapid repeat taps.
    view = finder.findRequiredView(source, R.id.fragment_gift_dialog_close_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mGiftTextView = null;
  }
}
