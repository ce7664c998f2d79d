/*
 * Runs the SDK login flow and receives its results. startLogin checks the activity, the network,
 * repeated taps and SDK setup, then takes one of three paths: read account values from a content
 * provider and hand them to the presenter, attach or restart a headless login fragment, or show a
 * web login dialog. Results come back through the LoginVerifyListener methods. These report a
 * failure, clear the session and show a limit dialog, or build the user from cached state and
 * notify the callback. The activity and callback stored by startLogin or startLoginWithUserInfo
 * are what those later methods use, so one of the two must run first.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;

/**
 * Receives login outcomes as LoginVerifyListener. The presenter built here is handed this
 * instance to report back to.
 */
public class LoginManager extends AbstractManager implements LoginVerifyListener {
    /**
     * Built once in the constructor as a UserInfoAuthenticator, and several methods cast it back
     * to that type, so assigning any other LoginPresenter here would make those casts throw
     * ClassCastException.
     */
    public LoginPresenter presenter;
    public LoginCallback callback;
    /**
     * Set by onLoginSuccess and set back to null by release and clearSession.
     */
    public HykbUser user;
    /**
     * Created on first use and then reused, with its click listeners replaced each time it is
     * shown.
     */
    public LimitDialog limitDialog;
    /**
     * Created once together with its listener, then shown again on later web logins.
     */
    public LoginWebDialog webDialog;

    public LoginManager() {
        this.presenter = new UserInfoAuthenticator(this);
    }

    /**
     * Each early exit except the repeated-tap guard reports a code through callback, so the caller
     * always hears back unless it tapped twice too quickly.
     */
    public void startLogin(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        if (activity == null) {
            callback.onResult(CommonRespCodeBean.errorParam());
            return;
        }

        // The activity is stored before this check because showNetworkBadDialog shows its dialog
        // on this.activity.
        if (!NetworkUtils.isConnected(activity)) {
            // 拦截未联网状态
            showNetworkBadDialog();
            callback.onResult(CommonRespCodeBean.errorNetwork());
            return;
        }
        // Filter out quickly click
        if (ConditionUtils.isFastDoubleClick()) {
            // A repeated tap ends here without any result reaching the callback.
            LogUtils.i(TAG,"isFastDoubleClick == true");
            return;
        }
        // SDK must be initialized
        if (!CommonMananger.getInstance().isInitOk()) {
            callback.onResult(CommonRespCodeBean.errorInitNot());
            return;
        }

        // The provider path needs both checks to pass; otherwise the fragment path or the web
        // dialog is used.
        if(AppUtils.checkHykbTollVersionCode(activity)
                && AppUtils.isQuickPlayRuntime(activity)){
            // 极速试玩环境：从内容提供者读取账号信息
            Uri uri = Uri.parse("content://com.hykb.cloudgame/getAuth");
            // The four account values travel in the cursor's extras Bundle, not in its rows, and
            // the cursor is closed once they are passed on.
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            Bundle bundle = cursor.getExtras();
            String mSdkUserId = bundle.getString("user_info_sdk_id");
            String mSdkUserToken = bundle.getString("user_info_sdk_token");
            String mSdkUserType = bundle.getString("user_info_sdk_type");
            String mSdkUserNick = bundle.getString("user_info_sdk_nick");
            ((UserInfoAuthenticator)presenter).loginWithUserInfo(mSdkUserId, mSdkUserToken, mSdkUserType, mSdkUserNick);
            cursor.close();
        } else if (AppUtils.checkHykbVersionCode(activity)) {
            // Looking the fragment up by tag means a second call restarts the existing fragment
            // instead of adding another one; only a newly added fragment gets its listener
            // assigned.
            LoginFragment fragment = (LoginFragment) activity.getFragmentManager()
                    .findFragmentByTag("com.hykb.sdk:login");
            if (fragment == null) {
                fragment = new LoginFragment();
                activity.getFragmentManager().beginTransaction()
                        .add(fragment, "com.hykb.sdk:login")
                        .commitAllowingStateLoss();
                fragment.loginListener = new FragmentLoginListener(this);
            }else{
                // 复用已存在的登录fragment
                fragment.start();
            }
        } else {
            // 通用登录
            if(webDialog == null){
                // Building the dialog and its listener only once means later calls reshow the same
                // instance, which onLoginSuccess can then dismiss.
                webDialog = new LoginWebDialog();
                webDialog.listener = new WebLoginListener(this);
            }
            webDialog.show(activity);
        }
    }

