/*
 * Screen for buying VIP membership. It fetches the price list from the server, shows it in a
 * RecyclerView, and lets the user pay for the selected price with Alipay or WeChat. Loading, error
 * and ready states share one overlay. The pay buttons stay disabled until prices load and again
 * while an order is being requested. A click records the selected price and duration, asks the
 * server for an order, and hands the result to PayLauncher or WechatPayHelper. Alipay reports back
 * through onTrackingAlipayEvent, and WeChat through WXPayEntryActivity flags checked in onResume;
 * either path logs a success event and stores the duration with ConfigPrefs.setVip.
 */
package com.ixdario.videobar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdario.videobar.AppException;
import com.ixdario.videobar.R;
import com.ixdario.videobar.adapter.VipPriceListAdapter;
import com.ixdario.videobar.pay.alipay.PayEventListener;
import com.ixdario.videobar.pay.alipay.PayLauncher;
import com.ixdario.videobar.bean.AliOrderInfo;
import com.ixdario.videobar.bean.VipPriceInfo;
import com.ixdario.videobar.bean.WxOrderInfo;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.network.RequestCallback;
import com.ixdario.videobar.network.ServerApi;
import com.ixdario.videobar.pay.WechatPayHelper;
import com.ixdario.videobar.util.AnalyticsUtil;
import com.ixdario.videobar.wxapi.WXPayEntryActivity;

import java.util.List;

public class VipActivity extends BaseActivity implements PayEventListener {
    private static final String TAG = StartActivity.class.getSimpleName();

    /**
     * Builds the launch intent. FROM_NORMAL and FROM_STRANGER select their own event names, and
     * any other value falls to the favorite names.
     */
    public static Intent getIntent(Context context, int from) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    @Bind(R.id.vip_price)
    RecyclerView mRecyclerView;

    @Bind(R.id.pay_alipay)
    View mAlipayView;

    @Bind(R.id.pay_wechat)
    View mWechatView;

    @Bind(R.id.loading_view)
    View mLoadingView;

    @Bind(R.id.loading_image_view)
    ImageView mLoadingImageView;

    @Bind(R.id.loading_fail_view)
    View mLoadingFailView;

    @Bind(R.id.loading_fail_textView)
    TextView mLoadingFailTextView;

    @Bind(R.id.loading_fail_imageView)
    ImageView mLoadingFailImageView;

    private VipPriceListAdapter priceAdapter;
    private int fromSource = FROM_NORMAL;
    /**
     * Duration read from the adapter when an order is requested and passed to ConfigPrefs.setVip
     * on success; saved across recreation.
     */
    private long selectedTime;
    /**
     * Selected price as a string, sent with the click events; the WeChat success event also sends
     * it where the Alipay path sends an order id.
     */
    private String payMoney = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        if (getIntent() != null) {
            fromSource = getIntent().getIntExtra("from", FROM_NORMAL);
        }
        // Buttons stay off until prices arrive, so no order can be requested from an empty list.
        setPayButtonsEnabled(false);

        // An app status of -999 hides the WeChat option, leaving Alipay as the only way to pay.
        if (ConfigPrefs.getAppStatus() == -999) {
            mWechatView.setVisibility(View.GONE);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(self(),
                LinearLayoutManager.VERTICAL, false));
        // Starts with no data; prices are appended in addPriceList once the request returns.
        priceAdapter = new VipPriceListAdapter(null);
        mRecyclerView.setAdapter(priceAdapter);

