// Stand-in for the WeChat SDK's pay answer (billing; the old SDK is not served). errCode 0 is
// paid; only a test's own answer can carry it, since no WeChat app runs here.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
