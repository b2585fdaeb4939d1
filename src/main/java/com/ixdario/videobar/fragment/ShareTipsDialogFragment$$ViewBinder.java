/*
 * Looks up the tips dialog's cancel and confirm buttons and stores them on the fragment. A lookup
 * fails if either id is missing or the view can't be cast to the field's type. unbind clears both
 * fields so the views can be released.
 */
package com.ixdario.videobar.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdario.videobar.R;

public class ShareTipsDialogFragment$$ViewBinder<T extends ShareTipsDialogFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
  }

  @Override
  public void unbind(T target) {
    target.mCancel = null;
    target.mConfirm = null;
  }
}
