/*
 * Dialog that shows VIP prices in a title-less, transparent window and fills its list from
 * ServerApi.getPriceInfo. A tap on either pay button records an analytics event chosen by where
 * the dialog was opened from, then closes the dialog. That origin is read from the from argument
 * that newInstance stores, and it defaults to 1000.
 */
package com.ixdario.videobar.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdario.videobar.AppException;
import com.ixdario.videobar.R;
import com.ixdario.videobar.adapter.VipPriceListAdapter;
import com.ixdario.videobar.bean.VipPriceInfo;
import com.ixdario.videobar.network.RequestCallback;
import com.ixdario.videobar.network.ServerApi;
import com.ixdario.videobar.util.AnalyticsUtil;

import java.util.List;

public class VipDialogFragment extends DialogFragment {
    private static final String TAG = VipDialogFragment.class.getSimpleName();
    private VipPriceListAdapter priceAdapter;
    @Bind(R.id.vip_price)
    RecyclerView mRecyclerView;
    /**
     * A value of 1000 selects the nav event names; any other value selects the try-play ones.
     */
    private int source = 1000;

    public static VipDialogFragment newInstance(int from) {
        VipDialogFragment fragment = new VipDialogFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog, so this code needs it
        // shown that way.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_vip_dialog, container, false);
        // Binding comes before setupRecycler, which uses mRecyclerView.
        ButterKnife.bind(this, view);

        setupRecycler();
        return view;
    }

    private void setupRecycler() {
        // Missing arguments and a missing from key both leave source at 1000.
        if (getArguments() != null) {
            source = getArguments().getInt("from", 1000);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        priceAdapter = new VipPriceListAdapter(null);
        mRecyclerView.setAdapter(priceAdapter);

        // Loaded as VipActivity does; on failure the list stays empty.
        ServerApi.getPriceInfo(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The response can arrive after the dialog is dismissed; the isAdded check keeps
                // it from touching the adapter then.
                if (!isAdded()) {
                    return;
                }
                // A null list leaves the list empty, just as a failure does.
                List<VipPriceInfo> list = (List<VipPriceInfo>) result;
                if (list != null) {
                    priceAdapter.getData().addAll(list);
                    priceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(AppException e) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears the bound list field when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void trackAlipay() {
        if (source == 1000) {
            AnalyticsUtil.trackEvent(getActivity(), "From_nav_to_alipay");
        } else {
            AnalyticsUtil.trackEvent(getActivity(), "From_try_play_to_alipay");
        }
    }

    private void trackWechatPay() {
        if (source == 1000) {
            AnalyticsUtil.trackEvent(getActivity(), "From_nav_to_wechat_pay");
        } else {
            AnalyticsUtil.trackEvent(getActivity(), "From_try_play_to_wechat_pay");
        }
    }

    /**
     * Both buttons only record the event and dismiss the dialog; dismissAllowingStateLoss lets the
     * dismissal go through even after the activity has saved its state.
     */
    @OnClick({R.id.pay_alipay, R.id.pay_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_alipay: // 支付宝
                trackAlipay();
                dismissAllowingStateLoss();
                break;
            case R.id.pay_wechat: // 微信支付
                trackWechatPay();
                dismissAllowingStateLoss();
                break;
        }
    }
}
