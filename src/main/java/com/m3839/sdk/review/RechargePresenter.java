package com.m3839.sdk.review;

/**
 * 充值逻辑
 */
public interface RechargePresenter {
}
