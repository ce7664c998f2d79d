package com.m3839.sdk.common.interfaces;

/**
 * Model 层标记接口
 */
public interface IBaseModel {
}