    /**
     * Skips every check in startLogin and goes straight to the presenter, storing activity and
     * callback for the listener methods that report the outcome.
     */
    public void startLoginWithUserInfo(Activity activity,String userId, String
            userToken, String userType, String userNick, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        ((UserInfoAuthenticator) presenter).loginWithUserInfo(userId, userToken,userType, userNick);
    }

    /**
     * Drops the activity, callback and user, so later results are not delivered; the two dialogs
     * are kept for reuse.
     */
    public void release() {
        activity = null;
        this.callback = null;
        user = null;
    }
    
    /**
     * Clears the cached login storage as well as the in-memory user, so onLoginSuccess has no
     * stale state to rebuild from.
     */
    public void clearSession(Activity activity) {
        SharedDataUtil.clearCache(activity);
        user = null;
    }

    /**
     * The instance is created when InstanceHolder is first loaded, which the JVM does lazily and
     * thread-safely.
     */
    public static class InstanceHolder {
        public static final LoginManager instance = new LoginManager();
    }

    @Override
    public void reportLoginFailure(int code, String msg) {
        // The failure is logged even when no callback is set, for example after release.
        LogUtils.i(TAG, "onLoginFailure code:" + code + ",msg:" + msg);
        CommonRespCodeBean bean = new CommonRespCodeBean(code, msg);
        if (callback != null) {
            callback.onResult(bean);
        }
    }

    @Override
    public void handleLoginLimit(String tips, String cancel, int cancelCode, String confirm, int confirmCode) {
        // 清除登录存储
        clearSession(activity);
        // 显示登录限制弹窗
        showLoginLimitDialog(tips, cancel, cancelCode, confirm, confirmCode);
    }

    @Override
    public void onLoginLimit(String tips, String cancel, int cancelCode, String confirm, int confirmCode) {
        // 清除登录存储
        clearSession(activity);
        // 显示登录限制弹窗
        showLoginLimitDialog(tips, cancel, cancelCode, confirm, confirmCode);
    }


    @Override
    public void showNetworkBadDialog() {
        final NetworkBadDialog dialog = new NetworkBadDialog();
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onResult(CommonRespCodeBean.errorExitGame());
                }
                AppUtils.killAllProcess(activity);
            }
        });
        dialog.show(activity);
    }


    /**
     * Both listeners are rebuilt on every call so a reused dialog reports this call's cancelCode
     * and confirmCode, not those of an earlier call.
     */
    public void showLoginLimitDialog(String tips, String cancel, int cancelCode, String confirm, int confirmCode) {
        LogUtils.i(TAG, "showLoginLimitDialog");
        if (limitDialog == null) {
            limitDialog = new LimitDialog();
        }
        limitDialog.setOnCancelClickListener(new LimitCancelListener(limitDialog,cancelCode));
        limitDialog.setOnConfirmClickListener(new LimitConfirmListener(limitDialog,confirmCode));
        limitDialog.setContent(tips)
                .setCancel(cancel)
                .setConfirm(confirm)
                .show(activity);
    }

    @Override
    public void onLoginSuccess(LoginInfo info) {
        if(webDialog != null){
            webDialog.dismiss();
        }
        if(limitDialog != null){
            limitDialog.dismiss();
        }
        // 若登录成功，则构造用户信息对象
        String state = SharedDataUtil.getUserState();
        if (!TextUtils.isEmpty(state)) {
            String[] values = state.split("\\|");
            if (values != null && values.length > 0) {
                user = new HykbUser(values[0], SharedDataUtil.getUserNick(), values[1], values[2]);
                LoginPresenter presenter = InstanceHolder.instance.presenter;
                String accessToken = presenter == null ? null : ((UserInfoAuthenticator)presenter).accessToken;
                user.setAccessToken(accessToken);
            }
        }

        // 发送登录成功消息
        if (callback != null) {
            // The callback gets the code and message pair rather than the bean, which is what
            // separates success from the error paths.
            CommonRespCodeBean bean = CommonRespCodeBean.errorLoginSuccess();
            callback.onResult(bean.getCode(),bean.getMsg());
        }
    }
}
