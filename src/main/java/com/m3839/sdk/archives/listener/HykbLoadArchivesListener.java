/*
 * Callback pair for loading saves: onSuccess gets the list, onFailed a code and message.
 */
package com.m3839.sdk.archives.listener;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;

import java.util.List;

/**
 * 加载存档列表的回调
 */
public interface HykbLoadArchivesListener {

    void onSuccess(List<GameArchivesDataBean> list);

    void onFailed(int code, String msg);
}
