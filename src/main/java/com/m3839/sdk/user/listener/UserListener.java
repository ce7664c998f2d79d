package com.m3839.sdk.user.listener;

/**
 * 用户状态回调
 */
public interface UserListener {

    /**
     * 保存的用户已失效
     */
    void onUserStatusError();

    /**
     * 游戏退出
     */
    void onGameExit();
}