        loadPrices();
    }

    private void loadPrices() {
        showLoading();
        ServerApi.getPriceInfo(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The request may finish after the activity is destroyed, and its views must not
                // be touched then, so the result is dropped.
                if (isDestroyed()) {
                    return;
                }
                List<VipPriceInfo> list = (List<VipPriceInfo>) result;
                // A null or empty list counts as a failure: it shows the net_error text with the
                // default image, and the buttons stay disabled.
                if (list != null && list.size() != 0) {
                    hideLoading();
                    addPriceList(list);
                    setPayButtonsEnabled(true);
                } else {
                    showLoadErrorWithImage(getString(R.string.net_error));
                }
            }

            @Override
            public void onFail(AppException e) {
                if (isDestroyed()) {
                    return;
                }
                // The server message is shown as it is; an empty one keeps the fail view's
                // existing text.
                showLoadError(e.getMsg());
            }
        });
    }

    private void addPriceList(List<VipPriceInfo> list) {
        // Appends to the current data rather than replacing it, so a second call would list every
        // price twice.
        priceAdapter.getData().addAll(list);
        priceAdapter.notifyDataSetChanged();
    }

    private void showLoading() {
        mLoadingFailView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        // The animation restarts on each call; hideLoading and showLoadError clear it.
        Animation animation = AnimationUtils.loadAnimation(self(), R.anim.loading);
        mLoadingImageView.startAnimation(animation);
    }

    private void showLoadError(String desc) {
        mLoadingImageView.clearAnimation();
        mLoadingView.setVisibility(View.GONE);
        mLoadingFailView.setVisibility(View.VISIBLE);
        mLoadingFailImageView.setImageResource(R.mipmap.loading_fail);
        // A null or empty desc leaves the previous fail text in place.
        if (!TextUtils.isEmpty(desc)) {
            mLoadingFailTextView.setText(desc);
        }
    }

    final void showLoadErrorWithImage(String desc) {
        showLoadError(desc);
        // Runs after showLoadError, so it overrides the loading_fail image that call just set.
        mLoadingFailImageView.setImageResource(R.mipmap.default_common);
    }

    final void hideLoading() {
        mLoadingImageView.clearAnimation();
        mLoadingFailView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void setPayButtonsEnabled(boolean enabled) {
        mAlipayView.setEnabled(enabled);
        mWechatView.setEnabled(enabled);
    }

    /**
     * payMoney must already hold the new selection, which onClick ensures by starting the order
     * before tracking.
     */
    private void trackAlipayClick() {
        if (fromSource == FROM_NORMAL) {
            AnalyticsUtil.trackMoneyEvent(self(), "From_nav_to_alipay", payMoney);
        } else if (fromSource == FROM_STRANGER) {
            AnalyticsUtil.trackMoneyEvent(self(), "From_try_play_to_alipay", payMoney);
        } else {
            AnalyticsUtil.trackMoneyEvent(self(), "Click_favorite_to_alipay", payMoney);
        }
    }

    private void trackWechatClick() {
        if (fromSource == FROM_NORMAL) {
            AnalyticsUtil.trackMoneyEvent(self(), "From_nav_to_wechat_pay", payMoney);
        } else if (fromSource == FROM_STRANGER) {
            AnalyticsUtil.trackMoneyEvent(self(), "From_try_play_to_wechat_pay", payMoney);
        } else {
            AnalyticsUtil.trackMoneyEvent(self(), "Click_favorite_to_wechat_pay", payMoney);
        }
    }

    /**
     * Success events, named by entry source like the click events but carrying the order id
     * instead of the price.
     */
    public void trackAlipayMoney(String orderId) {
        if (fromSource == FROM_NORMAL) {
            AnalyticsUtil.trackMoneyEvent(self(), "Nav_to_alipay_success", orderId);
        } else if (fromSource == FROM_STRANGER) {
            AnalyticsUtil.trackMoneyEvent(self(), "Try_play_to_alipay_success", orderId);
        } else {
            AnalyticsUtil.trackMoneyEvent(self(), "Favorite_to_alipay_success", orderId);
        }
    }

    public void trackWechatMoney(String orderId) {
        if (fromSource == FROM_NORMAL) {
            AnalyticsUtil.trackMoneyEvent(self(), "Nav_to_wechat_pay_success", orderId);
        } else if (fromSource == FROM_STRANGER) {
            AnalyticsUtil.trackMoneyEvent(self(), "Try_play_to_wechat_pay_success", orderId);
        } else {
            AnalyticsUtil.trackMoneyEvent(self(), "Favorite_to_alipay_wechat_pay", orderId);
        }
    }

    private void payByAlipay() {
        // Disabled before the request so another tap cannot start a second order while this one is
        // pending.
        setPayButtonsEnabled(false);
        showLoading();

        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (isDestroyed()) {
                    return;
                }
                AliOrderInfo orderInfo = (AliOrderInfo) result;
                // An order with no orderPaySn is treated like a failed request.
                if (orderInfo == null || TextUtils.isEmpty(orderInfo.orderPaySn)) {
                    showLoadError(getString(R.string.pay_failed));
                } else {
                    payWithAlipay(orderInfo);
                }
            }

            @Override
            public void onFail(AppException e) {
                if (isDestroyed()) {
                    return;
                }
                showLoadError(e.getMsg());
            }
        };

        // The selection is read when the button is tapped, before the request goes out; the
        // callback later relies on selectedTime.
        payMoney = priceAdapter.getSelectedPrice();
        selectedTime = priceAdapter.getSelectedTime();
        ServerApi.addAlipayOrder(priceAdapter.getSelectedPriceId(), callback);
    }

    private void payWithAlipay(AliOrderInfo orderInfo) {
        // The chosen duration travels with the order into the launcher.
        PayLauncher.toPay(this, orderInfo, selectedTime);
    }

    private void payByWechat() {
        setPayButtonsEnabled(false);
        showLoading();

        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (isDestroyed()) {
                    return;
                }
                WxOrderInfo orderInfo = (WxOrderInfo) result;
                // Unlike the Alipay path, only a null order counts as a failure here.
                if (orderInfo == null) {
                    showLoadError(getString(R.string.pay_failed));
                } else {
                    WechatPayHelper.toPay(self(), orderInfo);
                }
            }

            @Override
            public void onFail(AppException e) {
                if (isDestroyed()) {
                    return;
                }
                showLoadError(e.getMsg());
            }
        };

        payMoney = priceAdapter.getSelectedPrice();
        selectedTime = priceAdapter.getSelectedTime();
        ServerApi.addWxOrder(priceAdapter.getSelectedPriceId(), callback);
    }

    @OnClick({R.id.pay_alipay, R.id.pay_wechat})
    public void onClick(View v) {
        // The pay method runs first because it sets payMoney, and the tracking call that follows
        // reports it.
        switch (v.getId()) {
            case R.id.pay_alipay:
                payByAlipay();
                trackAlipayClick();
                break;

            case R.id.pay_wechat:
                payByWechat();
                trackWechatClick();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values must survive recreation while the payment app is in front, because success
        // is credited only after returning here.
        outState.putLong("selected_time", selectedTime);
        outState.putString("pay_money", payMoney);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedTime = savedInstanceState.getLong("selected_time");
        payMoney = savedInstanceState.getString("pay_money");
    }

    /**
     * Logs the Alipay success for the entry source and grants VIP for the duration chosen at tap
     * time.
     */
    @Override
    public void onTrackingAlipayEvent(String orderId) {
        trackAlipayMoney(orderId);
        ConfigPrefs.setVip(selectedTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WXPayEntryActivity's flags are read on every resume. Once WeChat has finished, a success
        // logs and grants VIP, and the screen closes whether or not the payment succeeded.
        if (WXPayEntryActivity.isPayFinish()) {
            if (WXPayEntryActivity.isSuccess()) {
                trackWechatMoney(payMoney);
                ConfigPrefs.setVip(selectedTime);
            }
            finish();
        }
    }
}
