/*
 * Keeps shared SDK settings in one lazily created singleton. Both setContext and setGameId
 * recompute initOk, so it turns true when the second of the two values arrives, whatever the order
 * of the calls. setInitOk overrides the flag directly, and the next setContext or setGameId
 * recomputes it again from the stored values.
 */
package com.m3839.sdk.common;

import android.content.Context;
import android.text.TextUtils;

/**
 * SDK 公共状态：上下文、游戏 id、横竖屏、网络异常文案、防沉迷状态与初始化标记
 */
public class CommonMananger {

    private Context context;
    private String gameId;
    private String hykbGameId;
    private int orientation;
    private String networkBadContent;
    private String networkBadTips;
    private int antiStatus;
    private boolean initOk;

    /**
     * The holder class loads on the first getInstance call, so the instance is created once
     * without explicit locking.
     */
    private static class Holder {
        private static final CommonMananger INSTANCE = new CommonMananger();
    }

    public static CommonMananger getInstance() {
        return Holder.INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The SDK counts as initialised once both the context and the game id are stored.
     */
    public void setContext(Context context) {
        this.context = context;
        updateInit();
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
        updateInit();
    }

    private void updateInit() {
        // A null or empty game id keeps initOk false even with a context set, and clearing the
        // context later turns it back to false.
        initOk = context != null && !TextUtils.isEmpty(gameId);
    }

    public void setHykbGameId(String hykbGameId) {
        this.hykbGameId = hykbGameId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getNetworkBadContent() {
        return networkBadContent;
    }

    public void setNetworkBadContent(String networkBadContent) {
        this.networkBadContent = networkBadContent;
    }

    public String getNetworkBadTips() {
        return networkBadTips;
    }

    public void setNetworkBadTips(String networkBadTips) {
        this.networkBadTips = networkBadTips;
    }

    public void setAntiStatus(int antiStatus) {
        this.antiStatus = antiStatus;
    }

    public boolean isInitOk() {
        return initOk;
    }

    public void setInitOk(boolean initOk) {
        this.initOk = initOk;
    }
}
