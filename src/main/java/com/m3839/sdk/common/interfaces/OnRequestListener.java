/*
 * Callback receiving either an untyped success result or a failure code with message.
 */
package com.m3839.sdk.common.interfaces;

/**
 * 请求结果回调
 */
public interface OnRequestListener {

    void loadSuccess(Object result);

    void loadFailure(int code, String msg);
}
