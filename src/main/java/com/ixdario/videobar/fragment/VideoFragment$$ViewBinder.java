package com.ixdario.videobar.fragment;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdario.videobar.view.SlideCustomViewPager;

/**
 * Binds the pager and the flag views, and gives each tab a debounced click listener that calls
 * onTabClick.
 */
public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558556, "field 'mViewPager'");
    target.mViewPager = finder.<SlideCustomViewPager>castView(view, 2131558556, "field 'mViewPager'");
    view = finder.findRequiredView(source, 2131558557, "field 'mFlagLayout'");
    target.mFlagLayout = view;
    view = finder.findRequiredView(source, 2131558558, "field 'mFlagView'");
    target.mFlagView = view;
    view = finder.findRequiredView(source, 2131558559, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131558560, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131558561, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // The list keeps the order of the @Bind annotation, so index i is the tab that selectTab(i)
    // checks and the page it shows.
    target.mTabViews = Finder.listOf(
          finder.<CheckedTextView>findRequiredView(source, 2131558559, "field 'mTabViews'"), 
          finder.<CheckedTextView>findRequiredView(source, 2131558560, "field 'mTabViews'"), 
          finder.<CheckedTextView>findRequiredView(source, 2131558561, "field 'mTabViews'")
      );
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the views be collected after the fragment's view is destroyed. The
    // click listeners stay on the views themselves.
    target.mViewPager = null;
    target.mFlagLayout = null;
    target.mFlagView = null;
    target.mTabViews = null;
  }
}
