/*
 * Builds an Alipay order string from the order's pay serial, amount and notify URL, and runs
 * PayTask.payV2 on an AsyncRunner thread, since payV2 returns only once the payment has an
 * outcome. It then moves back to the activity's UI thread to report a paid order and finish the
 * activity.
 */
package com.ixdario.videobar.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ixdario.videobar.bean.AliOrderInfo;
import com.ixdario.videobar.network.AsyncRunner;

import java.util.Map;

/**
 * Pays an order with Alipay off the UI thread. A paid order is reported to the activity, if it
 * listens; the activity finishes either way.
 */
public class PayLauncher {

    private static final String RESULT_PAID = "9000";

    public static void toPay(final Activity activity, final AliOrderInfo orderInfo, long selectedTime) {
        final String order = "out_trade_no=" + orderInfo.orderPaySn + "&total_amount=" + orderInfo.orderAmount
                + "&notify_url=" + orderInfo.notifyUrl;
        AsyncRunner.asyncRun(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(order, true);
                // Only resultStatus "9000" counts as paid; any other status, or none, leaves paid
                // false, and the activity still finishes.
                final boolean paid = RESULT_PAID.equals(result.get("resultStatus"));
                // The listener call and finish() work on the activity, so they run on its UI
                // thread rather than the pay thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paid && activity instanceof PayEventListener) {
                            ((PayEventListener) activity).onTrackingAlipayEvent(orderInfo.orderPaySn);
                        }
                        activity.finish();
                    }
                });
            }
        });
    }
}
