package com.m3839.sdk.common.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isValidHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
