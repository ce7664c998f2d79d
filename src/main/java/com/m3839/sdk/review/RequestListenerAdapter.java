/*
 * Adapts HTTP callbacks to an OnRequestListener: errors go to loadFailure with their code and
 * message, and raw result strings go to loadSuccess.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Desc: 将请求结果转发给 OnRequestListener
 */
public class RequestListenerAdapter extends SimpleHttpRequestListener {

    public final OnRequestListener listener;

    public RequestListenerAdapter(HeartbeatApi api,
                                  OnRequestListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String message) {
        // With a null listener, results and errors are dropped without notice.
        if (listener != null) {
            listener.loadFailure(errorCode, message);
        }
    }

    @Override
    public void onResult(String string) {
        if (listener != null) {
            listener.loadSuccess(string);
        }
    }

}
