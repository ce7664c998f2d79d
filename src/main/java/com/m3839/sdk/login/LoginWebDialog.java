/*
 * The page URL is the configured host plus the login path and this game's id. Every navigation the
 * page attempts is offered to listener first.
 */
package com.m3839.sdk.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.dialog.AbstractDialog;

/**
 * 通用登录：在 WebView 中打开登录页，登录页的结果交给 WebLoginListener
 */
public class LoginWebDialog extends AbstractDialog {

    public WebLoginListener listener;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.hykb_login_web_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL; with no listener set,
                // every URL loads normally.
                return listener != null && listener.onPageAnswer(url);
            }
        });
        // The host URL is concatenated directly, so it must end with a slash for the path to join
        // correctly.
        webView.loadUrl(GlobalManager.getInstance().getApiConfig().apiHykbHost().url
                + "sdk/login/page?game_id=" + CommonMananger.getInstance().getGameId());
    }
}
