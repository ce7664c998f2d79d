/*
 * Click handler that dismisses the tipDialog of the given PaymentManager; that dialog must be
 * non-null when the click arrives.
 */
package com.m3839.sdk.review;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final PaymentManager manager;

    public DismissClickListener(PaymentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.tipDialog.dismiss();
    }
}
