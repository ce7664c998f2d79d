package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 存档保存请求回调类
 */
public class SaveArchivesCallback implements OnRequestListener {

    public final ArchivesRequestManager manager;

    /**
     * 构造函数
     *
     * @param manager 存档请求管理对象
     */
    public SaveArchivesCallback(ArchivesRequestManager manager) {
        this.manager = manager;
    }

    /**
     * 请求失败处理
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    @Override
    public void loadFailure(int errorCode, String errorMsg) {
        // manager.view must be an ArchivesViewImpl, or this cast throws ClassCastException. A
        // null view or a null saveListener drops the failure silently.
        if (manager.view != null && ((ArchivesViewImpl) manager.view).saveListener != null) {
            ((ArchivesViewImpl) manager.view).saveListener.onFailed(errorCode, errorMsg);
        }
    }

    /**
     * 请求成功处理
     *
     * @param obj 成功响应数据
     */
    @Override
    public void loadSuccess(Object obj) {
        // SaveArchivesRequestListener always passes true, so success carries no data.
        if (manager.view != null && ((ArchivesViewImpl) manager.view).saveListener != null) {
            ((ArchivesViewImpl) manager.view).saveListener.onSuccess();
        }
    }
}
