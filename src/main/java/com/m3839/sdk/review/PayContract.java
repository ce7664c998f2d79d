/*
 * Receives a recharge failure as a code and message, from RechargePresenterImpl for a non-1000
 * answer and from RechargeResultListener for a failed request.
 */
package com.m3839.sdk.review;

/**
 * 充值界面：接收失败结果
 */
public interface PayContract {

    void handleError(int code, String msg);
}
