// Stand-in for the QQ SDK's profile request (the QQ sign-in SDK is not served). It answers the
// profile that a test registered for the session's openid, else an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

    private static final Map<String, String> PROFILES = new HashMap<>();

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * A test's own call: the profile that QQ holds for this openid.
     */
    public static void registerProfile(String openId, JSONObject profile) {
        PROFILES.put(openId, profile.toString());
    }

    public void getUserInfo(IUiListener listener) {
        String profile = PROFILES.get(token.getOpenId());
        if (profile == null) {
            listener.onError(new UiError(100030, "no profile for this session", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject(profile));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), profile));
        }
    }
}
