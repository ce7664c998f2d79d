/*
 * Runs as a process-wide singleton whose single Runnable reposts itself on the main looper every
 * second while running. Each tick casts callback to ReviewManager, so setCallback must supply one
 * before startTimer. setCountdown supplies the seconds left and the pops checked on each tick.
 * stopTimer clears running and the queued tick together.
 */
package com.m3839.sdk.review;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 每秒递减剩余时间：到达倒计时弹窗的 moment 时显示它，每 interval 秒再次上报；paused 时停止走动
 */
public class CountdownTimer {

    public interface TimerCallback {
    }

    public static class InstanceHolder {
        public static final CountdownTimer instance = new CountdownTimer();
    }

    public static CountdownTimer getInstance() {
        return InstanceHolder.instance;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public TimerCallback callback;
    public boolean running;
    public boolean paused;
    public int remaining;
    public int interval;
    public int elapsed;
    public List<PopConfigBean> countdowns = new ArrayList<>();

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    public void setCountdown(int timeRemaining, List<PopConfigBean> list) {
        remaining = timeRemaining;
        // Copies the list so later changes by the caller do not affect ticking; null becomes an
        // empty list.
        countdowns = list == null ? new ArrayList<PopConfigBean>() : new ArrayList<>(list);
    }

    public void startTimer(int interval) {
        this.interval = interval;
        // Restarting resets elapsed, so the report phase begins again; a timer that is already
        // running is not posted twice.
        elapsed = 0;
        if (!running) {
            running = true;
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    public void stopTimer() {
        running = false;
        handler.removeCallbacks(countdownRunnable);
    }

    public final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes itself first so that only one tick is ever queued.
            handler.removeCallbacks(this);
            // A paused tick returns without reposting, so clearing paused alone does not resume
            // ticking.
            if (!running || paused) {
                return;
            }
            ReviewManager manager = (ReviewManager) callback;
            elapsed++;
            boolean timeUp = false;
            if (remaining > 0) {
                remaining--;
                for (PopConfigBean popConfig : countdowns) {
                    if (popConfig.moment == remaining) {
                        manager.dispatchTips(Collections.singletonList(popConfig));
                    }
                }
                // E.g. remaining 1 becomes 0 here, so this tick reports at once even if it falls
                // between intervals; with interval 30, routine reports fall at elapsed 30, 60 and
                // so on.
                timeUp = remaining == 0;
            }
            // 每 interval 秒上报一次；时间用完时立即上报以取得服务端的结果
            if (timeUp || (interval > 0 && elapsed % interval == 0)) {
                manager.notifyState(0);
            }
            handler.postDelayed(this, 1000);
        }
    };
}
