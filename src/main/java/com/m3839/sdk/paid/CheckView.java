package com.m3839.sdk.paid;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * 付费检测页
 */
public interface CheckView extends IBaseView {
}
