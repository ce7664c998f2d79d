/*
 * Holds the view that receives archive results, the endpoint model, and two maps of long values
 * keyed by int. getOrZero reads those maps and treats an absent or null entry as 0.
 */
package com.m3839.sdk.archives;

import java.util.HashMap;
import java.util.Map;

/**
 * 归档请求管理类
 */
public class ArchivesRequestManager implements ArchivesPresenter {

    public final ArchivesView view;  // 回调接口
    public final ArchivesModel model;  // URL模型
    public long lastLoadTime;
    public Map<Integer, Long> saveTimes = new HashMap<>();
    public Map<Integer, Long> readTimes = new HashMap<>();

    public ArchivesRequestManager(ArchivesView view) {
        this.view = view;
        this.model = new ArchiveEndpoints();
    }

    /**
     * 获取指定键的值，如果不存在则返回默认值0
     *
     * @param map 键值映射
     * @param key 要获取的键
     * @return 对应的长整型值
     */
    public final long getOrZero(Map<Integer, Long> map, int key) {
        // For example, a key that was never stored returns 0, and a key mapped to 5000 returns
        // 5000.
        if (!map.containsKey(key)) {
            return 0L;
        }
        Long val = map.get(key);
        if (val == null) {
            return 0L;
        }
        return val;
    }
}
