package com.m3839.sdk.archives;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.List;

/**
 * 存档加载请求回调类
 * 实现 OnRequestListener 接口，用于处理存档加载请求的成功与失败回调
 */
public class LoadArchivesCallback implements OnRequestListener {

    public final ArchivesRequestManager manager; // 存档请求管理对象

    /**
     * 构造函数
     *
     * @param manager 存档请求管理对象
     */
    public LoadArchivesCallback(ArchivesRequestManager manager) {
        this.manager = manager;
    }

    /**
     * 加载失败回调方法
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    @Override
    public void loadFailure(int errorCode, String errorMsg) {
        // This requires the view to be an ArchivesViewImpl. A null view or a null loadListener
        // drops the failure silently.
        if (manager.view != null && ((ArchivesViewImpl) manager.view).loadListener != null) {
            ((ArchivesViewImpl) manager.view).loadListener.onFailed(errorCode, errorMsg);
        }
    }

    /**
     * 加载成功回调方法
     *
     * @param obj 返回的数据对象
     */
    @Override
    public void loadSuccess(Object obj) {
        // This unchecked cast verifies no element types, so a wrong element type fails only when
        // the listener reads an item.
        List<GameArchivesDataBean> result = (List<GameArchivesDataBean>) obj;
        if (manager.view != null && ((ArchivesViewImpl) manager.view).loadListener != null) {
            ((ArchivesViewImpl) manager.view).loadListener.onSuccess(result);
        }
    }
}
