/*
 * Keeps the real-name dialog's submit button enabled, with the matching background, only while
 * both the ID card and real name inputs exist and hold text.
 */
package com.m3839.sdk.review;

import android.widget.EditText;

import com.m3839.sdk.common.view.SimpleTextWatcher;
import com.m3839.sdk.review.ui.RealNameDialog;

public class RealNameTextWatcher extends SimpleTextWatcher {

    public final RealNameDialog dialog;

    public RealNameTextWatcher(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean enable;
        // The check is repeated on every change. With a name typed but an empty ID card field, the
        // button is disabled and gets the disable background.
        if (dialog.idCardInput != null && dialog.idCardInput.length() > 0 && dialog.realNameInput != null && dialog.realNameInput.length() > 0) {
            enable = true;
        } else {
            enable = false;
        }
        dialog.submitButton.setEnabled(enable);
        dialog.submitButton.setBackgroundResource(enable ?
                R.drawable.review_bg_submit_enable_button : R.drawable.review_bg_submit_disable_button);
    }
}
