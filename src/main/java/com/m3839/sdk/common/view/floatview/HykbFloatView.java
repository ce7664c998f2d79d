/*
 * Inflates a view from a layout and configures it through chained setters. show attaches the view
 * to the activity's decor view, and it is detached on cancel or when the duration timer fires.
 * setView must run before setText, setOnClickListener and show, because those dereference view.
 * The auto-dismiss timer is one Runnable on a main-thread Handler, so each show restarts it
 * instead of stacking timers.
 */
package com.m3839.sdk.common.view.floatview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 覆盖在 activity 内容之上的悬浮提示，显示 duration 毫秒后自动移除
 */
public class HykbFloatView {

    public final Activity activity;
    public View view;
    public int duration;
    /**
     * Used as the FrameLayout gravity when the view is added; the default is top.
     */
    public int gravity = Gravity.TOP;
    /**
     * Applied as topMargin, so it offsets the view from the top edge.
     */
    public int yOffset;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cancelTask = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public HykbFloatView(Activity activity) {
        this.activity = activity;
    }

    public HykbFloatView setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public HykbFloatView setView(int layoutId) {
        // The view is inflated with a null parent, so root layout params from the XML are dropped
        // and show supplies its own.
        this.view = LayoutInflater.from(activity).inflate(layoutId, null);
        return this;
    }

    public HykbFloatView setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public HykbFloatView setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public HykbFloatView setText(int viewId, CharSequence text) {
        View child = view.findViewById(viewId);
        // An id that is missing or does not belong to a TextView is skipped silently.
        if (child instanceof TextView) {
            ((TextView) child).setText(text);
        }
        return this;
    }

    public HykbFloatView setOnClickListener(int viewId, final OnClickListener listener) {
        View child = view.findViewById(viewId);
        if (child != null) {
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(HykbFloatView.this, v);
                }
            });
        }
        return this;
    }

    public HykbFloatView show() {
        // The view is added only when it is not already attached, so calling show twice does not
        // add it again.
        if (view.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            params.topMargin = yOffset;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        }
        // Any pending dismissal is cleared first; a duration of zero or less keeps the view until
        // cancel is called.
        handler.removeCallbacks(cancelTask);
        if (duration > 0) {
            handler.postDelayed(cancelTask, duration);
        }
        return this;
    }

    public void cancel() {
        handler.removeCallbacks(cancelTask);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
