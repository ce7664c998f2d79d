/*
 * Wraps one private SharedPreferences file that holds a login flag, the user's nickname and an
 * encoded user state. Every write uses apply, which updates the in-memory values at once and
 * writes to disk asynchronously.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储。用户状态以 Base64 编码的 "id|type|token" 保存。
 */
public class PreferencesUtils {

    static final String FILE_NAME = "hykb_sdk_user";
    static final String KEY_FLAG = "login_flag";
    static final String KEY_NICK = "user_nick";
    static final String KEY_STATE = "user_state";

    static SharedPreferences preferences(Context context) {
        // Uses the application context, so any Context from the app reaches the same file.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void clearCache(Context context) {
        // Removes every key in the file: flag, nickname and state alike.
        preferences(context).edit().clear().apply();
    }

    public static void saveFlag(Context context) {
        preferences(context).edit().putBoolean(KEY_FLAG, true).apply();
    }

    public static void saveUserNick(Context context, String nick) {
        preferences(context).edit().putString(KEY_NICK, nick).apply();
    }

    public static void saveUserState(Context context, String state) {
        preferences(context).edit().putString(KEY_STATE, state).apply();
    }

    /**
     * 保存的原始（Base64）用户状态
     */
    public static String getUserState(Context context) {
        return preferences(context).getString(KEY_STATE, "");
    }
}
