/*
 * Sends the user name, password and game id with the API headers to the login or register URL,
 * which share one request path. A reply with code 1000 and data becomes a User passed to the
 * manager's onLoginSuccess. A transport error or any other reply goes to notifyLoginResult with
 * its code and message.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.review.bean.User;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 用户名密码登录与注册；结果交给 LoginManager
 */
public class LoginPresenterImpl implements LoginPresenter {
    public final LoginView view;
    public final LoginModel model = new LoginModelImpl();

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
    }

    public void login(String userName, String password) {
        request(LoginModelImpl.loginUrl, userName, password);
    }

    public void register(String userName, String password) {
        request(LoginModelImpl.registerUrl, userName, password);
    }

    private void request(String url, String userName, String password) {
        // view must be the review LoginManager; otherwise the cast fails before any request is
        // sent.
        final LoginManager manager = (LoginManager) view;
        HashMap<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("gameId", CommonMananger.getInstance().getGameId());
        GlobalManager.getInstance().getHttpManager().requestPost(url, params, ApiHeaders.buildHeaders(),
                new SimpleHttpRequestListener() {
                    @Override
                    public void onError(int code, String message) {
                        manager.notifyLoginResult(code, message);
                    }

                    @Override
                    public void onResult(String result) throws Exception {
                        JSONObject json = new JSONObject(result);
                        // getInt throws when code is absent, so such a reply reaches neither
                        // manager method from here.
                        int code = json.getInt("code");
                        JSONObject data = json.optJSONObject("data");
                        if (code == 1000 && data != null) {
                            // id, name and token are all required; getString throws if any is
                            // missing, even with code 1000.
                            manager.onLoginSuccess(new User(data.getString("id"), data.getString("name"),
                                    data.getString("token")));
                        } else {
                            manager.notifyLoginResult(code, json.optString("msg"));
                        }
                    }
                });
    }
}
