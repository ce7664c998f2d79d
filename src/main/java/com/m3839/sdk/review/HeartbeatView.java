package com.m3839.sdk.review;

/**
 * 心跳结果的接收方
 */
public interface HeartbeatView {
}
