/*
 * Logged-in user data; the id, nickname, type and token are fixed at construction, while the
 * access token can be set later.
 */
package com.m3839.sdk.login.bean;

/**
 * 登录成功的用户
 */
public class HykbUser {
    public final String userId;
    public final String nick;
    public final String type;
    public final String token;
    public String accessToken;

    public HykbUser(String userId, String nick, String type, String token) {
        this.userId = userId;
        this.nick = nick;
        this.type = type;
        this.token = token;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
