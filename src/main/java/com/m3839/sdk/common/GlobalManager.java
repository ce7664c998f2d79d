/*
 * Holds one ApiConfig and one HttpManager for the whole process, both chosen when the singleton is
 * first created. Boolean.getBoolean is true only when the property named by ONLINE_TEST_PROPERTY
 * reads true, ignoring case, and later changes to the property are not seen.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.env.ApiConfig;
import com.m3839.sdk.common.env.ApiConfigOnlineTest;
import com.m3839.sdk.common.http.HttpManager;
import com.m3839.sdk.common.http.IHttpManager;

import java.util.Map;

/**
 * 全局配置：接口环境与网络请求
 */
public class GlobalManager {

    private final ApiConfig apiConfig = Boolean.getBoolean(ApiConfig.ONLINE_TEST_PROPERTY)
            ? new ApiConfigOnlineTest() : new ApiConfig();
    private final IHttpManager httpManager = new HttpManager();

    private static class Holder {
        private static final GlobalManager INSTANCE = new GlobalManager();
    }

    public static GlobalManager getInstance() {
        return Holder.INSTANCE;
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    public IHttpManager getHttpManager() {
        return httpManager;
    }

    /**
     * Adds what every request carries: the game id.
     */
    public void handlerApiHeader(Map<String, String> headers) {
        String gameId = CommonMananger.getInstance().getGameId();
        // A missing game id is sent as an empty value, so the header key is always present.
        headers.put("gameId", gameId == null ? "" : gameId);
    }
}
