/*
 * Screen that runs the checks before the game may start: network, presence and version of the
 * external client app, login through that app, then the server purchase check. onCreate binds the
 * holder, creates the presenter, fires a GET to gameFcmUrl, registers a receiver for connectivity
 * and close-system-dialogs broadcasts, and calls runCheck. After a version pass, runCheck opens
 * the client's verify screen for a result. onActivityResult stores the returned credentials and
 * calls submitVerify, which hands them to CheckPresenterImpl.requestCheck. checkState records how
 * far the flow got, so a connectivity change resumes at the right step. Leaving through keys, the
 * home broadcast, the download button or the purchase button reports a rejection via
 * PaidConfig.listener.
 */
package com.m3839.sdk.paid.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.paid.CheckView;
import com.m3839.sdk.paid.CheckPresenterImpl;
import com.m3839.sdk.paid.CheckViewHolder;
import com.m3839.sdk.paid.PaidConfig;
import com.m3839.sdk.paid.PaidPresenter;
import com.m3839.sdk.paid.PaidRepository;
import com.m3839.sdk.paid.PaidRequestListener;
import com.m3839.sdk.paid.R;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

/**
 * 快爆登陆状态检测页
 * <p>
 */
public class HykbCheckActivity extends Activity implements View.OnClickListener, CheckView {

    /**
     * checkState values: 0 idle, 1 network ok, 2 client version ok (STATE_NETWORK + 1), 3 verify
     * submitted (STATE_NETWORK + 2). The receiver acts only on 0 and 3.
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_NETWORK = 1;

    /**
     * The purchase screen uses the literal 1002 as its request code, which onActivityResult checks
     * separately.
     */
    private static final int REQUEST_CODE_LOGIN = 1001; // 该请求码是用于接收登陆页回调的


    public PaidPresenter presenter;
    public NetworkAndHomeChangedReceiver networkReceiver;
    /**
     * Filled from the login result and reused by the receiver when it retries submitVerify after
     * connectivity returns.
     */
    public String userId, userType, userToken, timeStamp, userNick;
    public int checkState = STATE_IDLE;
    public CheckViewHolder viewHolder;

