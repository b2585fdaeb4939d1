/*
 * Binds the video screen's views to the fragment. The custom pager, the indicator container and
 * the indicator itself become fields, and the three tab views are bound both as click targets for
 * onTabClick and as an ordered list. Every lookup is required, so a missing id fails at bind time.
 */
package com.ixdario.videobar.fragment;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdario.videobar.R;
import com.ixdario.videobar.view.SlideCustomViewPager;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.<SlideCustomViewPager>castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.flag_layout, "field 'mFlagLayout'");
    target.mFlagLayout = view;
    view = finder.findRequiredView(source, R.id.flag, "field 'mFlagView'");
    target.mFlagView = view;
    // Each tab gets its own debouncing listener, but all three forward to the one handler, which
    // branches on the view id.
    view = finder.findRequiredView(source, R.id.video_cn, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.video_jk, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.video_ea, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    // The list order cn, jk, ea fixes tab indices 0, 1 and 2, which the fragment uses for checked
    // state, analytics names and pager pages.
    target.mTabViews = Finder.listOf(
          finder.<CheckedTextView>findRequiredView(source, R.id.video_cn, "field 'mTabViews'"), 
          finder.<CheckedTextView>findRequiredView(source, R.id.video_jk, "field 'mTabViews'"), 
          finder.<CheckedTextView>findRequiredView(source, R.id.video_ea, "field 'mTabViews'")
      );
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mFlagLayout = null;
    target.mFlagView = null;
    target.mTabViews = null;
  }
}
