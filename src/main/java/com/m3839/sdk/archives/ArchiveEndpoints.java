package com.m3839.sdk.archives;

import com.m3839.sdk.common.GlobalManager;

/**
 * 存档端点
 */
public class ArchiveEndpoints implements ArchivesModel {

    // 基础URL
    public static final String baseUrl = GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost().url;
    // 保存存档
    public static final String saveUrl = baseUrl + "/hykb/archive/save";
    // 读取存档
    public static final String readUrl = baseUrl + "/hykb/archive/read";
    // 获取存档列表
    public static final String listUrl = baseUrl + "/hykb/archive/list";

    /**
     * 构造函数
     */
    public ArchiveEndpoints() {
    }
}
