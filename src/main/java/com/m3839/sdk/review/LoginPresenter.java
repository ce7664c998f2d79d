package com.m3839.sdk.review;

/**
 * 登录逻辑
 */
public interface LoginPresenter {
}
