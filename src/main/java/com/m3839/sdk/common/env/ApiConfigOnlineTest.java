/*
 * Same base address as ApiConfig, but archive hosts carry an ENV header pair.
 */
package com.m3839.sdk.common.env;

import android.util.Pair;

/**
 * 线上测试环境：存档请求额外带上环境请求头
 */
public class ApiConfigOnlineTest extends ApiConfig {

    @Override
    public ApiHost apiSDKArchiveHost() {
        return new ApiHost(baseUrl, new Pair<>("ENV", "online_test"));
    }
}
