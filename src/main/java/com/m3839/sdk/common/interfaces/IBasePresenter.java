package com.m3839.sdk.common.interfaces;

/**
 * Presenter 层标记接口
 */
public interface IBasePresenter {
}
