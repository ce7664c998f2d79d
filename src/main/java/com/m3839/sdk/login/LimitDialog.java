package com.m3839.sdk.login;

import com.m3839.sdk.common.dialog.TipDialog;

/**
 * 登录受限弹窗：提示内容与取消、确认两个按钮
 */
public class LimitDialog extends TipDialog {
}
