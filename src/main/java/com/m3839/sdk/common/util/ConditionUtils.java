/*
 * Debounces taps using one static timestamp that every caller shares.
 */
package com.m3839.sdk.common.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ConditionUtils {

    private static final long MIN_INTERVAL = 500L;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - lastClickTime;
        // The first call, while lastClickTime is 0, is never fast, and neither is a negative
        // interval; e.g. taps at 1000 and 1300 ms give 300, which counts as fast.
        boolean fast = lastClickTime != 0 && interval >= 0 && interval < MIN_INTERVAL;
        // The timestamp is updated even on a fast tap, so a steady stream of quick taps keeps
        // being rejected.
        lastClickTime = now;
        return fast;
    }
}
