/*
 * Handles clicks the same way as its parent but reports the dialog's confirm text along with the
 * code.
 */
package com.m3839.sdk.login;

/**
 * 登录受限弹窗的确认按钮
 */
public class LimitConfirmListener extends LimitCancelListener {

    public LimitConfirmListener(LimitDialog dialog, int code) {
        super(dialog, code);
    }

    @Override
    public String buttonText() {
        return dialog.confirm;
    }
}
