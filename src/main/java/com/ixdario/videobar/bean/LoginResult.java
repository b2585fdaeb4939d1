/*
 * Pairs the token returned by a login with the user's profile.
 */
package com.ixdario.videobar.bean;

import java.io.Serializable;

public class LoginResult implements Serializable {
    public String token;
    public UserInfo userInfo;
}
