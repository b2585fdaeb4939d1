/*
 * One VIP price option, with its id, title, status, price, std_price and a timestamp, mapped from
 * snake_case JSON keys by fastjson.
 */
package com.ixdario.videobar.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VipPriceInfo implements Serializable {
    @JSONField(name = "price")
    public float price;
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "std_price")
    public float stdPrice;
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "timestamp")
    public long timestamp;
    @JSONField(name = "title")
    public String title;
}
