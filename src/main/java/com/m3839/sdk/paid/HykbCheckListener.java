/*
 * onAllowEnter carries no data; onReject supplies the code and message for the refusal.
 */
package com.m3839.sdk.paid;

/**
 * 付费校验结果：允许进入游戏，或带错误码拒绝
 */
public interface HykbCheckListener {

    void onAllowEnter();

    void onReject(int code, String msg);
}
