/*
 * Handles WeChat's callback for the login request: the SDK's handleIntent passes the incoming
 * intent to onReq or onResp. An auth response with ERR_OK and a non-empty code is sent to
 * ServerApi.regOurPlatform on an AsyncRunner thread. Success and failure both end in
 * finishOnUiThread, which toasts a failure before closing. Any request, other response type, error
 * code or empty code closes the screen at once.
 */
package com.ixdario.videobar.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixdario.videobar.AppException;
import com.ixdario.videobar.data.WechatApi;
import com.ixdario.videobar.network.AsyncRunner;
import com.ixdario.videobar.network.RequestCallback;
import com.ixdario.videobar.network.ServerApi;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat's answer to the login request. A granted code logs in through our server, then
 * the screen closes and LoginActivity resumes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        // Cancelled or denied logins, non-auth responses and missing codes end here, with no
        // server call.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK
                || TextUtils.isEmpty(((SendAuth.Resp) resp).code)) {
            finish();
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        // The server call is made off the UI thread.
        AsyncRunner.asyncRun(new Runnable() {
            @Override
            public void run() {
                ServerApi.regOurPlatform(code, new RequestCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        finishOnUiThread(null);
                    }

                    @Override
                    public void onFail(AppException e) {
                        finishOnUiThread(e);
                    }
                });
            }
        });
    }

    /**
     * Runs the toast and finish() on the UI thread, whichever thread the callback came on; a null
     * failure means success and closes the screen quietly.
     */
    private void finishOnUiThread(final AppException failure) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    failure.toast();
                }
                finish();
            }
        });
    }
}
