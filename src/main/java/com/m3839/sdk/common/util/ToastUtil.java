/*
 * Shows short toasts and silently skips whenever the given context is null.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

import com.m3839.sdk.common.CommonMananger;

public class ToastUtil {

    /**
     * 使用 SDK 保存的上下文，未初始化时不显示
     */
    public static void showToast(String msg) {
        showToast(CommonMananger.getInstance().getContext(), msg);
    }

    public static void showToast(Context context, String msg) {
        if (context != null) {
            // LENGTH_SHORT is fixed, so callers cannot choose another duration.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
