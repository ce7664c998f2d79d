/*
 * Turns the review configuration JSON into fields: interval, token, remaining time, two lists of
 * popup configs and one offline popup. parse drives the work and calls the parseX helpers for each
 * nested part of a popup: tips, link, buttons, final step and close button. Missing scalars take
 * the org.json defaults, 0 or an empty string. A missing nested part comes back as null, so
 * callers must null-check the beans but not the two lists.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewInfo {
    public int interval;
    public String token;
    public int timeRemaining;
    public List<PopConfigBean> popConfigs;
    public List<PopConfigBean> countdowns;
    public PopConfigBean offline;

    /**
     * Overwrites interval, token and timeRemaining on every call; the remaining time is read under
     * the key time_remaining.
     */
    public void parse(JSONObject data) {
        interval = data.optInt("interval");
        token = data.optString("token");
        timeRemaining = data.optInt("time_remaining");

        JSONArray ja = data.optJSONArray("pop_config");
        // A fresh list is made on each parse even when pop_config is missing, so popConfigs is
        // never null afterwards, only empty.
        popConfigs = new ArrayList<>();
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject cfg = ja.optJSONObject(i);

                PopConfigBean popConfigBean = new PopConfigBean();
                popConfigBean.type = cfg.optInt("type");
                popConfigBean.onlyFirst = cfg.optInt("only_first");
                popConfigBean.moment = cfg.optInt("moment");
                popConfigBean.title = cfg.optString("title");
                popConfigBean.content = cfg.optString("content");
                popConfigBean.tips = parseTips(cfg.optJSONArray("tips"));
                popConfigBean.linkBean = parseLink(cfg.optJSONObject("link"));
                popConfigBean.buttonBeanList = parseActions(cfg.optJSONArray("buttons"));
                popConfigBean.finalBean = parseFinal(cfg.optJSONObject("final"));
                popConfigBean.closeButtonBean = parseCloseButton(cfg.optJSONObject("close_button"));
                // Logs each parsed config under the m3839 tag; the countdown loop does the same.
                LogUtils.i("m3839", popConfigBean.toString());
                popConfigs.add(popConfigBean);
            }
        }

        // Countdown entries share the popup config format and are read the same way into a
        // separate list.
        ja = data.optJSONArray("countdown");
        countdowns = new ArrayList<>();
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject cfg = ja.optJSONObject(i);

                PopConfigBean popConfigBean = new PopConfigBean();
                popConfigBean.type = cfg.optInt("type");
                popConfigBean.onlyFirst = cfg.optInt("only_first");
                popConfigBean.moment = cfg.optInt("moment");
                popConfigBean.title = cfg.optString("title");
                popConfigBean.content = cfg.optString("content");
                popConfigBean.tips = parseTips(cfg.optJSONArray("tips"));
                popConfigBean.linkBean = parseLink(cfg.optJSONObject("link"));
                popConfigBean.buttonBeanList = parseActions(cfg.optJSONArray("buttons"));
                popConfigBean.finalBean = parseFinal(cfg.optJSONObject("final"));
                popConfigBean.closeButtonBean = parseCloseButton(cfg.optJSONObject("close_button"));
                LogUtils.i("m3839", popConfigBean.toString());
                countdowns.add(popConfigBean);
            }
        }

        // Without an offline object, the field keeps its earlier value, which is null on a new
        // instance. Unlike the list entries, moment is not read here.
        JSONObject o = data.optJSONObject("offline");
        if (o != null) {
            offline = new PopConfigBean();
            offline.type = o.optInt("type");
            offline.onlyFirst = o.optInt("only_first");
            offline.title = o.optString("title");
            offline.content = o.optString("content");
            offline.tips = parseTips(o.optJSONArray("tips"));
            offline.linkBean = parseLink(o.optJSONObject("link"));
            offline.buttonBeanList = parseActions(o.optJSONArray("buttons"));
            offline.finalBean = parseFinal(o.optJSONObject("final"));
            offline.closeButtonBean = parseCloseButton(o.optJSONObject("close_button"));
        }
    }

    /**
     * optBoolean gives false when show is missing, so {"func":"x"} yields a hidden button with
     * func x.
     */
    public final ButtonBean parseCloseButton(JSONObject buttonConfig) {
        if (buttonConfig == null) return null;
        boolean show = buttonConfig.optBoolean("show");
        String func = buttonConfig.optString("func");
        return new ButtonBean(show, func);
    }


    /**
     * Returns null for a missing array but an empty list for [], so callers can tell the two
     * apart.
     */
    public final List<String> parseTips(JSONArray ja) {
        if (ja == null) return null;
        List<String> tips = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            tips.add(ja.optString(i));
        }
        return tips;
    }

    /**
     * A time and func without url_info, for example {"time":5,"func":"a"}, give FinalBean(5, a,
     * empty, empty).
     */
    public final FinalBean parseFinal(JSONObject finalJson) {
        if (finalJson == null) return null;
        int time = finalJson.optInt("time");
        String func = finalJson.optString("func");
        JSONObject urlInfo = finalJson.optJSONObject("url_info");
        if (urlInfo != null) {
            String url = urlInfo.optString("url");
            String target = urlInfo.optString("target");
            return new FinalBean(time, func, url, target);
        }
        return new FinalBean(time, func, "", "");
    }

    /**
     * Same fallback as parseFinal: with no url_info, url and target are empty strings and only
     * name comes from the JSON.
     */
    public final LinkBean parseLink(JSONObject link) {
        if (link == null) return null;
        String name = link.optString("name");
        String url = "";
        String target = "";
        JSONObject urlInfo = link.optJSONObject("url_info");
        if (urlInfo != null) {
            url = urlInfo.optString("url");
            target = urlInfo.optString("target");
            return new LinkBean(name, url, target);
        }

        return new LinkBean(name, "", "");
    }

    /**
     * Builds one ActionBean per buttons entry, in array order, with url and target empty when
     * url_info is absent. A null array gives null and an empty one gives an empty list.
     */
    public final List<ActionBean> parseActions(JSONArray buttons) {
        if (buttons == null) {
            return null;
        }

        List<ActionBean> actions = new ArrayList<>();
        for (int i = 0, count = buttons.length(); i < count; i++) {
            JSONObject button = buttons.optJSONObject(i);
            String name = button.optString("name");
            String func = button.optString("func");
            JSONObject urlInfo = button.optJSONObject("url_info");
            if (urlInfo != null) {
                String url = urlInfo.optString("url");
                String target = urlInfo.optString("target");
                ActionBean actionBean = new ActionBean(name, func, url, target);
                actions.add(actionBean);
            } else {
                ActionBean actionBean = new ActionBean(name, func, "", "");
                actions.add(actionBean);
            }
        }

        return actions;
    }
}
