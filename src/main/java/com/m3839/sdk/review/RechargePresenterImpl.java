/*
 * Turns a parsed recharge answer into a callback, reading code, msg and the orderId that
 * RechargeRequestListener attached before the answer got here.
 */
package com.m3839.sdk.review;

import org.json.JSONObject;

/**
 * 充值结果：1000 回调给游戏，其他码交给 handleError
 */
public class RechargePresenterImpl implements RechargePresenter {
    public final PayContract view;
    public final RechargeModel model = new RechargeModelImpl();

    public RechargePresenterImpl(PayContract view) {
        this.view = view;
    }

    public void handleResult(JSONObject json) {
        // optInt yields 0 when code is missing, and 0 falls into the error branch like any other
        // non-1000 code.
        int code = json.optInt("code");
        String msg = json.optString("msg");
        if (code != 1000) {
            view.handleError(code, msg);
            return;
        }
        // The success path casts the view to PaymentManager, so a view of any other type throws
        // ClassCastException here; failures return before the cast.
        PaymentManager manager = (PaymentManager) view;
        // With no pay listener set, a successful answer is dropped without any callback.
        if (manager.payListener != null) {
            manager.payListener.onPayFinish(code, msg, json.optString("orderId"));
        }
    }
}
