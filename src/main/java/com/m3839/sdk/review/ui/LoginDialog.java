/*
 * Shows a login form whose login and register buttons both read the two inputs and forward them to
 * a LoginPresenterImpl, while the close icon only dismisses. submit reaches the presenter through
 * the chosen action object, which it needs to be a LoginManager. initView must have bound the
 * input fields before any submit runs.
 */
package com.m3839.sdk.review.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.review.LoginManager;
import com.m3839.sdk.review.LoginPresenterImpl;
import com.m3839.sdk.review.R;

/**
 * 用户名密码登录或注册
 */
public class LoginDialog extends AbstractDialog {

    public interface LoginAction {
    }

    public interface RegisterAction {
    }

    public interface LoginHost {
    }

    public LoginAction loginAction;
    public RegisterAction registerAction;
    public LoginHost loginHost;

    public EditText userNameInput;
    public EditText passwordInput;

    @Override
    public int getLayoutId() {
        return R.layout.review_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // An outside tap leaves the dialog open; the close icon below dismisses it.
        setCanceledOnTouchOutside(false);
        userNameInput = (EditText) findViewById(R.id.hykb_edit_user_name);
        passwordInput = (EditText) findViewById(R.id.hykb_edit_password);
        findViewById(R.id.hykb_tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(loginAction, false);
            }
        });
        findViewById(R.id.hykb_tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(registerAction, true);
            }
        });
        findViewById(R.id.hykb_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public final void submit(Object action, boolean register) {
        // The user name is trimmed but the password is kept as typed, so leading or trailing
        // spaces count as part of the password.
        String userName = userNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Either field empty, including a name made only of spaces, shows a toast and sends
        // nothing.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getContext(), "请输入用户名和密码");
            return;
        }
        // The action fields are typed as empty interfaces, so the object is cast to LoginManager
        // here; a null action, or one of another type, throws at this point after the inputs pass.
        LoginPresenterImpl presenter = (LoginPresenterImpl) ((LoginManager) action).presenter;
        if (register) {
            presenter.register(userName, password);
        } else {
            presenter.login(userName, password);
        }
    }
}
