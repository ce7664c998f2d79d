/*
 * Callback pair for writing a save: success, or code and message.
 */
package com.m3839.sdk.archives.listener;

/**
 * 写入存档的回调
 */
public interface HykbSaveArchivesListener {

    void onSuccess();

    void onFailed(int code, String msg);
}
