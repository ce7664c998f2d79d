package com.m3839.sdk.review;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;

import org.json.JSONObject;

/**
 * 登录状态检查的应答：1000 表示登录仍有效，其他码交给 loadFailure
 */
public class CheckLoginRequestListener extends SimpleHttpRequestListener {
    public final CheckLoginResultListener listener;

    public CheckLoginRequestListener(LoginModelImpl model, CheckLoginResultListener listener) {
        this.listener = listener;
    }

    /**
     * A transport failure says nothing about the login, so it is dropped and the next poll retries.
     */
    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onResult(String result) throws Exception {
        JSONObject json = new JSONObject(result);
        int code = json.getInt("code");
        if (code == 1000) {
            listener.loadSuccess(true);
        } else {
            listener.loadFailure(code, json.optString("msg"));
        }
    }
}
