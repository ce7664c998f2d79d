/*
 * Static helpers over the package manager and activity manager. They hash this app's signing
 * certificate, check the companion client's installed version code against two minimums, detect a
 * content provider, test foreground state, end this app's processes and open a store page. Each
 * call needs a valid Context and looks everything up fresh, with no caching between calls.
 */
package com.m3839.sdk.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Process;

import java.security.MessageDigest;
import java.util.List;

/**
 * 应用信息：签名、客户端版本、极速试玩环境、进程与前后台
 */
public class AppUtils {

    /** 伴随客户端包名 */
    public static final String HYKB_PACKAGE = "com.xmcy.hykb";
    /** 极速试玩环境提供账号的内容提供者 */
    public static final String QUICK_PLAY_AUTHORITY = "com.hykb.cloudgame";
    /** 支持 SDK 登录的最低客户端版本 */
    public static final int MIN_HYKB_VERSION_CODE = 229;
    /** 支持极速试玩登录的最低客户端版本 */
    public static final int MIN_HYKB_TOLL_VERSION_CODE = 300;

    /**
     * 签名证书的 SHA1（大写十六进制），取不到时为空字符串
     */
    @SuppressWarnings("deprecation")
    public static String getSignInfo(Context context) {
        try {
            // GET_SIGNATURES returns the signing certificates; only the first one is hashed.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // SHA1 gives 20 bytes, so the result is 40 uppercase hex characters with no
            // separators.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02X", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    private static PackageInfo hykbPackage(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(HYKB_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A client that is not installed maps to null, which callers turn into a null version
            // name or version code -1.
            return null;
        }
    }

    /**
     * 已安装客户端的版本名，未安装时为 null
     */
    public static String getHykbVersionName(Context context) {
        PackageInfo info = hykbPackage(context);
        return info == null ? null : info.versionName;
    }

    @SuppressWarnings("deprecation")
    private static int hykbVersionCode(Context context) {
        PackageInfo info = hykbPackage(context);
        // -1 is below both minimum codes, so a missing client fails both checks.
        return info == null ? -1 : info.versionCode;
    }

    public static boolean checkHykbVersionCode(Context context) {
        // Example: version code 250 passes this check (250 ≥ 229) but fails the toll check (250 <
        // 300).
        return hykbVersionCode(context) >= MIN_HYKB_VERSION_CODE;
    }

    public static boolean checkHykbTollVersionCode(Context context) {
        return hykbVersionCode(context) >= MIN_HYKB_TOLL_VERSION_CODE;
    }

    /**
     * 运行在极速试玩环境中时，账号内容提供者可用
     */
    public static boolean isQuickPlayRuntime(Context context) {
        // resolveContentProvider returns null when no installed package declares the authority.
        return context.getPackageManager().resolveContentProvider(QUICK_PLAY_AUTHORITY, 0) != null;
    }

    /**
     * 结束当前界面并杀掉本应用的所有进程
     */
    public static void killAllProcess(Context context) {
        if (context == null) {
            return;
        }
        // Only an Activity context is finished; other contexts go straight to killing processes.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service or process list skips the loop and goes straight to killing the current
        // process.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matching this app's uid limits the loop to this app's own processes; the current
                // pid is skipped here so it is killed last.
                if (process.uid == Process.myUid() && process.pid != Process.myPid()) {
                    Process.killProcess(process.pid);
                }
            }
        }
        // Killing the calling process ends it, so nothing after this call runs.
        Process.killProcess(Process.myPid());
    }

    /**
     * 本应用没有前台进程时视为在后台
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // Without process information, the app is treated as in background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only IMPORTANCE_FOREGROUND counts; a process that is visible but not in the
            // foreground still counts as background.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // pkgList holds every package running in that process, so a process shared with
                // other packages also matches.
                for (String name : process.pkgList) {
                    if (name.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 打开应用市场的客户端下载页
     */
    public static void openDownloadHykbApp(Context context) {
        // The market scheme opens whichever store app handles it; FLAG_ACTIVITY_NEW_TASK lets this
        // start from a non-Activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HYKB_PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "请前往应用市场下载客户端");
        }
    }
}
