/*
 * Turns the client login page's activity result into either server verification through the
 * manager's presenter or a failure report; that presenter must be a UserInfoAuthenticator.
 */
package com.m3839.sdk.login;

import android.content.Intent;

/**
 * 客户端登录页的返回结果：100 为登录成功，2002 带失败原因
 */
public class FragmentLoginListener {
    public final LoginManager manager;

    public FragmentLoginListener(LoginManager manager) {
        this.manager = manager;
    }

    public void onLoginResult(int resultCode, Intent data) {
        if (resultCode == 100 && data != null) {
            ((UserInfoAuthenticator) manager.presenter).loginWithUserInfo(data.getStringExtra("user_info_sdk_id"),
                    data.getStringExtra("user_info_sdk_token"), data.getStringExtra("user_info_sdk_type"),
                    data.getStringExtra("user_info_sdk_nick"));
        } else if (resultCode == 2002 && data != null) {
            manager.reportLoginFailure(resultCode, data.getStringExtra("user_info_sdk_failmsg"));
        } else {
            // Reached for any other code, and also for 100 or 2002 when the Intent is null; the
            // given code is reported with a cancelled message.
            manager.reportLoginFailure(resultCode, "登录已取消");
        }
    }
}
