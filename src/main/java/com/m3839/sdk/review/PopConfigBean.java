/*
 * Holds one anti-addiction popup's settings as public fields that callers read and write directly,
 * with no accessors, defaults or checks beyond Java's own.
 */
package com.m3839.sdk.review;

import java.util.List;

/**
 * 防沉迷弹窗配置：type 1 为弹窗，2 为悬浮提示；moment 为倒计时剩余秒数到达时显示
 */
public class PopConfigBean {
    public int type;
    public int onlyFirst;
    public int moment;
    public String title;
    public String content;
    public List<String> tips;
    public LinkBean linkBean;
    public List<ActionBean> buttonBeanList;
    public FinalBean finalBean;
    public ButtonBean closeButtonBean;
}
