/*
 * Butter Knife binder for VipActivity. bind looks up each annotated view in the source, casts it
 * where the field type is narrower than View, and stores it on the target. It also wires both pay
 * buttons to the target's single onClick through a debouncing listener. findRequiredView throws if
 * an id is missing from the inflated layout, and the quoted text names the field in that error, so
 * bind must run after the content view is set. unbind nulls every field it set, so the activity no
 * longer holds its views.
 */
package com.ixdario.videobar.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdario.videobar.R;

public class VipActivity$$ViewBinder<T extends com.ixdario.videobar.activity.VipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.loading_image_view, "field 'mLoadingImageView'");
    target.mLoadingImageView = finder.castView(view, R.id.loading_image_view, "field 'mLoadingImageView'");
    view = finder.findRequiredView(source, R.id.loading_fail_view, "field 'mLoadingFailView'");
    target.mLoadingFailView = view;
    view = finder.findRequiredView(source, R.id.loading_fail_textView, "field 'mLoadingFailTextView'");
    target.mLoadingFailTextView = finder.castView(view, R.id.loading_fail_textView, "field 'mLoadingFailTextView'");
    view = finder.findRequiredView(source, R.id.loading_fail_imageView, "field 'mLoadingFailImageView'");
    target.mLoadingFailImageView = finder.castView(view, R.id.loading_fail_imageView, "field 'mLoadingFailImageView'");
    view = finder.findRequiredView(source, R.id.pay_alipay, "field 'mAlipayView' and method 'onClick'");
    target.mAlipayView = view;
    // The debouncing listener drops repeat clicks that land before the first one is handled, so a
    // quick double tap does not request two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Both pay buttons share the target's onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.pay_wechat, "field 'mWechatView' and method 'onClick'");
    target.mWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The price list's layout id is vip_price, and it is cast to RecyclerView for the field.
    view = finder.findRequiredView(source, R.id.vip_price, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.vip_price, "field 'mRecyclerView'");
  }

  /**
   * Clears exactly the eight fields bind assigned; the click listeners stay on the views
   * themselves.
   */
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
