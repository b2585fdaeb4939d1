// Stand-in for the Alipay SDK's payment task (billing; no Alipay app or server here). It answers
// unpaid (resultStatus 6001, cancelled) unless a test's own call asked for one paid answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean answerPaidOnce;

    public PayTask(Activity activity) {
    }

    /**
     * A test's own call: the next payment answers paid.
     */
    public static synchronized void answerPaidOnce() {
        answerPaidOnce = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = answerPaidOnce;
            answerPaidOnce = false;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "cancelled");
        return result;
    }
}
