/*
 * View contract exposing finishing state and a network-error dialog hook.
 */
package com.m3839.sdk.common.interfaces;

/**
 * View 层接口
 */
public interface IBaseView {

    boolean isFinishing();

    void showNetworkBadDialog();
}
