/*
 * ButterKnife view binder for ConfirmDialogFragment: bind finds the four required text views in
 * the inflated layout by id and assigns them to the fragment's package-private fields, and unbind
 * clears them again.
 */
package com.ixdario.videobar.fragment;

import android.view.View;

import com.ixdario.videobar.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ConfirmDialogFragment$$ViewBinder<T extends ConfirmDialogFragment> implements ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field name in its message if an id is absent from the
   * layout, and castView casts the found view to each field's TextView type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_confirm_dialog_cancel_text_view, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.fragment_confirm_dialog_cancel_text_view, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.fragment_confirm_dialog_confirm_text_view, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.fragment_confirm_dialog_confirm_text_view, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.fragment_confirm_dialog_title_text_view, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.fragment_confirm_dialog_title_text_view, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.fragment_confirm_dialog_describe_text_view, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.fragment_confirm_dialog_describe_text_view, "field 'mDescription'");
  }

  /**
   * Nulling the four fields stops the fragment from holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mConfirm = null;
    target.mTitleTextView = null;
    target.mDescription = null;
  }
}
