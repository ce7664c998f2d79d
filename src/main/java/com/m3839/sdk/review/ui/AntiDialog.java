/*
 * Blocking dialog built from a list of PopConfigBean items. show and update keep the last type 1
 * item as exitItem, which supplies the text, tips, link and buttons, and the last type 2 item as
 * popupItem; without a type 1 item nothing is shown. initUI maps up to two buttons of exitItem to
 * confirm and cancel. Each click goes through handleAction, which turns the button's action string
 * into a listener call, a dismiss or a process kill. Back presses and outside touches cannot close
 * it.
 */
package com.m3839.sdk.review.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.review.ActionBean;
import com.m3839.sdk.review.LinkBean;
import com.m3839.sdk.review.PopConfigBean;
import com.m3839.sdk.review.R;

import java.util.ArrayList;
import java.util.List;

public class AntiDialog extends AbstractDialog {

    public OnDialogActionListener listener;
    /**
     * Holds a copy of the last list passed to show or update.
     */
    public List<PopConfigBean> items = new ArrayList<>();
    public TextView publicPolicyText;
    public TextView warmTipText;
    public TextView detailText;

    public PopConfigBean exitItem;

    public PopConfigBean popupItem;

    /**
     * Receives the three button outcomes that handleAction dispatches.
     */
    public interface OnDialogActionListener {

        void onRealNameRegister();

        void onExitGame();

        void onExitPopup(PopConfigBean popupItem);
    }

    /**
     * Does nothing unless the dialog is open. The cancel text is cleared first, and that is the
     * only thing that clears it when exitItem has no buttons, because initUI then leaves the
     * buttons alone.
     */
    public void update(List<PopConfigBean> list) {
        LogUtils.i(TAG, "update 22");
        if (!isShowing()) return;
        items.clear();
        items.addAll(list);
        setCancel("");
        int size = items != null ? items.size() : 0;
        for (int i = 0; i < size; i++) {
            PopConfigBean item = items.get(i);
            if (item != null) {
                switch (item.type) {
                    case 1: {
                        exitItem = item;
                    }
                    break;
                    case 2 : {
                        popupItem = item;
                    }
                    break;
                }
            }
        }
        if (exitItem == null) {
            return;
        }
        initUI();
        initAfterUI();
    }


    @Override
    public int getLayoutId() {
        return R.layout.review_anti_content;
    }

    /**
     * On Android N and later, the two-argument Html.fromHtml with the legacy flag is used, since
     * the one-argument form is deprecated there. Empty content leaves the previous text, and the
     * detail line shows only when the link has both a name and a url.
     */
    @Override
    public void initUI() {
        if (exitItem == null) return;
        if (!TextUtils.isEmpty(exitItem.content)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                publicPolicyText.setText(Html.fromHtml(exitItem.content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                publicPolicyText.setText(Html.fromHtml(exitItem.content));
            }
        }
        List<String> tips = exitItem.tips;
        if (tips != null && tips.size() != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                warmTipText.setText(Html.fromHtml(joinLines(exitItem.tips), Html.FROM_HTML_MODE_LEGACY));
            } else {
                warmTipText.setText(Html.fromHtml(joinLines(exitItem.tips)));
            }
            warmTipText.setVisibility(View.VISIBLE);
        } else {
            warmTipText.setVisibility(View.GONE);
        }
        LinkBean linkBean = exitItem.linkBean;
        if (linkBean != null && !TextUtils.isEmpty(linkBean.name) && !TextUtils.isEmpty(exitItem.linkBean.url)) {
            detailText.setText(exitItem.linkBean.name);
            detailText.setVisibility(View.VISIBLE);
        } else {
            detailText.setVisibility(View.GONE);
        }
        // With one button, the confirm label and action come from button 0 and the cancel text is
        // empty. With two buttons, button 0 goes on cancel and button 1 on confirm, replacing the
        // listener just set; for ["A","B"], cancel runs A and confirm runs B. Any further buttons
        // are ignored.
        if (exitItem.buttonBeanList != null && exitItem.buttonBeanList.size() > 0) {
            setConfirm(exitItem.buttonBeanList.get(0).text);
            setCancel("");
            setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listeners read exitItem when clicked, so after an update they act on the
                    // new item's buttons.
                    handleAction(AntiDialog.this, exitItem.buttonBeanList.get(0));
                }
            });
            if (exitItem.buttonBeanList.size() > 1) {
                setConfirm(exitItem.buttonBeanList.get(1).text);
                setCancel(exitItem.buttonBeanList.get(0).text);
                setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleAction(AntiDialog.this, exitItem.buttonBeanList.get(1));
                    }
                });
                setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleAction(AntiDialog.this, exitItem.buttonBeanList.get(0));
                    }
                });
            }
        }
    }

    /**
     * Unknown action strings do nothing. "wssfxx" keeps the dialog open and ignores fast repeat
     * clicks. "exit_game" closes the dialog and notifies the listener before marking init as not
     * done and killing all processes. "exit_popup" passes popupItem, possibly null, before
     * closing.
     */
    public static void handleAction(AntiDialog dialog, ActionBean actionBean) {
        switch (actionBean.action) {
            case "wssfxx": {
                if (ConditionUtils.isFastDoubleClick()) return;
                if (dialog.listener != null) {
                    dialog.listener.onRealNameRegister();
                }
            }
            break;
            case "exit_game": { // 退出游戏
                dialog.dismiss();
                if (dialog.listener != null) {
                    dialog.listener.onExitGame();
                }
                CommonMananger.getInstance().setInitOk(false);
                AppUtils.killAllProcess(dialog.getActivity());
            }
            break;
            case "exit_popup": { // 退出弹框
                if (dialog.listener != null) {
                    dialog.listener.onExitPopup(dialog.popupItem);
                }
                dialog.dismiss();
            }
            break;
        }
    }

    /**
     * The detail click reads exitItem when clicked and opens the url only when isValidHttpUrl
     * accepts it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        publicPolicyText = (TextView) findViewById(R.id.tv_public_policy);
        warmTipText = (TextView) findViewById(R.id.tv_warm_tip);
        detailText = (TextView) findViewById(R.id.tv_detail);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitItem != null && exitItem.linkBean != null && StringUtils.isValidHttpUrl(exitItem.linkBean.url)) {
                    Intent action = new Intent();
                    action.setAction(Intent.ACTION_VIEW);
                    action.setData(Uri.parse(exitItem.linkBean.url));
                    getContext().startActivity(action);
                }
            }
        });
    }

    /**
     * Concatenates without any separator, so ["a", "b"] gives "ab"; null gives an empty string.
     */
    public final String joinLines(List<String> texts) {
        if (texts == null) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < texts.size(); i++) {
            builder.append(texts.get(i));
        }
        return builder.toString();
    }

    public void show(Activity activity, List<PopConfigBean> list) {
        // A new show takes its items from this list alone.
        exitItem = null;
        popupItem = null;
        items.clear();
        items.addAll(list);
        int size = items != null ? items.size() : 0;
        for (int i = 0; i < size; i++) {
            PopConfigBean item = items.get(i);
            if (item != null) {
                switch (item.type) {
                    case 1: {
                        exitItem = item;
                    }
                    break;
                    case 2 : {
                        popupItem = item;
                    }
                    break;
                }
            }
        }
        // A list with no type 1 item, such as a single type 2 item, leaves the dialog unshown
        // while items and popupItem still hold that list.
        if (exitItem == null) {
            return;
        }
        super.show(activity);
    }
}
