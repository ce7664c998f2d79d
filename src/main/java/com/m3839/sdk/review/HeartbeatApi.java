/*
 * Holds the heartbeat and real-name endpoint URLs, built once from the review base URL, and the
 * listener that heartbeat replies go to.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 心跳与实名接口；listener 接收心跳结果，release 时置空
 */
public class HeartbeatApi {
    public static final String heartbeatUrl = LoginModelImpl.baseUrl + "heartbeat";
    public static final String realNameUrl = LoginModelImpl.baseUrl + "realName";

    public OnRequestListener listener;
}
