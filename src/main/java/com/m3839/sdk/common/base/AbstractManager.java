/*
 * Base for feature managers: holds the activity they work with and offers a network-error dialog
 * whose confirm button ends the app, plus an exit hook that does nothing unless a subclass
 * overrides it.
 */
package com.m3839.sdk.common.base;

import android.app.Activity;
import android.content.Context;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.login.NetworkBadDialog;

/**
 * 各业务管理类的基类
 */
public class AbstractManager {

    public static final String TAG = "HykbSDK";

    public Activity activity;

    /**
     * 网络异常弹窗，确认退出游戏。没有 activity 时用初始化时传入的 activity。
     */
    public void showNetworkBadDialog() {
        Context context = CommonMananger.getInstance().getContext();
        // Falls back to the stored context only when it is an Activity; an application context
        // leaves target null, and then no dialog appears.
        final Activity target = activity != null ? activity
                : context instanceof Activity ? (Activity) context : null;
        if (target == null) {
            return;
        }
        NetworkBadDialog dialog = new NetworkBadDialog();
        dialog.setOnConfirmClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                AppUtils.killAllProcess(target);
            }
        });
        dialog.show(target);
    }

    /**
     * 退出游戏的回调，子类按需处理
     */
    public void handleExitGameCallback(int code, String msg) {
    }
}
