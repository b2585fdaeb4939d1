// Stand-in for the WeChat SDK's factory (sign-in and billing; the old SDK is not served). No
// WeChat app runs here: sendReq launches nothing and keeps the request for lastRequest(), and
// handleIntent decodes the answer that WeChat would send (see BaseResp.toBundle).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && !id.isEmpty();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("wx_type")) {
                    return false;
                }
                BaseResp resp = extras.getInt("wx_type") == SendAuth.TYPE ? new SendAuth.Resp() : new PayResp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /**
     * The request last handed to WeChat.
     */
    public static BaseReq lastRequest() {
        return lastRequest;
    }
}
