package com.m3839.sdk.review;

/**
 * 心跳逻辑
 */
public interface HeartbeatPresenter {
}
