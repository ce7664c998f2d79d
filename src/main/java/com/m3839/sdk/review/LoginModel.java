package com.m3839.sdk.review;

/**
 * 登录接口
 */
public interface LoginModel {
}
