/*
 * As soon as the fragment is created, it launches the client's login activity with the game id, an
 * MD5 of the app's signing info and a login request marker. It then forwards the result for its
 * own request code to loginListener.
 */
package com.m3839.sdk.login;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.util.AppUtils;

/**
 * 无界面的 Fragment：请客户端登录并接收其结果
 */
public class LoginFragment extends Fragment {

    public static final int REQUEST_CODE_LOGIN = 1001;

    public FragmentLoginListener loginListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the launch happens in onCreate, each creation, including a recreation, opens the
        // login screen again.
        start();
    }

    public void start() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AppUtils.HYKB_PACKAGE, "com.xmcy.hykb.app.ui.mine.PaySdkVerifyActivity"));
        intent.putExtra("app_id", CommonMananger.getInstance().getGameId());
        intent.putExtra("sign_info", EncryptHelper.md5(AppUtils.getSignInfo(getActivity())));
        intent.putExtra("user_info_sdk_quest", "login_from_sdk");
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while loginListener is null is dropped.
        if (requestCode == REQUEST_CODE_LOGIN && loginListener != null) {
            loginListener.onLoginResult(resultCode, data);
        }
    }
}
