/*
 * Shared login coordinator, used through InstanceHolder.instance. login checks the network and a
 * double-click guard, then shows one reused LoginDialog wired back to this object. onLoginSuccess
 * stores the user, reports code 1000 and starts the review side: it points the ReviewManager
 * singleton at this manager, starts its heartbeat, registers its lifecycle callbacks and starts
 * CountdownManager polling once. Every outcome, including real-name results arriving on
 * SubjectBus, reaches the caller through notifyLoginResult, which passes the current user
 * (possibly null) with a code and a message.
 */
package com.m3839.sdk.review;

import android.app.Activity;

import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.event.SubjectBus;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.review.bean.User;
import com.m3839.sdk.review.listener.LoginListener;
import com.m3839.sdk.review.ui.LoginDialog;

import java.util.Observable;
import java.util.Observer;

public class LoginManager extends AbstractManager implements LoginView, LoginDialog.LoginAction, LoginDialog.RegisterAction, LoginDialog.LoginHost, CountdownManager.TimerCallback, ReviewCallback {
    public Activity activity;
    public LoginPresenter presenter;

    public LoginDialog loginDialog;

    public TipDialog tipDialog;

    public LoginListener loginListener;

    public User user;

    public LoginManager() {
        this.presenter = new LoginPresenterImpl(this);
        observeRealNameResult();
    }

    /**
     * Runs once, from the constructor. Updates are ignored until a user has logged in, and the
     * argument is cast to BirthdayInfo, so any other type posted on this topic throws
     * ClassCastException.
     */
    public final void observeRealNameResult() { // 实名结果
        SubjectBus.get().observe("review_real_name_birthday", new Observer() {
            @Override
            public void update(Observable instance, Object arg) {
                if (user != null && arg != null) {
                    BirthdayInfo birthdayInfo = (BirthdayInfo) arg;
                    user.setBirthday(birthdayInfo.birthday);
                    user.setAge(birthdayInfo.age);
                    notifyLoginResult(2009, "实名认证弹窗的关闭");
                }
            }
        });
    }


    @Override
    public void handleExitGameCallback(int code, String msg) { // 退出游戏
        if (loginListener != null) {
            loginListener.onLoginFinished(user, code, msg);
        }
    }

    public void login(Activity activity, LoginListener listener) {
        // This check runs before the dialog is set up; the listener is stored first so that this
        // call's listener receives 1009.
        if (!NetworkUtils.isConnected(activity)) {
            this.loginListener = listener;
            showNetworkBadDialog();
            notifyLoginResult(1009, "网络异常，请检查网络");
            return;
        }
        // A rejected fast repeat click returns without any report and leaves the earlier activity
        // and listener in place.
        if (ConditionUtils.isFastDoubleClick()) {
            return;
        }

        this.activity = activity;
        this.loginListener = listener;

        // The dialog is built once and reused, so later calls only show it again on the new
        // activity.
        if (loginDialog == null) {
            loginDialog = new LoginDialog();
            loginDialog.loginAction = this;
            loginDialog.registerAction = this;
            loginDialog.loginHost = this;
        }
        loginDialog.show(activity);
    }

    public void onLoginSuccess(User user) { // 登录、注册成功
        this.user = user;
        notifyLoginResult(1000, "登录成功");
        // 关闭登录、注册弹窗
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        // 开启心跳服务
        ReviewManager reviewManager = ReviewManager.InstanceHolder.instance;
        String userId = user.getUserId();
        String userName = user.getUserName();
        // These fields are set before the heartbeat starts, since ReviewManager reads callback,
        // activity and userId when it handles results and sends heartbeats.
        reviewManager.callback = this;
        reviewManager.activity = activity;
        reviewManager.userId = userId;
        reviewManager.userName = userName;
        ((HeartbeatPresenterImpl) reviewManager.service).startHeartbeat(userId, 0L);
        if (reviewManager.activity != null) {
            reviewManager.activity.getApplication().registerActivityLifecycleCallbacks(reviewManager.lifecycleCallbacks);
        }
        CountdownManager countdownManager = CountdownManager.Instance.instance;
        countdownManager.listener = this;
        // The started flag keeps the poll task from being posted twice on a repeat login; a later
        // login only swaps the listener.
        if (!countdownManager.started) {
            countdownManager.handler.post(countdownManager.pollTask);
            countdownManager.started = true;
            countdownManager.paused = false;
        }
    }

    public void notifyLoginResult(int code, String msg) { // 通知登录结果
        if (loginListener != null) {
            loginListener.onLoginFinished(user, code, msg);
        }
    }

    public static class InstanceHolder {
        public static final LoginManager instance = new LoginManager();
    }

}
