/*
 * Turns heartbeat results into on-screen prompts for the logged-in user. LoginManager fills
 * activity, userId, userName and callback, then starts the heartbeat. Each ReviewInfo that arrives
 * in handleResult resets CountdownTimer and is routed by dispatchTips to a blocking AntiDialog for
 * type 1 items or a short-lived float tip for type 2. Dialog buttons report back through callback,
 * cast to LoginManager, with codes 2005 and 2008. The lifecycle callbacks follow the resumed
 * activity and pause the countdown while the app is in the background; release undoes the
 * heartbeat listener, the timer, the lifecycle registration and the dialog.
 */
package com.m3839.sdk.review;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.view.floatview.HykbFloatView;
import com.m3839.sdk.common.view.floatview.OnClickListener;
import com.m3839.sdk.review.ui.AntiDialog;
import com.m3839.sdk.review.ui.RealNameDialog;

import java.util.ArrayList;
import java.util.List;

public class ReviewManager extends AbstractManager implements HeartbeatView, CountdownTimer.TimerCallback {
    public Activity activity;
    public HeartbeatPresenter service;

    /**
     * Every use casts this to LoginManager, so any other ReviewCallback implementation would throw
     * ClassCastException there.
     */
    public ReviewCallback callback;
    public String userId;
    public String userName;

    /**
     * Set by onActivityStopped when the whole app is in the background and cleared by the next
     * onActivityStarted, so the countdown is resumed once per return.
     */
    public boolean inBackground;

    public AntiDialog antiDialog;
    public HykbFloatView floatView;
    public RealNameDialog realNameDialog;
    /**
     * Holds the last link shown in the float tip. The tv_detail handler reads this field instead
     * of its captured link, so a reused float view opens the newest link.
     */
    public LinkBean floatLink;

    public ReviewManager() {
        this.service = new HeartbeatPresenterImpl(this);
        CountdownTimer.getInstance().setCallback(this);
    }

    public static class InstanceHolder {
        public static final ReviewManager instance = new ReviewManager();
    }


    /**
     * code and msg are ignored; the caller always receives 2005.
     */
    @Override
    public void handleExitGameCallback(int code, String msg) { // 退出游戏
        if (callback != null) {
            ((LoginManager) callback).notifyLoginResult(2005, "退出游戏");
        }
    }

    /**
     * The countdown is set and started before any tip is shown. With no popups and no countdowns
     * the offline popup, if the answer has one, is shown alone. With countdowns but no popups any
     * open dialog is closed.
     */
    public void handleResult(ReviewInfo body) { // 弹窗信息
        CountdownTimer.InstanceHolder.instance.setCountdown(body.timeRemaining, body.countdowns);
        CountdownTimer.InstanceHolder.instance.startTimer(body.interval);
        if (body.popConfigs.size() == 0 && body.countdowns.size() == 0) {
            List<PopConfigBean> popConfigBeans = new ArrayList<>();
            if (body.offline != null) {
                popConfigBeans.add(body.offline);
            }
            dispatchTips(popConfigBeans);
        } else if (body.popConfigs.size() == 0) {
            dismissAntiDialog();
        } else {
            // Whenever popConfigs is non-empty it is dispatched alone, whatever countdowns holds.
            dispatchTips(body.popConfigs);
        }
    }

    /**
     * With one item, type 1 opens the dialog, type 2 shows a float tip and any other type does
     * nothing. With two items, the dialog opens with both only if one of them is type 1, so two
     * type 2 items show nothing. Three or more items show nothing.
     */
    public final void dispatchTips(List<PopConfigBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        if (list.size() == 1) {
            PopConfigBean popConfigBean = list.get(0);
            switch (popConfigBean.type) {
                case 1: {
                    showAntiDialog(list);
                }
                break;
                case 2: {
                    showFloatTip(popConfigBean);
                }
                break;
            }
        } else if (list.size() == 2) {
            if (list.get(0).type == 1 || list.get(1).type == 1) {
                showAntiDialog(list);
            }
        }
    }

    /**
     * Forwards the code together with the userId stored at login.
     */
    public void notifyState(int code) {
        ((HeartbeatPresenterImpl) this.service).sendHeartbeat(userId, code);
    }

