/*
 * Handles the reply to the save request by reading only code and msg. Code 1000 reports success to
 * the OnRequestListener with Boolean true, and any other code or a transport error goes to
 * loadFailure.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存档保存请求监听器
 */
public class SaveArchivesRequestListener extends SimpleHttpRequestListener {

    public final OnRequestListener listener;  // 请求结果回调监听器

    /**
     * 构造函数
     *
     * @param endpoints 存档接口
     * @param listener  请求结果回调监听器
     */
    public SaveArchivesRequestListener(ArchiveEndpoints endpoints, OnRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (listener != null) {
            listener.loadFailure(errCode, errMsg);
        }
    }

    @Override
    public void onResult(String result) throws JSONException {
        // 解析响应结果
        JSONObject json = new JSONObject(result);
        int code = json.getInt("code");
        String msg = json.getString("msg");
        // Nothing is decrypted here, and anything in the reply beyond code and msg is ignored.
        if (code == 1000) {
            // 请求成功
            if (listener != null) {
                // true is autoboxed to Boolean because loadSuccess takes an Object.
                listener.loadSuccess(true);
            }
        } else {
            onError(code, msg);
        }
    }
}
