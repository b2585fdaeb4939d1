/*
 * Copies server-issued order parameters into a WeChat SDK PayReq and sends it through the API that
 * WechatApi.regToWechat returns. A null order is ignored, and nothing is sent once the activity
 * has been destroyed.
 */
package com.ixdario.videobar.pay;

import com.ixdario.videobar.activity.BaseActivity;
import com.ixdario.videobar.bean.WxOrderInfo;
import com.ixdario.videobar.data.WechatApi;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WechatPayHelper {
    public static  void toPay(BaseActivity context, WxOrderInfo result){
        if(result != null) {
            PayReq request = new PayReq();
            request.appId = result.appId;
            request.partnerId = result.partnerId;
            request.prepayId= result.prepayId;
            request.nonceStr= result.nonceStr;
            request.timeStamp= result.timestamp;
            request.packageValue = result.packageValue;
            request.sign= result.sign;
            request.extData = "app data";
            // The check is made just before sending, so a request built for an activity that was
            // already closed is dropped instead of being sent.
            if (!context.isDestroyed()) {
                WechatApi.regToWechat(context).sendReq(request);
            }
        }
    }
}
