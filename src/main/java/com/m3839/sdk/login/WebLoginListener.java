/*
 * Recognises the login page's final redirect by its scheme and sends its query values for
 * verification; other URLs are left to the WebView. A missing query parameter reaches verification
 * as null.
 */
package com.m3839.sdk.login;

import android.net.Uri;

/**
 * 网页登录的结果：登录页跳转到 hykbsdk://login?user_id=&user_token=&user_type=&user_nick=
 */
public class WebLoginListener {
    public static final String SCHEME = "hykbsdk";

    public final LoginManager manager;

    public WebLoginListener(LoginManager manager) {
        this.manager = manager;
    }

    /**
     * @return 地址是登录结果时为 true
     */
    public boolean onPageAnswer(String url) {
        Uri uri = Uri.parse(url);
        // The comparison is exact, so a URL without a scheme returns false.
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        ((UserInfoAuthenticator) manager.presenter).loginWithUserInfo(uri.getQueryParameter("user_id"),
                uri.getQueryParameter("user_token"), uri.getQueryParameter("user_type"),
                uri.getQueryParameter("user_nick"));
        return true;
    }
}
