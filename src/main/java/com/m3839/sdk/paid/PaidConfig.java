/*
 * Static settings shared by checkLicense and the check screen. They live for the whole process and
 * each checkLicense call overwrites them.
 */
package com.m3839.sdk.paid;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class PaidConfig {

    public static WeakReference<Activity> activityRef;
    public static Context appContext;
    public static String appId;
    public static String publicKey;
    public static int checkMode;
    public static HykbCheckListener listener;

    /**
     * Returns null once the activity has been collected, and throws NullPointerException if
     * checkLicense never set activityRef.
     */
    public static Activity getActivity() {
        return activityRef.get();
    }
}
