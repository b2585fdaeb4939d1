// Stand-in for the WeChat SDK's request base (sign-in and billing; the old SDK is not served).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
