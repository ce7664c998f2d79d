/*
 * Derives the recharge endpoint by appending "recharge" to LoginModelImpl's base URL.
 */
package com.m3839.sdk.review;

/**
 * 充值接口
 */
public class RechargeModelImpl implements RechargeModel {
    public static final String rechargeUrl = LoginModelImpl.baseUrl + "recharge";
}
