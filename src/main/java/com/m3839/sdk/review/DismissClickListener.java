package com.m3839.sdk.review;

import android.view.View;

/**
 * Closes the tip dialog held by the given PaymentManager.
 */
public class DismissClickListener implements View.OnClickListener {
    public final PaymentManager dialog;

    public DismissClickListener(PaymentManager dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.tipDialog.dismiss();
    }
}
