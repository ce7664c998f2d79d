package com.m3839.sdk.login;

/**
 * 登录逻辑
 */
public interface LoginPresenter {
}
