/*
 * Button description; the constructor maps name to text and func to action, and also keeps a url
 * and a target.
 */
package com.m3839.sdk.review;

/**
 * 弹窗按钮：text 为按钮文字，action 为点击后执行的动作
 */
public class ActionBean {
    public String text;
    public String action;
    public String url;
    public String target;

    public ActionBean(String name, String func, String url, String target) {
        this.text = name;
        this.action = func;
        this.url = url;
        this.target = target;
    }
}
