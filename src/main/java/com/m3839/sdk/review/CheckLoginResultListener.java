/*
 * Ignores a still-valid login. On failure, it shows the manager's tip dialog with the server
 * message and an exit button whose click goes to KillProcessClickListener. presenter.view must be
 * the review LoginManager.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 登录失效（例如账号在别处登录）时提示玩家，确认后退出游戏
 */
public class CheckLoginResultListener implements OnRequestListener {
    public final LoginPresenterImpl presenter;

    public CheckLoginResultListener(LoginPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSuccess(Object result) {
    }

    @Override
    public void loadFailure(int code, String msg) {
        LoginManager manager = (LoginManager) presenter.view;
        // Reuses one dialog per manager and creates it only on the first failure.
        if (manager.tipDialog == null) {
            manager.tipDialog = new TipDialog();
        }
        manager.tipDialog.setContent(msg).setConfirm("退出游戏")
                .setOnConfirmClickListener(new KillProcessClickListener(manager)).show(manager.activity);
    }
}
