package com.m3839.sdk.archives;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 存档读取请求回调类
 */
public class ReadArchivesCallback implements OnRequestListener {

    public final ArchivesRequestManager manager;

    /**
     * 构造函数
     *
     * @param manager 存档请求管理对象
     */
    public ReadArchivesCallback(ArchivesRequestManager manager) {
        this.manager = manager;
    }

    /**
     * 请求失败回调
     *
     * @param errorCode 错误代码
     * @param errorMsg  错误信息
     */
    @Override
    public void loadFailure(int errorCode, String errorMsg) {
        // This requires the view to be an ArchivesViewImpl. A null view or a null readListener
        // drops the failure silently.
        if (manager.view != null && ((ArchivesViewImpl) manager.view).readListener != null) {
            ((ArchivesViewImpl) manager.view).readListener.onFailed(errorCode, errorMsg);
        }
    }

    /**
     * 请求成功回调
     *
     * @param obj 包含游戏存档数据的对象
     */
    @Override
    public void loadSuccess(Object obj) {
        // 强制转换为GameArchivesDataBean类型
        GameArchivesDataBean result = (GameArchivesDataBean) obj;
        // obj must be a GameArchivesDataBean or null, otherwise the cast above throws
        // ClassCastException.
        if (manager.view != null && ((ArchivesViewImpl) manager.view).readListener != null) {
            ((ArchivesViewImpl) manager.view).readListener.onSuccess(result);
        }
    }
}
