/*
 * Value object whose fields are both final; envHeader is null for hosts with no extra header.
 */
package com.m3839.sdk.common.env;

import android.util.Pair;

/**
 * 接口域名；envHeader 为该环境需要附带的请求头，没有时为 null
 */
public class ApiHost {
    public final String url;
    public final Pair<String, String> envHeader;

    public ApiHost(String url, Pair<String, String> envHeader) {
        this.url = url;
        this.envHeader = envHeader;
    }
}
