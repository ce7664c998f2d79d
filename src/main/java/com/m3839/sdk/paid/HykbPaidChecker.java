/*
 * Starts a license check for a game. checkLicense makes sure a config asset exists, checks its
 * arguments, saves them in PaidConfig's static fields and in the common manager, then opens
 * HykbCheckActivity. A missing config only shows a toast, while bad arguments throw PaidException.
 * release stops anti-addiction and clears the cached user data.
 */
package com.m3839.sdk.paid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.user.UserManager;

import java.lang.ref.WeakReference;

public class HykbPaidChecker {

    /**
     * 校验参数，保存配置并打开检查页面
     */
    public static void checkLicense(Activity activity, String appId, String publicKey, HykbCheckListener listener){
        // This check runs before the argument checks, so a missing config file ends the call
        // quietly with a toast instead of an exception.
        if(!AssetsUtils.hasConfig(activity,"hykb_paid.ini")){
            ToastUtil.showToast(activity,"找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }

        if (activity == null) {
            throw new PaidException("The context cannot be null");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new PaidException("The AppId cannot be empty");
        }
        if (TextUtils.isEmpty(publicKey)) {
            throw new PaidException("The publicKey cannot be empty");
        }
        if (listener == null) {
            throw new PaidException("The hykbcheckListener cannot be null");
        }

        // All settings are stored before startCheck, so they are already in place when the check
        // screen opens.
        PaidConfig.appContext = activity.getApplicationContext();
        CommonMananger.getInstance().setContext(PaidConfig.appContext);
        //设置游戏id
        CommonMananger.getInstance().setGameId(appId);
        // Kept weakly so a finished activity can still be garbage-collected; the application
        // context above is held strongly instead.
        PaidConfig.activityRef = new WeakReference<>(activity);
        PaidConfig.appId  = appId;
        PaidConfig.publicKey = publicKey;
        //检查模式
        PaidConfig.checkMode = 1;
        PaidConfig.listener = listener;
        startCheck(activity);//转场
    }

    /**
     * 设置Log 模式
     *
     * @param isDebug
     */
    public static void setDebugLog(boolean isDebug) {
        LogUtils.setDebug(isDebug);
    }

    /**
     * Starts the screen from the caller's activity, so it runs on top of the game's task.
     */
    private static void startCheck(Activity activity){
        Intent intent=new Intent(activity, HykbCheckActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Stops anti-addiction before clearing the user cache.
     */
    public static void release() {
        // 结束防沉迷
        AntiManager.getInstance().stopAnti();
        //清除用户信息sdk缓存
        UserManager.getInstance().release();
    }
}
