/*
 * Closes a login-limit dialog and passes its code and button text to the game's callback; the
 * subclass changes only the button text.
 */
package com.m3839.sdk.login;

import android.view.View;

/**
 * 关闭登录受限弹窗并把按钮对应的码回调给游戏
 */
public class LimitCancelListener implements View.OnClickListener {
    public final LimitDialog dialog;
    public final int code;

    public LimitCancelListener(LimitDialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    public String buttonText() {
        return dialog.cancel;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The callback is read from the manager singleton; when none is set, the click only closes
        // the dialog.
        LoginCallback callback = LoginManager.InstanceHolder.instance.callback;
        if (callback != null) {
            callback.onResult(code, buttonText());
        }
    }
}
