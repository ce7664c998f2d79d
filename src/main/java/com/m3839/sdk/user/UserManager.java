/*
 * Runs a repeating main-thread check that posts the stored user state and game id to the hykb
 * host's user/check endpoint, first at once and then every five minutes. start resets and launches
 * the loop, and release stops it and clears the shared cache. The running flag is shared by the
 * task and the answer callback: a non-1000 answer clears it and calls onUserStatusError at most
 * once until start is called again, and any later run or answer then does nothing. Transport
 * errors are ignored and the loop keeps going.
 */
package com.m3839.sdk.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.user.listener.UserListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 定时向用户服务确认保存的用户仍然有效
 */
public class UserManager {

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    public static final long CHECK_INTERVAL = 5 * 60 * 1000L;

    /**
     * Bound to the main looper, so checkTask and each rescheduling run on the main thread
     * whichever thread calls start.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public UserListener listener;
    /**
     * Read by both the task and the answer callback, and cleared by release or by a failed check.
     */
    public boolean running;

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads Holder, and class
     * initialization makes that happen once.
     */
    private static class Holder {
        private static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return Holder.INSTANCE;
    }

    public final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // A run still queued after release or a failed check returns without re-posting, which
            // ends the loop.
            if (!running) {
                return;
            }
            HashMap<String, Object> params = userParams();
            String url = GlobalManager.getInstance().getApiConfig().apiHykbHost().url + "user/check";
            GlobalManager.getInstance().getHttpManager().requestPost(url, params, null, new SimpleHttpRequestListener() {
                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onResult(String result) throws Exception {
                    // An answer that arrives after release or after an earlier failure is ignored.
                    if (!running) {
                        return;
                    }
                    // A body that is not JSON throws out of onResult; a missing code reads as 0
                    // and counts as a failure.
                    if (new JSONObject(result).optInt("code") != 1000) {
                        // Cleared before the callback, so the already scheduled next run returns
                        // without re-posting and no second error is reported.
                        running = false;
                        if (listener != null) {
                            listener.onUserStatusError();
                        }
                    }
                }
            });
            // The next run is scheduled as soon as the request is sent, not when it answers, so
            // runs stay five minutes apart even when the server is slow.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    /**
     * 上报玩家时带的参数：保存的用户状态与游戏 id
     */
    public static HashMap<String, Object> userParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The saved user state goes out Base64-encoded by EncryptHelper under the key kbu.
        params.put("kbu", EncryptHelper.b64Encode(SharedDataUtil.getUserState()));
        params.put("gameId", CommonMananger.getInstance().getGameId());
        return params;
    }

    public void start(Activity activity, UserListener listener) {
        this.listener = listener;
        // Removing any pending run first means that a repeated start leaves one loop queued, not
        // two.
        handler.removeCallbacks(checkTask);
        running = true;
        // post runs the first check on a later main-loop turn rather than inline inside start.
        handler.post(checkTask);
    }

    /**
     * 停止校验并清除 SDK 缓存的用户
     */
    public void release() {
        running = false;
        handler.removeCallbacks(checkTask);
        listener = null;
        SharedDataUtil.clearCache(CommonMananger.getInstance().getContext());
    }
}
