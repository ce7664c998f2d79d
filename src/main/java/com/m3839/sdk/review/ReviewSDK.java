/*
 * Static entry point for the host game. init stores the activity, game id, orientation and
 * network-failure texts in CommonMananger, which the request code reads for headers and params, so
 * it should run before login or pay. Login, account switch and pay delegate to the LoginManager
 * and PaymentManager singletons.
 */
package com.m3839.sdk.review;

import android.app.Activity;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.event.SubjectBus;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.review.bean.User;
import com.m3839.sdk.review.listener.LoginListener;
import com.m3839.sdk.review.listener.PayListener;

public class ReviewSDK {

    public static void setDebug(boolean debug) {
        LogUtils.setDebug(debug);
    }

    public static void releaseSDK() {
        // Unlike logout, this always clears the user and also releases the
        // review_real_name_birthday key on SubjectBus, but it leaves preferences untouched.
        LoginManager.InstanceHolder.instance.user = null;
        ReviewManager.InstanceHolder.instance.release();
        SubjectBus.get().release("review_real_name_birthday");
    }

    public static void init(Activity context, String gameId, int orientation) {
        CommonMananger.getInstance().setContext(context);
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setOrientation(orientation);

        CommonMananger.getInstance().setNetworkBadContent("检测到当前网络异常，为了保证您的游戏体验，请检查后重新进入游戏~");
        CommonMananger.getInstance().setNetworkBadTips("温馨提示：未成年人（未满18周岁）账号，可在周五、周六、周日及法定节假日晚上20点至21点正常进行游戏体验，其他时间无法进入游戏。");
    }

    public static void switchAccount(Activity activity, LoginListener listener) {
        // Same call as login, so switching simply runs the login flow again.
        LoginManager.InstanceHolder.instance.login(activity, listener);
    }

    public static void login(Activity activity, LoginListener listener) {
        LoginManager.InstanceHolder.instance.login(activity, listener);
    }

    public static User getUser() {
        return LoginManager.InstanceHolder.instance.user;
    }

    public static void logout(final Activity activity) {
        LoginManager loginManager = LoginManager.InstanceHolder.instance;
        // Review state is released only when a user is logged in; the preferences cache is cleared
        // either way.
        if (loginManager.user != null) {
            ReviewManager.InstanceHolder.instance.release();
            loginManager.user = null;
        }
        PreferencesUtils.clearCache(activity);
    }

    public static void pay(Activity activity, int money, String orderId, PayListener
            listener) {
        PaymentManager.Instance.instance.startPay(activity, money, orderId, listener);
    }

}
