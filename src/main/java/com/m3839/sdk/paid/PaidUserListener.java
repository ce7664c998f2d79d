/*
 * Reacts to user status events: a status error stops anti-addiction, and a game exit does nothing.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.user.listener.UserListener;

public class PaidUserListener implements UserListener {

    public PaidUserListener(PaidSingleton singleton) {
    }

    @Override
    public void onUserStatusError() {
        AntiManager.getInstance().stopAnti();
    }

    @Override
    public void onGameExit() {

    }
}
