/*
 * One delayed send starts the cycle. Each send posts the user id, game id and a code to the
 * heartbeat endpoint with the shared API headers. Replies pass through RequestListenerAdapter to
 * resultListener, which turns code 1000 data into a ReviewInfo. view must be a ReviewManager,
 * because the success path casts it.
 */
package com.m3839.sdk.review;

import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 心跳上报；应答解析为 ReviewInfo 交给 ReviewManager
 */
public class HeartbeatPresenterImpl implements HeartbeatPresenter {
    public final HeartbeatView view;
    public final HeartbeatApi model = new HeartbeatApi();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final OnRequestListener resultListener = new OnRequestListener() {
        @Override
        public void loadSuccess(Object result) {
            // A body that is not JSON, a code other than 1000, or missing data all end without a
            // callback, just as request failures do.
            try {
                JSONObject json = new JSONObject((String) result);
                JSONObject data = json.optJSONObject("data");
                if (json.optInt("code") == 1000 && data != null) {
                    ReviewInfo info = new ReviewInfo();
                    info.parse(data);
                    ((ReviewManager) view).handleResult(info);
                }
            } catch (JSONException ignored) {
            }
        }

        @Override
        public void loadFailure(int code, String msg) {
        }
    };

    public HeartbeatPresenterImpl(HeartbeatView view) {
        this.view = view;
        model.listener = resultListener;
    }

    /**
     * delay 毫秒后发送第一次心跳
     */
    public void startHeartbeat(final String userId, long delay) {
        // Restores the listener in case it was cleared, so a restarted heartbeat still reaches
        // resultListener.
        model.listener = resultListener;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sends once with code 0; nothing here repeats the send.
                sendHeartbeat(userId, 0);
            }
        }, delay);
    }

    public void sendHeartbeat(String userId, int code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("code", code);
        GlobalManager.getInstance().getHttpManager().requestPost(HeartbeatApi.heartbeatUrl, params,
                ApiHeaders.buildHeaders(), new RequestListenerAdapter(model, model.listener));
    }
}
