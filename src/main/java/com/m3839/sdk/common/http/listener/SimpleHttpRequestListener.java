/*
 * Abstract callback; when onResult throws, HttpManager reports the failure through onError
 * instead.
 */
package com.m3839.sdk.common.http.listener;

/**
 * 网络请求回调：onResult 收到应答正文，onError 收到状态码或异常
 */
public abstract class SimpleHttpRequestListener {

    public abstract void onError(int code, String message);

    public abstract void onResult(String result) throws Exception;
}
