/*
 * Writes info logs only after setDebug(true); the static flag starts false and applies to the
 * whole process.
 */
package com.m3839.sdk.common.util;

import android.util.Log;

/**
 * 日志开关
 */
public class LogUtils {

    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
