/*
 * Public-field user profile with id, the vip flag and vip_at stamp, nickname, uuid, the bingding
 * flag, status and avatar image.
 */
package com.ixdario.videobar.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public int id;
    public long vip_at;
    public boolean vip;
    public String nickname;

    public String uuid;
    public boolean bingding;
    public int status;
    public String userimg;
}
