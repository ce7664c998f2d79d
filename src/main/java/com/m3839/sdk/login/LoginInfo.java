/*
 * Immutable holder for the user id, nickname and access token that are handed to onLoginSuccess.
 */
package com.m3839.sdk.login;

/**
 * 校验通过的登录信息
 */
public class LoginInfo {
    public final String userId;
    public final String nick;
    public final String accessToken;

    public LoginInfo(String userId, String nick, String accessToken) {
        this.userId = userId;
        this.nick = nick;
        this.accessToken = accessToken;
    }
}
