/*
 * Builds two endpoint URLs from the API host and handles check responses. handleResponse parses
 * the JSON and copies result.content and result.tips into the common manager's network-error
 * texts.
 */
package com.m3839.sdk.paid;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PaidRepository implements PaidModel {

    /**
     * Computed once when the class loads, so the host config must be ready before PaidRepository
     * is first used.
     */
    public static final String checkUrl = GlobalManager.getInstance().getApiConfig().apiHykbHost().url
            + "kuaibao/android/devsdk.php";

    public static final String gameFcmUrl = GlobalManager.getInstance().getApiConfig().apiHykbHost().url +"cdn/android/game-fcm-1546.htm";

    public void handleResponse(String response) {

        // An empty response, which PaidRequestListener.onError passes in, or invalid JSON leaves
        // the texts unchanged. A result object with missing keys still overwrites the texts with
        // optString's fallback value.
        if(!TextUtils.isEmpty(response)){
            try {
                JSONObject jo = new JSONObject(response);
                JSONObject result = jo.optJSONObject("result");
                // 更新网络异常提示文案
                if (result != null) {
                    CommonMananger.getInstance().setNetworkBadContent(result.optString("content"));
                    CommonMananger.getInstance().setNetworkBadTips(result.optString("tips"));
                }

            } catch (JSONException ignored) {
            }
        }
    }
}
