/*
 * Receives a recharge outcome; RechargePresenterImpl calls it only for code 1000, passing the
 * order id.
 */
package com.m3839.sdk.review.listener;

/**
 * 充值结果
 */
public interface PayListener {

    void onPayFinish(int code, String msg, String orderId);
}
