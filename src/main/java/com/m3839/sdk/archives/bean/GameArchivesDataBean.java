/*
 * Holds one save slot as plain values, filled either field by field through the constructor or
 * from a JSON object by parse; the getters return the stored values unchanged.
 */
package com.m3839.sdk.archives.bean;

import org.json.JSONObject;

/**
 * 一条存档：游戏 id、存档序号、标题（Base64 文本）、内容与扩展信息
 */
public class GameArchivesDataBean {

    private String gameId;
    private int archivesId;
    private String archivesTitle;
    private String archivesContent;
    private String archivesExt;

    public GameArchivesDataBean() {
    }

    public GameArchivesDataBean(String gameId, int archivesId, String archivesTitle,
                                String archivesContent, String archivesExt) {
        this.gameId = gameId;
        this.archivesId = archivesId;
        this.archivesTitle = archivesTitle;
        this.archivesContent = archivesContent;
        this.archivesExt = archivesExt;
    }

    /**
     * 读取保存请求写入的字段（index、title、data、ext）；null 得到空存档
     */
    public static GameArchivesDataBean parse(JSONObject json) {
        GameArchivesDataBean bean = new GameArchivesDataBean();
        // With a null object, every string field stays null and archivesId stays 0; gameId is
        // never set by parse.
        if (json != null) {
            // optInt and optString give 0 and an empty string for missing keys, so absent fields
            // never throw.
            bean.archivesId = json.optInt("index");
            bean.archivesTitle = json.optString("title");
            bean.archivesContent = json.optString("data");
            bean.archivesExt = json.optString("ext");
        }
        return bean;
    }

    public String getGameId() {
        return gameId;
    }

    public int getArchivesId() {
        return archivesId;
    }

    public String getArchivesTitle() {
        return archivesTitle;
    }

    public String getArchivesContent() {
        return archivesContent;
    }

    public String getArchivesExt() {
        return archivesExt;
    }
}
