/*
 * Creates and registers an IWXAPI for the calling Activity. It uses either the login app id from
 * getWxAuthInfo or the share app id from getWxAppID. Each call replaces the static api with a new
 * instance.
 */
package com.ixdario.videobar.data;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatApi {

    private static IWXAPI api;

    /**
     * 注册微信登陆的API
     *
     * @param context 从哪个上下文进入
     */
    public static IWXAPI regToWechat(Activity context) {
        String[] wxAuthInfo = ConfigPrefs.getWxAuthInfo();
        // Index 0 is the app id; the secret at index 1 is not used here.
        api = WXAPIFactory.createWXAPI(context, wxAuthInfo[0], true);
        api.registerApp(wxAuthInfo[0]);
        return api;
    }

    /**
     * 注册微信分享的API
     *
     * @param context 从哪个上下文进入
     */
    public static IWXAPI regToWechatForShare(Activity context) {
        String wxAppID = ConfigPrefs.getWxAppID();
        Log.e(WechatApi.class.getSimpleName(), wxAppID);
        api = WXAPIFactory.createWXAPI(context, wxAppID, true);
        api.registerApp(wxAppID);
        return api;
    }
}
