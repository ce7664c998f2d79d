/*
 * Reports whether a named file can be opened from the app's assets, and treats a null context as
 * absent.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 游戏 assets 中的配置文件
 */
public class AssetsUtils {

    public static boolean hasConfig(Context context, String fileName) {
        if (context == null) {
            return false;
        }
        // Opening the file is the existence test, so any IOException means missing.
        try (InputStream ignored = context.getAssets().open(fileName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
