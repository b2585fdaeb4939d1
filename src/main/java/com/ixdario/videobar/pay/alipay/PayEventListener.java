package com.ixdario.videobar.pay.alipay;

/**
 * Told of a paid Alipay order.
 */
public interface PayEventListener {
    void onTrackingAlipayEvent(String orderId);
}
