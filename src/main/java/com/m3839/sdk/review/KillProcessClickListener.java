/*
 * Click handler that kills all of the app's processes through AppUtils, using whatever activity
 * the given LoginManager holds at click time.
 */
package com.m3839.sdk.review;

import android.view.View;

import com.m3839.sdk.common.util.AppUtils;

public class KillProcessClickListener implements View.OnClickListener {
    public final LoginManager manager;

    public KillProcessClickListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        AppUtils.killAllProcess(manager.activity);
    }
}
