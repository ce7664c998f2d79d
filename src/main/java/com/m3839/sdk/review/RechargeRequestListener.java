/*
 * Adapts the HTTP callbacks of one recharge request to a RechargeResultListener, and tags the
 * parsed answer with the order id this request was sent for so the presenter can pass it to the
 * game.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;

import org.json.JSONObject;

/**
 * 充值应答，附上本次请求的订单号
 */
public class RechargeRequestListener extends SimpleHttpRequestListener {
    public final RechargeResultListener listener;
    public final String orderId;

    public RechargeRequestListener(RechargeModelImpl model, RechargeResultListener listener, String orderId) {
        this.listener = listener;
        this.orderId = orderId;
    }

    @Override
    public void onError(int code, String message) {
        listener.loadFailure(code, message);
    }

    @Override
    public void onResult(String result) throws Exception {
        // A body that is not a JSON object makes the constructor throw, and the exception leaves
        // onResult before the listener is called.
        JSONObject json = new JSONObject(result);
        // put replaces any orderId the server itself returned, so the presenter always reports the
        // id of this request.
        json.put("orderId", orderId);
        listener.loadSuccess(json);
    }
}
