/*
 * Exercises each LoginManager route against the stub sign-in server: the quick-play content
 * provider with a recent client installed, a headless fragment's activity result with an older
 * client, the web page in a WebView dialog with no client, and direct user info. Each success must
 * produce the login-success code, the server's access token and the stored state id|type|token.
 * Further tests cover early exits for a null activity, no network and a missing game id, then
 * server refusals and login limits. setUp moves the clock past the SDK's repeat guard and inits
 * with game id game-login.
 */
package com.m3839.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.m3839.sdk.TestSupport;
import com.m3839.sdk.archives.HykbGameArchives;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.stubs.LicenceServerStub;
import com.m3839.stubs.SignInServerStub;
import com.m3839.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private StubServer server;
    private Activity game;
    /**
     * The singleton instance, whose user, webDialog and limitDialog fields the tests read
     * directly.
     */
    private final LoginManager manager = LoginManager.InstanceHolder.instance;
    private final AtomicReference<String> result = new AtomicReference<>();
    /**
     * Both onResult forms end by storing "code:msg" in result, the bean form by unpacking the bean
     * first.
     */
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onResult(CommonRespCodeBean bean) {
            onResult(bean.getCode(), bean.getMsg());
        }

        @Override
        public void onResult(int code, String msg) {
            result.set(code + ":" + msg);
        }
    };

    /** Stands in for the quick-play runtime's account provider. */
    public static class QuickPlayProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // query ignores its arguments and returns an empty cursor whose extras hold id qp1,
            // token tk-qp, type 1 and nick Quick, the account the quick-play test expects.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            Bundle extras = new Bundle();
            extras.putString("user_info_sdk_id", "qp1");
            extras.putString("user_info_sdk_token", "tk-qp");
            extras.putString("user_info_sdk_type", "1");
            extras.putString("user_info_sdk_nick", "Quick");
            cursor.setExtras(extras);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.setNetwork(true);
        // Each test moves the clock further, so a login just made by the previous test is not
        // refused as a repeat.
        TestSupport.advanceClock();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        HykbGameArchives.init(game, "game-login");
    }

    /**
     * Registers a client package under HYKB_PACKAGE with the given version code; the provider and
     * fragment tests pass different version codes.
     */
    private static void installClient(int versionCode) {
        PackageInfo client = new PackageInfo();
        client.packageName = AppUtils.HYKB_PACKAGE;
        client.versionName = "1.5.0";
        client.setLongVersionCode(versionCode);
        shadowOf(TestSupport.context().getPackageManager()).installPackage(client);
    }

    /**
     * Waits for the callback, then checks the success code and message, the user's id and token,
     * the access token the stub derives from id, type and token, and the saved state joined with
     * |.
     */
    private void assertLoggedIn(String userId, String type, String token) throws InterruptedException {
        TestSupport.await(() -> result.get() != null);
        CommonRespCodeBean success = CommonRespCodeBean.errorLoginSuccess();
        assertEquals(success.getCode() + ":" + success.getMsg(), result.get());
        assertEquals(userId, manager.user.userId);
        assertEquals(token, manager.user.token);
        assertEquals(SignInServerStub.accessToken(userId, type, token), manager.user.accessToken);
        assertEquals(userId + "|" + type + "|" + token, SharedDataUtil.getUserState());
    }

    @Test
    public void quickPlayRuntimeTakesTheAccountFromTheProvider() throws Exception {
        installClient(AppUtils.MIN_HYKB_TOLL_VERSION_CODE);
        // The provider is set up in Robolectric and also listed in the package manager under the
        // client's package, so the SDK can both find it and query it.
        Robolectric.setupContentProvider(QuickPlayProvider.class, AppUtils.QUICK_PLAY_AUTHORITY);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AppUtils.QUICK_PLAY_AUTHORITY;
        provider.packageName = AppUtils.HYKB_PACKAGE;
        provider.name = QuickPlayProvider.class.getName();
        shadowOf(TestSupport.context().getPackageManager()).addOrUpdateProvider(provider);
        manager.startLogin(game, callback);
        assertLoggedIn("qp1", "1", "tk-qp");
        assertEquals("Quick", manager.user.nick);
    }

    @Test
    public void installedClientLogsInThroughTheHeadlessFragment() throws Exception {
        installClient(AppUtils.MIN_HYKB_VERSION_CODE);
        manager.startLogin(game, callback);
        // The fragment route starts the client's activity for a result; await idles until that
        // start is recorded.
        TestSupport.await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        // The request must carry the game id as app_id.
        assertEquals("game-login", request.getStringExtra("app_id"));
        // The reply uses result code 100 and the four user_info_sdk extras the SDK reads.
        shadowOf(game).receiveResult(request, 100, new Intent().putExtra("user_info_sdk_id", "f1")
                .putExtra("user_info_sdk_token", "tk-f").putExtra("user_info_sdk_type", "2")
                .putExtra("user_info_sdk_nick", "Frag"));
        assertLoggedIn("f1", "2", "tk-f");
    }

    @Test
    public void withoutTheClientTheWebPageLogsIn() throws Exception {
        manager.startLogin(game, callback);
        // With no client installed, the manager opens its web dialog on the login page for this
        // game id.
        assertTrue(manager.webDialog.isShowing());
        assertTrue(shadowOf(manager.webDialog.webView).getLastLoadedUrl().endsWith("sdk/login/page?game_id=game-login"));
        shadowOf(manager.webDialog.webView).getWebViewClient().shouldOverrideUrlLoading(manager.webDialog.webView,
                "hykbsdk://login?user_id=w1&user_token=tk-w&user_type=1&user_nick=Web");
        assertLoggedIn("w1", "1", "tk-w");
        assertFalse(manager.webDialog.isShowing());
    }

    @Test
    public void startLoginWithUserInfoGoesStraightToTheServer() throws Exception {
        // No client or page is involved; the given id, token, type and nick go straight to
        // sign-in.
        manager.startLoginWithUserInfo(game, "d1", "tk-d", "3", "Direct", callback);
        assertLoggedIn("d1", "3", "tk-d");
    }

    @Test
    public void earlyExitsReportTheirCodes() throws Exception {
        // A null activity fails with CODE_PARAM, read without await, so this check is synchronous.
        manager.startLogin(null, callback);
        assertEquals(CommonRespCodeBean.CODE_PARAM + ":参数错误", result.get());

        // The network-bad text is set first, so the dialog shown for no network can be checked to
        // display it.
        CommonMananger.getInstance().setNetworkBadContent(LicenceServerStub.NETWORK_BAD_CONTENT);
        TestSupport.setNetwork(false);
        manager.startLogin(game, callback);
        // Only the code part of "code:msg" is compared.
        assertEquals(CommonRespCodeBean.CODE_NETWORK, Integer.parseInt(result.get().split(":")[0]));
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_txt);
        assertEquals(LicenceServerStub.NETWORK_BAD_CONTENT, content.getText().toString());

        TestSupport.setNetwork(true);
        // The clock is moved again so this third call is not refused as a repeat of the second.
        TestSupport.advanceClock();
        // Clearing the game id makes startLogin report CODE_INIT_NOT.
        CommonMananger.getInstance().setGameId(null);
        manager.startLogin(game, callback);
        assertEquals(CommonRespCodeBean.CODE_INIT_NOT, Integer.parseInt(result.get().split(":")[0]));
    }

    @Test
    public void refusedAndLimitedUsersAreReported() throws Exception {
        // The stub refuses user bad with 3001 and its message, and both must reach the callback
        // unchanged.
        server.signIn.refuse("bad", 3001, "账号已封禁");
        manager.startLoginWithUserInfo(game, "bad", "tk", "1", "Bad", callback);
        TestSupport.await(() -> result.get() != null);
        assertEquals("3001:账号已封禁", result.get());

        result.set(null);
        // The stub limits user lim with a message and two buttons, each with its own text and
        // code.
        server.signIn.limit("lim", "今日登录受限", "取消", 4001, "确定", 4002);
        manager.startLoginWithUserInfo(game, "lim", "tk", "1", "Lim", callback);
        TestSupport.await(() -> manager.limitDialog != null && manager.limitDialog.isShowing());
        // While the limit dialog is showing, no user state has been saved.
        assertEquals("", SharedDataUtil.getUserState());
        assertEquals("今日登录受限", manager.limitDialog.contentText.getText().toString());
        // Pressing confirm must report that button's code and text, 4002:确定, and close the dialog.
        manager.limitDialog.confirmText.performClick();
        assertEquals("4002:确定", result.get());
        assertFalse(manager.limitDialog.isShowing());
    }
}