    /**
     * The float tip is cancelled first so the dialog does not open over it. The dialog and its
     * listener are built once and kept until dismissAntiDialog clears them; an open dialog is
     * refreshed in place instead of being shown again.
     */
    public final void showAntiDialog(List<PopConfigBean> list) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (floatView != null) {
            floatView.cancel();
        }
        if (list.size() <= 0) return;
        if (antiDialog == null) {
            antiDialog = new AntiDialog();
            antiDialog.listener = new AntiDialog.OnDialogActionListener() {
                @Override
                public void onRealNameRegister() {
                    // The real-name dialog is built once, and userName is copied into it only at
                    // that time.
                    if (realNameDialog == null) {
                        realNameDialog = new RealNameDialog();
                        realNameDialog.userName = userName;
                        realNameDialog.listener = new RealNameCallback(ReviewManager.this);
                    }
                    realNameDialog.show(activity);
                }

                @Override
                public void onExitGame() {
                    if (callback != null) {
                        ((LoginManager) callback).notifyLoginResult(2005, "退出游戏");
                    }
                }

                // The dialog's type 2 item becomes a float tip; when there is none, showFloatTip
                // returns at once. Code 2008 is then reported.
                @Override
                public void onExitPopup(PopConfigBean popupItem) {
                    showFloatTip(popupItem);
                    if (callback != null) {
                        ((LoginManager) callback).notifyLoginResult(2008, "防沉迷弹窗关闭");
                    }
                }
            };
        }
        if (antiDialog.isShowing()) {
            antiDialog.update(list);
        } else {
            antiDialog.show(activity, list);
        }
    }

    /**
     * Detaches the heartbeat listener and stops the countdown, then unregisters the lifecycle
     * callbacks through the still-set activity and closes the dialog.
     */
    public void release() {
        ((HeartbeatPresenterImpl) service).model.listener = null;
        CountdownTimer.InstanceHolder.instance.stopTimer();
        unregisterLifecycle();
        dismissAntiDialog();
    }

    public final void showFloatTip(PopConfigBean popConfig) {
        if (popConfig == null) {
            return;
        }
        String content = popConfig.content;
        final LinkBean link = popConfig.linkBean;
        floatLink = link;
        // An existing float view on the current activity is reused and only its texts and link
        // change. Without a link the detail text is empty.
        if (floatView != null && floatView.activity == activity) {
            floatView.setText(R.id.tv_tip, Html.fromHtml(content));
            floatView.setText(R.id.tv_detail, link != null ? link.name : "");
            floatView.show();
        } else {
            // A new view is built when none exists or the activity has changed. It is shown for 5
            // * 1000 = 5000 ms in the top start corner, 8 dp down.
            floatView = new HykbFloatView(activity)
                    .setDuration(5 * 1000)
                    .setView(R.layout.review_anti_float_pop)
                    .setGravity(Gravity.START | Gravity.TOP)
                    .setYOffset(ScreenUtils.dip2px(activity, 8.0F))
                    .setText(R.id.tv_tip, Html.fromHtml(content))
                    .setText(R.id.tv_detail, link != null ? link.name : "")
                    .setOnClickListener(R.id.iv_close, new OnClickListener() {
                        @Override
                        public void onClick(HykbFloatView floatView, View view) {
                            floatView.cancel();
                            // Clearing the field makes the next tip build a fresh view.
                            ReviewManager.this.floatView = null;
                        }
                    })
                    .setOnClickListener(R.id.tv_detail, new OnClickListener() {
                        @Override
                        public void onClick(HykbFloatView floatView, View view) {
                            // Opens only a non-empty url, using the activity held at click time.
                            if (floatLink != null && !TextUtils.isEmpty(floatLink.url)) {
                                Intent action = new Intent();
                                action.setAction(Intent.ACTION_VIEW);
                                action.setData(Uri.parse(floatLink.url));
                                activity.startActivity(action);
                            }
                        }
                    })
                    .show();
        }
    }

    public final void unregisterLifecycle() {
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks
            = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only a return from the background resumes the countdown; ordinary switches between
            // activities skip this.
            if (inBackground) {
                CountdownTimer timer = CountdownTimer.InstanceHolder.instance;
                timer.paused = false;
                timer.handler.post(timer.countdownRunnable);
                inBackground = false;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Keeps activity pointing at the last resumed one, so later dialogs and float tips
            // attach to the screen in front.
            ReviewManager manager = InstanceHolder.instance;
            if (manager.activity.equals(activity)) {
                return;
            }
            manager.activity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Switching between the app's own activities stops one activity but leaves the app in
            // front, so the countdown keeps running.
            if (AppUtils.isAppIsInBackground(activity)) {
                inBackground = true;
                CountdownTimer.InstanceHolder.instance.paused = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public final void dismissAntiDialog() {
        // Nulling the field makes the next showAntiDialog build a new dialog, because a dismissed
        // one is not reused.
        if (antiDialog != null) {
            antiDialog.dismiss();
            antiDialog = null;
        }
    }
}
