package com.ixdario.videobar.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VipActivity$$ViewBinder<T extends com.ixdario.videobar.activity.VipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558579, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, 2131558580, "field 'mLoadingImageView'");
    target.mLoadingImageView = finder.castView(view, 2131558580, "field 'mLoadingImageView'");
    view = finder.findRequiredView(source, 2131558581, "field 'mLoadingFailView'");
    target.mLoadingFailView = view;
    view = finder.findRequiredView(source, 2131558583, "field 'mLoadingFailTextView'");
    target.mLoadingFailTextView = finder.castView(view, 2131558583, "field 'mLoadingFailTextView'");
    view = finder.findRequiredView(source, 2131558582, "field 'mLoadingFailImageView'");
    target.mLoadingFailImageView = finder.castView(view, 2131558582, "field 'mLoadingFailImageView'");
    view = finder.findRequiredView(source, 2131558552, "field 'mAlipayView' and method 'onClick'");
    target.mAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, 2131558553, "field 'mWechatView' and method 'onClick'");
    target.mWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, 2131558551, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131558551, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mLoadingView = null;
    target.mLoadingImageView = null;
    target.mLoadingFailView = null;
    target.mLoadingFailTextView = null;
    target.mLoadingFailImageView = null;
    target.mAlipayView = null;
    target.mWechatView = null;
    target.mRecyclerView = null;
  }
}
