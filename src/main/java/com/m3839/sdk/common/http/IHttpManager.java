package com.m3839.sdk.common.http;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * 网络请求接口，结果在主线程回调
 */
public interface IHttpManager {

    /**
     * 表单 POST
     */
    void requestPost(String url, Map<String, Object> params, Map<String, String> headers,
                     SimpleHttpRequestListener listener);

    /**
     * JSON POST
     */
    void requestPost(String url, JSONObject params, SimpleHttpRequestListener listener);

    /**
     * GET，参数拼接在地址后
     */
    void requestGet(String url, Map<String, Object> params, SimpleHttpRequestListener listener);
}
