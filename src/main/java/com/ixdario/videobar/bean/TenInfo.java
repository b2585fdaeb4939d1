package com.ixdario.videobar.bean;

import java.io.Serializable;

/**
 * Third-party (QQ or WeChat) profile of the bound user, kept by ConfigPrefs.
 */
public class TenInfo implements Serializable {
    public String openid;
    public String unionid;
    public String nickname;
    public String sex;
    public String headimgurl;
    public String province;
    public String city;
    public String country;
    public String language;
    public String appid;
}
