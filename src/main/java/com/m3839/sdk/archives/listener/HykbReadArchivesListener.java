/*
 * Callback pair for reading one save: the bean, or a code and message.
 */
package com.m3839.sdk.archives.listener;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;

/**
 * 读取存档的回调
 */
public interface HykbReadArchivesListener {

    void onSuccess(GameArchivesDataBean bean);

    void onFailed(int code, String msg);
}
