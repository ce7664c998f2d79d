/*
 * Passes HTTP callbacks to the repository. An error is passed on as an empty response, so the
 * stored texts stay unchanged.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;

public class PaidRequestListener extends SimpleHttpRequestListener {

    public final PaidRepository presenter;

    public PaidRequestListener(PaidRepository presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(int taskId, String errorMsg) {
        presenter.handleResponse("");
    }

    @Override
    public void onResult(String s) throws Exception {
        presenter.handleResponse(s);
    }
}
