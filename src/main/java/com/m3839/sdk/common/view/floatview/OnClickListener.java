/*
 * Click callback that also receives the owning float view, so a handler can, for example, cancel
 * it.
 */
package com.m3839.sdk.common.view.floatview;

import android.view.View;

/**
 * 悬浮窗内控件的点击回调
 */
public interface OnClickListener {

    void onClick(HykbFloatView floatView, View view);
}
