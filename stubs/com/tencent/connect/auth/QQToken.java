// Stand-in for the QQ SDK's session token (the QQ sign-in SDK is not served).
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private final String accessToken;
    private final String openId;

    public QQToken(String appId, String accessToken, String openId) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
