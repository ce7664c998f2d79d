/*
 * Reports a login outcome with the user, a result code and a message.
 */
package com.m3839.sdk.review.listener;

import com.m3839.sdk.review.bean.User;

/**
 * 登录结果：1000 为登录成功
 */
public interface LoginListener {

    void onLoginFinished(User user, int code, String msg);
}
