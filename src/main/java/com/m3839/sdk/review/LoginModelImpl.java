/*
 * Builds the review login, register and login-check URLs once, at class load, from the configured
 * host, so later host changes are not picked up.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.GlobalManager;

/**
 * 登录、注册与登录状态检查接口
 */
public class LoginModelImpl implements LoginModel {
    public static final String baseUrl = GlobalManager.getInstance().getApiConfig().apiHykbHost().url + "review/";
    public static final String loginUrl = baseUrl + "login";
    public static final String registerUrl = baseUrl + "register";
    public static final String checkLoginUrl = baseUrl + "checkLogin";
}
