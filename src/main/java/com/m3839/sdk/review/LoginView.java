package com.m3839.sdk.review;

/**
 * 登录界面
 */
public interface LoginView {
}
