/*
 * Verification outcomes: success, failure with a code and message, or a limit that offers two
 * buttons, each with its own code.
 */
package com.m3839.sdk.login;

/**
 * 登录校验结果
 */
public interface LoginVerifyListener {

    void onLoginSuccess(LoginInfo info);

    void reportLoginFailure(int code, String msg);

    void handleLoginLimit(String tips, String cancel, int cancelCode, String confirm, int confirmCode);

    void onLoginLimit(String tips, String cancel, int cancelCode, String confirm, int confirmCode);
}
