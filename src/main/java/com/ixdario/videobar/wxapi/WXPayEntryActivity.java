package com.ixdario.videobar.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixdario.videobar.data.WechatApi;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat's answer to a pay request and records it for VipActivity, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static boolean payFinish;
    private static boolean success;

    /**
     * True once after a pay answer arrived; reading it clears it.
     */
    public static boolean isPayFinish() {
        boolean finished = payFinish;
        payFinish = false;
        return finished;
    }

    public static boolean isSuccess() {
        return success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatApi.regToWechat(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            success = resp.errCode == BaseResp.ErrCode.ERR_OK;
            payFinish = true;
        }
        finish();
    }
}
