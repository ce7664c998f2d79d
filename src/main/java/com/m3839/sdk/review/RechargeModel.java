package com.m3839.sdk.review;

/**
 * 充值接口
 */
public interface RechargeModel {
}
