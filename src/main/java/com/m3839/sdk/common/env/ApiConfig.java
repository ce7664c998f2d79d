/*
 * Builds host objects from one base address, read once when the instance is created, with no env
 * header.
 */
package com.m3839.sdk.common.env;

/**
 * 线上环境。所有接口的基础地址来自系统属性 m3839.sdk.server（例如 https://api.example.com），
 * 代码里不写死任何地址。
 */
public class ApiConfig {

    public static final String SERVER_PROPERTY = "m3839.sdk.server";
    public static final String ONLINE_TEST_PROPERTY = "m3839.sdk.onlineTest";

    protected final String baseUrl = trimSlash(System.getProperty(SERVER_PROPERTY, ""));

    private static String trimSlash(String url) {
        // Removes one trailing slash only: a/b/ becomes a/b. With the property unset, the base is
        // empty and apiHykbHost yields just a slash.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * 存档域名，路径以 "/" 开头拼接
     */
    public ApiHost apiSDKArchiveHost() {
        return new ApiHost(baseUrl, null);
    }

    /**
     * 客户端业务域名，路径不带 "/" 直接拼接
     */
    public ApiHost apiHykbHost() {
        return new ApiHost(baseUrl + "/", null);
    }
}
