/*
 * Wraps an Android Dialog that is rebuilt whenever it is shown on a different activity. show
 * creates the Dialog, whose onCreate runs initView, then the subclass initUI, then initAfterUI.
 * initView sets the shared frame layout, inflates the subclass layout into its body and looks up
 * the four text views. The setters only store values, which reach the views through initAfterUI,
 * either at creation or on a repeat show. The click wrappers read the listener fields at click
 * time, so listeners set after showing still take effect.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m3839.sdk.common.R;

/**
 * 通用弹窗：标题、内容、确认与取消按钮，子类的布局放在弹窗主体中。
 * 设置的文字在 initAfterUI 时写入控件；取消（或确认）文字为空时隐藏该按钮。
 */
public abstract class AbstractDialog {

    public final String TAG = getClass().getSimpleName();

    public Activity activity;
    public Dialog dialog;

    public String title;
    public String content;
    public String confirm;
    public String cancel;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;

    public TextView titleText;
    public TextView contentText;
    public TextView confirmText;
    public TextView cancelText;

    /**
     * 弹窗主体中的布局
     */
    public abstract int getLayoutId();

    /**
     * 子类在控件创建后填充内容
     */
    public void initUI() {
    }

    /**
     * Needs dialog to be set already; the frame layout must hold the four ids, or
     * setOnClickListener below throws NullPointerException.
     */
    public void initView(Bundle savedInstanceState) {
        dialog.setContentView(R.layout.hykb_common_dialog_abstract_body);
        ViewGroup body = (ViewGroup) dialog.findViewById(R.id.dialog_content_layout);
        // With attachToRoot true, the subclass layout is added straight into the body container.
        LayoutInflater.from(activity).inflate(getLayoutId(), body, true);
        titleText = (TextView) findViewById(R.id.title_txt);
        contentText = (TextView) findViewById(R.id.content_txt);
        confirmText = (TextView) findViewById(R.id.confirm_txt);
        cancelText = (TextView) findViewById(R.id.cancel_txt);
        // The wrapper stays bound to the view and looks up confirmListener at click time, so
        // replacing the listener later needs no rebinding.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });
    }

    /**
     * 把保存的文字写入控件
     */
    public void initAfterUI() {
        applyText(titleText, title);
        applyText(contentText, content);
        applyText(confirmText, confirm);
        applyText(cancelText, cancel);
    }

    private static void applyText(TextView view, String text) {
        if (view == null) {
            return;
        }
        // For example, when setCancel is never called, cancel stays null and the cancel button is
        // hidden; an empty confirm hides the confirm button the same way.
        if (TextUtils.isEmpty(text)) {
            // 内容控件属于子类布局，保留其原有文字
            if (view.getId() != R.id.content_txt) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        view.setText(text);
        // Visibility is set again because an earlier call may have hidden the view.
        view.setVisibility(View.VISIBLE);
    }

    public AbstractDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AbstractDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public AbstractDialog setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public AbstractDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public AbstractDialog setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public AbstractDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * 在 activity 上显示；同一 activity 上已在显示时只刷新文字
     */
    public void show(Activity activity) {
        // Skips a null or finishing activity, so no window is added to an activity that is
        // closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Refreshing in place keeps the same Dialog; with a different activity the old window is
        // dismissed and a new Dialog is created.
        if (isShowing() && activity == this.activity) {
            initAfterUI();
            return;
        }
        // Dismissing first leaves at most one window from this wrapper on screen when it moves to
        // another activity.
        dismiss();
        this.activity = activity;
        dialog = new Dialog(activity, R.style.CommonDlgTheme) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                initView(savedInstanceState);
                initUI();
                // Runs after initUI, so the stored texts replace whatever the subclass wrote into
                // the title and buttons.
                initAfterUI();
            }
        };
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        // Before the first show, dialog and activity are both null, so this returns null.
        return dialog != null ? dialog.getContext() : activity;
    }

    public View findViewById(int id) {
        // Works only once show has created the Dialog; before that, dialog is null and this
        // throws.
        return dialog.findViewById(id);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        // Meant to be called from initUI, when the Dialog exists; it throws if called before the
        // first show.
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
