/*
 * Binds MainActivity's layout views into its package-visible fields and wires click listeners,
 * then clears those fields again on unbind. Each view is looked up by id in the given source and
 * must be present; the quoted text names the field or method that needed it, for use in the error
 * if it is missing. Every click listener forwards to the one target.onClick, which tells the views
 * apart by id. DebouncingOnClickListener drops repeated taps that come too close together, so a
 * double tap does not start the same screen twice.
 */
package com.ixdario.videobar.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdario.videobar.R;

/**
 * T is bounded by MainActivity, so the binder can also serve subclasses that keep these fields.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  /**
   * Views are looked up in a fixed order. The first required view that is missing stops the
   * binding, so no field after it is assigned.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.nav_avatar, "field 'mNavAvatarImageView'");
    target.mNavAvatarImageView = finder.castView(view, R.id.nav_avatar, "field 'mNavAvatarImageView'");
    // This view backs both a field and the click method, so one lookup serves both and its
    // description names both.
    view = finder.findRequiredView(source, R.id.title_user_avatar, "field 'mTitleAvatarImageView' and method 'onClick'");
    target.mTitleAvatarImageView = finder.castView(view, R.id.title_user_avatar, "field 'mTitleAvatarImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.nav_nick, "field 'mNickTextView'");
    target.mNickTextView = finder.castView(view, R.id.nav_nick, "field 'mNickTextView'");
    view = finder.findRequiredView(source, R.id.nav_expire, "field 'mExpireTextView'");
    target.mExpireTextView = finder.castView(view, R.id.nav_expire, "field 'mExpireTextView'");
    view = finder.findRequiredView(source, R.id.menu_profile_layout, "field 'mMenuProfileLayout' and method 'onClick'");
    // The field's type is plain View, so the result is stored without castView.
    target.mMenuProfileLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_vip_layout, "field 'mMenuVipLayout' and method 'onClick'");
    target.mMenuVipLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_favorite_layout, "field 'mMenuFavoriteLayout' and method 'onClick'");
    target.mMenuFavoriteLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_check_version, "field 'mCheckVersionTextView'");
    target.mCheckVersionTextView = finder.castView(view, R.id.nav_check_version, "field 'mCheckVersionTextView'");
    view = finder.findRequiredView(source, R.id.nav_checking, "field 'mCheckVersionImageView'");
    target.mCheckVersionImageView = finder.castView(view, R.id.nav_checking, "field 'mCheckVersionImageView'");
    // This view has only a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.nav_check_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are nulled. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mNavAvatarImageView = null;
    target.mTitleAvatarImageView = null;
    target.mTitleTextView = null;
    target.mNickTextView = null;
    target.mExpireTextView = null;
    target.mMenuProfileLayout = null;
    target.mMenuVipLayout = null;
    target.mMenuFavoriteLayout = null;
    target.mCheckVersionTextView = null;
    target.mCheckVersionImageView = null;
  }
}
