/*
 * Holds an order's notify URL, payment serial number and amount (as a string), with fastjson
 * mapping the snake_case JSON keys onto these fields.
 */
package com.ixdario.videobar.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AliOrderInfo implements Serializable {
    @JSONField(name = "notify_url")
    public String notifyUrl;
    @JSONField(name = "order_pay_sn")
    public String orderPaySn;
    @JSONField(name = "order_amount")
    public String orderAmount;
}
