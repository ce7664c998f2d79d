/*
 * Reads and clears stored user data without a caller-supplied context by using the context
 * CommonMananger holds; when that context is null, both reads return an empty string.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;

/**
 * 通过 CommonMananger 的上下文读取 PreferencesUtils 保存的用户信息
 */
public class SharedDataUtil {

    /**
     * 解码后的 "id|type|token"，未登录时为空字符串
     */
    public static String getUserState() {
        Context context = CommonMananger.getInstance().getContext();
        return context == null ? "" : EncryptHelper.b64Decode(PreferencesUtils.getUserState(context));
    }

    public static String getUserNick() {
        Context context = CommonMananger.getInstance().getContext();
        // Reads the nickname key directly because PreferencesUtils has no getter for it; the value
        // is empty when unset.
        return context == null ? "" : PreferencesUtils.preferences(context).getString(PreferencesUtils.KEY_NICK, "");
    }

    public static void clearCache(Context context) {
        if (context != null) {
            PreferencesUtils.clearCache(context);
        }
    }
}