    /**
     * 运行检查
     */
    public final void runCheck() {
        // Each run restarts from idle. When offline the state stays 0, so the next connectivity
        // broadcast reruns this check. When the client is missing or too old the state stays 1,
        // and the receiver will not rerun it.
        checkState = STATE_IDLE;
        if (NetworkUtils.isConnected(this)) {
            viewHolder.updateNetworkState(1);
            checkState = STATE_NETWORK;
            // 快爆版本限制
            String clientVersion = AppUtils.getHykbVersionName(this);
            if (!TextUtils.isEmpty(clientVersion)) {
                // An installed client that fails the version check gets state 2 plus a tip; a
                // client with an empty version name gets state 2 with no tip.
                if (AppUtils.checkHykbVersionCode(this)) {
                    viewHolder.updateAppState(1);
                    checkState = STATE_NETWORK + 1;
                    // 快爆检测通过，开始登录
                    startLoginActivity(false);
                } else {
                    viewHolder.updateAppState(2);
                    viewHolder.updateBottomTip("\u5f53\u524d\u5feb\u7206\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u5b89\u88c5\u6700\u65b0\u7248");
                }
            } else {// 当前无快爆存在
                viewHolder.updateAppState(2);
            }
        } else {
            viewHolder.updateNetworkState(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PaidConfig.checkMode is also passed to the client as app_orientation in
        // startLoginActivity.
        setRequestedOrientation(PaidConfig.checkMode);
        setContentView(R.layout.paid_activity_check);
        // The holder must exist before initViewHolder wires its buttons, and the presenter before
        // runCheck, since the login result path calls into it.
        viewHolder = new CheckViewHolder(this);
        initViewHolder();
        presenter = new CheckPresenterImpl(this);
        // 进入检测页时先发起一次 GET 请求
        PaidRepository repository = (PaidRepository) ((CheckPresenterImpl) presenter).repository;
        GlobalManager.getInstance().getHttpManager().requestGet(PaidRepository.gameFcmUrl, null, new PaidRequestListener(repository));
        // 注册监听回家键、网络两个广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        networkReceiver = new NetworkAndHomeChangedReceiver();
        // Unregistered in onDestroy.
        registerReceiver(networkReceiver, intentFilter);
        // 执行检测
        runCheck();
    }

    /**
     * recover the font size while users change the font size in settings
     *
     * @return Resources
     */
    @Override
    public Resources getResources() {
        // Forces fontScale to 1 so text size ignores the system font setting. On API 17 and above
        // it returns resources from a configuration context and sets scaledDensity to density
        // times 1; older versions update the existing resources in place. For example, a fontScale
        // of 1.3 becomes 1 and scaledDensity equals density.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (config.fontScale != 1) {
            config.fontScale = 1;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                res = createConfigurationContext(config).getResources();
                dm.scaledDensity = dm.density * config.fontScale;
            } else {
                res.updateConfiguration(config, dm);
            }
        }
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            // Result 100 counts as success only with data present and non-empty id, type, token
            // and timestamp; the nickname is optional.
            if (resultCode == 100 && data != null) {
                userId = data.getStringExtra("user_info_sdk_id");
                userToken = data.getStringExtra("user_info_sdk_token");
                userType = data.getStringExtra("user_info_sdk_type");
                timeStamp = data.getStringExtra("time_stamp");

                //update nickname
                userNick = data.getStringExtra("user_info_sdk_nick");
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userType)
                        && !TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(timeStamp)) {
                    // Cached data is cleared before the flag and nickname are saved. The stored
                    // state is base64 of "id|type|token" and leaves out the timestamp.
                    PreferencesUtils.clearCache(getApplicationContext());
                    PreferencesUtils.saveFlag(getApplicationContext());

                    PreferencesUtils.saveUserNick(getApplicationContext(), userNick);

                    PreferencesUtils.saveUserState(getApplicationContext(), EncryptHelper.b64Encode(userId + "|" + userType + "|" + userToken));

                    Log.i("jdoe", "nick = " + userNick);
                    // The login row is set before submitVerify because updateLoginState clears the
                    // tip, while submitVerify may then set a network tip.
                    viewHolder.updateLoginState(1);
                    submitVerify(userId, userType, userToken, timeStamp);
                } else {
                    viewHolder.updateLoginState(2);
                }
            } else if (resultCode == 2002) {
                String failMsg = data.getStringExtra("user_info_sdk_failmsg");
                // The failure message is set after updateLoginState(2), since that call clears the
                // tip.
                viewHolder.updateLoginState(2);
                viewHolder.updateBottomTip(failMsg);
            }
        } else if (requestCode == 1002) {
            // Only result 2002 from the purchase screen is handled; other results leave the screen
            // unchanged.
            if (resultCode == 2002) {
                String failMsg = data.getStringExtra("user_info_sdk_failmsg");
                viewHolder.updatePurchaseState(2);
                viewHolder.updateBottomTip(failMsg);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The download button opens the download, rejects with 20002 and closes. The purchase
        // button starts the client's entry screen for result 1002 only when the version check
        // passes. In either case it then finishes this screen and rejects with 20003.
        int id = v.getId();
        if (id == R.id.btn_check_download) {
            AppUtils.openDownloadHykbApp(this);
            PaidConfig.listener.onReject(20002, "not install hykb app");
            finish();
        } else if (id == R.id.btn_check_login) {
            startLoginActivity(true);
        } else if (id == R.id.btn_check_purchase) {
            if (AppUtils.checkHykbVersionCode(this)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.splash.SplashActivity"));
                intent.putExtra("packagename_paysdk", getApplication().getPackageName());
                intent.putExtra("gamedetail_sdk_quest", "gamedetail_from_paysdk");
                startActivityForResult(intent, 1002);
            }
            finish();
            PaidConfig.listener.onReject(20003, "not purchase this game");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu, home and back close the screen, kill processes via AppUtils.killAllProcess and
        // reject with 20001; other keys return false for default handling.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                finish();
                AppUtils.killAllProcess(PaidConfig.getActivity());
                PaidConfig.listener.onReject(20001, "illegal close check");
                return true;
        }
        return false;
    }

    @Override
    public void showNetworkBadDialog() {


    }

    /**
     * 开始登陆
     *
     * @param showDialog 作为 need_auto_intent_login 传给快爆
     */
    public final void startLoginActivity(boolean showDialog) {
        // Does nothing when the client version check fails. runCheck passes false after a version
        // pass, and the login button passes true.
        if (!AppUtils.checkHykbVersionCode(this)) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.PaySdkVerifyActivity"));
        intent.putExtra("app_id", PaidConfig.appId);
        LogUtils.i("PaidSdk", "appid = " + PaidConfig.appId);
        intent.putExtra("app_orientation", PaidConfig.checkMode);
        String sign = AppUtils.getSignInfo(this);
        LogUtils.i("PaidSdk", "sha1 = " + sign);
        // sign_info is the MD5 of a fixed base64-decoded prefix followed by this app's signature
        // string.
        intent.putExtra("sign_info", EncryptHelper.md5(EncryptHelper.b64Decode("anJLek1HRkpEMjdt") + sign));
        intent.putExtra("user_info_sdk_quest", "login_from_paysdk");
        intent.putExtra("need_auto_intent_login", showDialog);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    /**
     * 提交登陆信息
     */
    public final void submitVerify(String userId, String userType, String userToken, String timeStamp) {
        // The state is set to 3 before the network test, so offline submits are retried. For
        // example, offline here shows the tip and returns; a later connectivity broadcast calls
        // this again with the stored fields.
        checkState = STATE_NETWORK + 2;
        if (!NetworkUtils.isConnected(this)) {
            viewHolder.updateBottomTip("\u8bf7\u68c0\u6d4b\u7f51\u7edc");
            return;
        }
        // Clears any earlier tip before the request.
        viewHolder.updateBottomTip("");
        try {
            String sign = AppUtils.getSignInfo(this);
            ((CheckPresenterImpl) presenter).requestCheck(PaidConfig.appId, userId, userType, userToken, sign, timeStamp);
        } catch (Exception e) {
            // Crypto and JSON exceptions get a fixed generic tip; any other exception shows its
            // own message.
            if (e instanceof NoSuchAlgorithmException || e instanceof InvalidKeySpecException ||
                    e instanceof NoSuchPaddingException || e instanceof InvalidKeyException ||
                    e instanceof JSONException) {
                viewHolder.updateBottomTip("\u672a\u77e5\u5f02\u5e38\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u8fdb\u5165");
            } else {
                viewHolder.updateBottomTip(e.getMessage());
            }
        }
    }

    private void initViewHolder() {
        // The activity itself handles the clicks, and onClick dispatches by view id.
        viewHolder.downloadButton.setOnClickListener(this);
        viewHolder.loginButton.setOnClickListener(this);
        viewHolder.purchaseButton.setOnClickListener(this);
    }

    /**
     * Connectivity changes rerun runCheck from state 0 or retry submitVerify from state 3 and
     * ignore states 1 and 2. A close-system-dialogs broadcast is handled like the back key:
     * processes killed, screen closed, rejection 20001.
     */
    public class NetworkAndHomeChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (checkState == STATE_IDLE) {
                    runCheck();
                } else if (checkState == STATE_NETWORK + 2) {
                    submitVerify(userId, userType, userToken, timeStamp);
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                AppUtils.killAllProcess(PaidConfig.getActivity());
                finish();
                PaidConfig.listener.onReject(20001, "illegal close check");
            }
        }
    }
}
