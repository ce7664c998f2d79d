/*
 * Builds a network-error dialog with a fixed title and button text; the content is read at
 * construction and the tip text when the UI is set up.
 */
package com.m3839.sdk.login;

import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.AbstractDialog;

/**
 * 网络异常弹窗，文案来自 CommonMananger
 */
public class NetworkBadDialog extends AbstractDialog {

    public NetworkBadDialog() {
        setTitle("网络异常");
        setContent(CommonMananger.getInstance().getNetworkBadContent());
        setConfirm("退出游戏");
    }

    @Override
    public int getLayoutId() {
        return R.layout.hykb_common_dialog_network_bad;
    }

    @Override
    public void initUI() {
        // Neither the back key nor a tap outside can close it, which leaves the button as the way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tip_txt)).setText(CommonMananger.getInstance().getNetworkBadTips());
    }
}
