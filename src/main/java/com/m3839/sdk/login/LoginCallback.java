/*
 * Offers two result forms: a response bean, or a bare code with a message.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * 游戏接收登录结果的回调
 */
public interface LoginCallback {

    void onResult(CommonRespCodeBean bean);

    void onResult(int code, String msg);
}
