/*
 * Bridges an OnRequestListener to the recharge presenter: a success object goes through
 * handleResult, while a failure skips the presenter's logic and goes straight to its view's
 * handleError.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONObject;

/**
 * 把充值应答交给 RechargePresenterImpl
 */
public class RechargeResultListener implements OnRequestListener {
    public final RechargePresenterImpl presenter;

    public RechargeResultListener(RechargePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSuccess(Object result) {
        // The cast throws ClassCastException if the success result is not a JSONObject.
        presenter.handleResult((JSONObject) result);
    }

    @Override
    public void loadFailure(int code, String msg) {
        presenter.view.handleError(code, msg);
    }
}
