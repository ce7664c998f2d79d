/*
 * Supplies only the tip layout; texts and buttons come from the base class.
 */
package com.m3839.sdk.common.dialog;

import com.m3839.sdk.common.R;

/**
 * 提示弹窗：一段内容和一个确认按钮
 */
public class TipDialog extends AbstractDialog {

    @Override
    public int getLayoutId() {
        return R.layout.hykb_common_dialog_tip;
    }
}
