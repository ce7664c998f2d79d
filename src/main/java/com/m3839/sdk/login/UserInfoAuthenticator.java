/*
 * Posts the user id, token, type and game id to the verify endpoint and maps the JSON reply to the
 * listener. Code 1000 stores the user and reports success with the access token. A limit object
 * produces a limit prompt with two coded buttons. Any other reply is a failure carrying the server
 * message, and transport errors go straight to reportLoginFailure.
 */
package com.m3839.sdk.login;

import android.content.Context;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.util.PreferencesUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 向登录服务校验用户；通过时保存用户状态 "id|type|token"（Base64）与昵称
 */
public class UserInfoAuthenticator implements LoginPresenter {

    public final LoginVerifyListener listener;
    /**
     * Set from each successful reply and kept after the request ends.
     */
    public String accessToken;

    public UserInfoAuthenticator(LoginVerifyListener listener) {
        this.listener = listener;
    }

    public void loginWithUserInfo(final String userId, final String userToken, final String userType,
                                  final String userNick) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("user_token", userToken);
        params.put("user_type", userType);
        params.put("game_id", CommonMananger.getInstance().getGameId());
        String url = GlobalManager.getInstance().getApiConfig().apiHykbHost().url + "sdk/login/verify";
        GlobalManager.getInstance().getHttpManager().requestPost(url, params, null, new SimpleHttpRequestListener() {
            @Override
            public void onError(int code, String message) {
                listener.reportLoginFailure(code, message);
            }

            @Override
            public void onResult(String result) throws Exception {
                // A malformed body or a missing code makes the JSON calls throw, and onResult is
                // declared to throw Exception.
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                // Read before the code check, but used only when the code is not 1000.
                JSONObject limit = json.optJSONObject("limit");
                if (code == 1000) {
                    accessToken = json.optString("access_token");
                    Context context = CommonMananger.getInstance().getContext();
                    // Falls back to the manager's activity when CommonMananger has no context yet.
                    if (context == null && listener instanceof LoginManager) {
                        context = ((LoginManager) listener).activity;
                    }
                    // The joined order is id, type, token, which differs from the argument order;
                    // e.g. id 42, token abc, type 1 become 42|1|abc before encoding.
                    PreferencesUtils.saveUserState(context, EncryptHelper.b64Encode(userId + "|" + userType + "|" + userToken));
                    PreferencesUtils.saveUserNick(context, userNick);
                    listener.onLoginSuccess(new LoginInfo(userId, userNick, accessToken));
                } else if (limit != null) {
                    listener.handleLoginLimit(limit.optString("tips"), limit.optString("cancel"),
                            limit.optInt("cancel_code"), limit.optString("confirm"), limit.optInt("confirm_code"));
                } else {
                    listener.reportLoginFailure(code, json.optString("msg"));
                }
            }
        });
    }
}
