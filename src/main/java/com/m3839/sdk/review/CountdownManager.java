/*
 * Runs a repeating login check on the main thread. pollTask, posted to handler, takes the
 * logged-in user from the listener and posts userId, token and gameId to the check-login URL. It
 * then reposts itself every 7000 ms until stopped is set. The listener is the shared state that
 * links this timer to the login flow.
 */
package com.m3839.sdk.review;

import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.IHttpManager;
import com.m3839.sdk.review.bean.User;

import java.util.HashMap;

public class CountdownManager {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean stopped = false;
    public boolean paused = false;
    public boolean started = false;
    public TimerCallback listener;  // 回调接口
    public static class Instance {
        /**
         * Holder idiom: the single instance is built on first access to Instance.
         */
        public static final CountdownManager instance = new CountdownManager();
    }

    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            TimerCallback callback = listener;
            if (callback != null) {
                // Assumes the listener is a LoginManager; any other TimerCallback fails this cast.
                LoginManager loginManager = (LoginManager) callback;
                User user = loginManager.user;
                if (user != null) {
                    String userId = user.getUserId();
                    String token = user.getToken();
                    LoginPresenterImpl loginPresenter = (LoginPresenterImpl) loginManager.presenter;
                    CheckLoginResultListener resultListener = new CheckLoginResultListener(loginPresenter);
                    LoginModelImpl loginModel = (LoginModelImpl) loginPresenter.model;
                    IHttpManager httpManager = GlobalManager.getInstance().getHttpManager();
                    String url = LoginModelImpl.checkLoginUrl;
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("userId", userId);
                    params.put("token", token);
                    params.put("gameId", CommonMananger.getInstance().getGameId());
                    httpManager.requestPost(url, params, ApiHeaders.buildHeaders(),
                            new CheckLoginRequestListener(loginModel, resultListener));
                }
            }

            // Checked after the request, so setting stopped ends polling only after the current
            // run. With no listener or no user, the loop still keeps going.
            if (!stopped) {
                handler.postDelayed(this, 7000);
            }
        }
    };

    // 定义回调接口
    public interface TimerCallback {
    }
}
