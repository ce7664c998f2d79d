/*
 * Builds the header map sent with SDK HTTP requests: puts the host app's package name and the SDK
 * version, then hands the filled map to GlobalManager's header handler before returning it.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 定义添加到HTTP请求头中必须有的默认字段
 */
public class ApiHeaders {

    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        //包名或程序的唯一标识
        String packageName = CommonMananger.getInstance().getContext().getPackageName();
        headers.put("packageName", packageName);
        //SDK 版本号
        String version = "1.0.6.0";
        headers.put("sdkVersion", version);
        GlobalManager.getInstance().handlerApiHeader(headers);
        return headers;
    }

}
