/*
 * Runs a repeating report loop on the main thread. start stores the activity and listener, clears
 * any queued run and posts reportTask. reportTask posts the user parameters to the report endpoint
 * and reschedules itself while running is true. When a reply carries stop=true, showAntiDialog
 * builds one non-cancelable dialog on first use and reuses it after that; its confirm button
 * notifies the listener and kills the app's processes. stopAnti clears running, drops the queued
 * run and dismisses the dialog, so a reply that arrives later no longer opens it.
 */
package com.m3839.sdk.anti;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.user.UserManager;
import com.m3839.sdk.user.listener.UserListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 防沉迷：定时上报玩家，服务端要求停止游戏时弹出防沉迷弹窗
 */
public class AntiManager {

    /**
     * One minute between report runs, in milliseconds: 60 × 1000 = 60000.
     */
    public static final long REPORT_INTERVAL = 60 * 1000L;

    /**
     * Bound to the main looper, so reportTask, and showAntiDialog through it, run on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean paidBiz;
    public boolean running;
    public Activity activity;
    public UserListener listener;
    public AbstractDialog antiDialog;

    private static class Holder {
        private static final AntiManager INSTANCE = new AntiManager();
    }

    public static AntiManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 标记为付费游戏业务
     */
    public void setPaidBiz() {
        paidBiz = true;
    }

    public final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            HashMap<String, Object> params = UserManager.userParams();
            params.put("biz", paidBiz ? "paid" : "");
            String url = GlobalManager.getInstance().getApiConfig().apiHykbHost().url + "anti/report";
            GlobalManager.getInstance().getHttpManager().requestPost(url, params, null, new SimpleHttpRequestListener() {
                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onResult(String result) throws Exception {
                    JSONObject json = new JSONObject(result);
                    // running is checked again because stopAnti may have been called while the
                    // request was in flight.
                    if (running && json.optBoolean("stop")) {
                        showAntiDialog(json.optString("content"));
                    }
                }
            });
            // Reschedules right after the request is queued, so runs are spaced send to send,
            // whether or not a reply ever arrives.
            handler.postDelayed(this, REPORT_INTERVAL);
        }
    };

    /**
     * 开始上报；listener 可为 null，退出游戏时收到 onGameExit
     */
    public void start(Activity activity, UserListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Removing first keeps a repeated start from leaving two loops queued on the handler.
        handler.removeCallbacks(reportTask);
        running = true;
        handler.post(reportTask);
    }

    public final void showAntiDialog(String content) {
        // The dialog and its confirm listener are built only once; the listener reads the activity
        // and listener fields at click time, so values from a later start are the ones used.
        if (antiDialog == null) {
            antiDialog = new AbstractDialog() {
                @Override
                public int getLayoutId() {
                    return R.layout.hykb_anti_dialog_anti;
                }

                @Override
                public void initUI() {
                    setCancelable(false);
                    setCanceledOnTouchOutside(false);
                }
            };
            antiDialog.setConfirm("退出游戏").setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    antiDialog.dismiss();
                    if (listener != null) {
                        listener.onGameExit();
                    }
                    AppUtils.killAllProcess(activity);
                }
            });
        }
        // On the same activity while already showing, this only refreshes the text; on another
        // activity the base class dismisses the old window and builds a new one.
        antiDialog.setContent(content).show(activity);
    }

    /**
     * 停止上报并关闭弹窗
     */
    public void stopAnti() {
        running = false;
        handler.removeCallbacks(reportTask);
        if (antiDialog != null) {
            antiDialog.dismiss();
        }
    }
}
