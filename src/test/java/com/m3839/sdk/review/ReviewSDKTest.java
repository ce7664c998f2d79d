/*
 * Exercises the review SDK's login, heartbeat-driven anti-addiction dialogs, real-name entry,
 * floating countdown tip and payment against ReviewServerStub. The managers are singletons reached
 * through their holders and outlive a test, so setUp resets the countdown flag and the leftover
 * views, and tearDown logs out. Server calls finish off the main thread. Callbacks are therefore
 * recorded as "code:msg" strings and awaited with TestSupport.await. Most tests start by
 * registering a fresh account, which the stub answers with a real-name popup until a birthday is
 * recorded for that user.
 */
package com.m3839.sdk.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.m3839.sdk.TestSupport;
import com.m3839.sdk.review.bean.User;
import com.m3839.sdk.review.ui.AntiDialog;
import com.m3839.sdk.review.ui.RealNameDialog;
import com.m3839.stubs.ReviewServerStub;
import com.m3839.stubs.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReviewSDKTest {

    /**
     * This counter is static because JUnit makes a new test instance for each test, and an
     * instance counter would restart and reuse names. The register endpoint answers a name it
     * already has with CODE_NAME_TAKEN.
     */
    private static int accounts;

    private StubServer server;
    private Activity game;
    private LoginManager loginManager;
    private ReviewManager reviewManager;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        loginManager = LoginManager.InstanceHolder.instance;
        reviewManager = ReviewManager.InstanceHolder.instance;
        TestSupport.setNetwork(true);
        TestSupport.advanceClock();
        // a fresh process: each test starts its own poll task and views on its own activity
        CountdownManager.Instance.instance.started = false;
        // Without these resets, a test could find a float view or real-name dialog attached to the
        // previous test's activity.
        reviewManager.floatView = null;
        reviewManager.realNameDialog = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ReviewSDK.init(game, "game-review", 1);
    }

    @After
    public void tearDown() {
        // Logging out after each test stops the heartbeat and closes the anti dialog, as the
        // logout test checks, so nothing keeps running into the next test.
        ReviewSDK.logout(game);
    }

    /**
     * Clears results, opens the login dialog, fills in both fields and clicks register or login.
     * It then blocks until the first callback arrives, so the caller can assert on results.get(0).
     */
    private void login(String name, String password, boolean register) throws InterruptedException {
        results.clear();
        TestSupport.advanceClock();
        ReviewSDK.login(game, (user, code, msg) -> results.add(code + ":" + msg));
        assertTrue(loginManager.loginDialog.isShowing());
        loginManager.loginDialog.userNameInput.setText(name);
        loginManager.loginDialog.passwordInput.setText(password);
        // Register and login share one dialog, and the clicked view decides which endpoint is
        // called.
        loginManager.loginDialog.findViewById(register ? R.id.hykb_tv_register : R.id.hykb_tv_login).performClick();
        TestSupport.await(() -> !results.isEmpty());
    }

    /** Registers a new account and waits for the heartbeat's anti dialog. */
    private String registerNewUser() throws InterruptedException {
        // The pre-increment gives player1, player2 and so on. No name repeats within a run.
        String name = "player" + (++accounts);
        login(name, "pw", true);
        // Code 1000 is success: the stub's register endpoint also signs the new account in and
        // hands out a token.
        assertEquals("1000:登录成功", results.get(0));
        // A new account has no birthday on record, so its first heartbeat carries the popup asking
        // for real-name verification. ReviewManager shows that popup as antiDialog.
        TestSupport.await(() -> reviewManager.antiDialog != null && reviewManager.antiDialog.isShowing());
        return name;
    }

    /**
     * Appends the check character that IdCardUtils computes for the first 17 digits. The real-name
     * endpoint compares the 18th character with that same value.
     */
    private static String idCard(String first17) {
        return first17 + IdCardUtils.computeCheckCode(first17);
    }

    @Test
    public void registerThenLoginWithTheSamePasswordGivesTheUser() throws Exception {
        String name = registerNewUser();
        String id = ReviewSDK.getUser().getUserId();
        ReviewSDK.logout(game);
        assertNull(ReviewSDK.getUser());

        login(name, "pw", false);
        assertEquals("[1000:登录成功]", results.toString());
        assertEquals(id, ReviewSDK.getUser().getUserId());
        assertEquals(name, ReviewSDK.getUser().getUserName());
        assertFalse(loginManager.loginDialog.isShowing());

        // A wrong password gives CODE_BAD_PASSWORD, and registering an existing name gives
        // CODE_NAME_TAKEN. Each message arrives through the callback.
        login(name, "wrong", false);
        assertEquals("[" + ReviewServerStub.CODE_BAD_PASSWORD + ":用户名或密码错误]", results.toString());
        login(name, "pw", true);
        assertEquals("[" + ReviewServerStub.CODE_NAME_TAKEN + ":用户名已被注册]", results.toString());
    }

    @Test
    public void offlineLoginShowsTheNetworkDialogAnd1009() throws Exception {
        results.clear();
        // The first call is made while online and opens the dialog. The test never submits it, so
        // its callback must stay silent.
        ReviewSDK.login(game, (user, code, msg) -> results.add(code + ":" + msg));
        TestSupport.setNetwork(false);
        TestSupport.advanceClock();
        List<String> offline = new ArrayList<>();
        // Offline, login reports 1009 to its own callback at once and shows the network dialog
        // instead of the login form.
        ReviewSDK.login(game, (user, code, msg) -> offline.add(code + ":" + msg));
        assertEquals("[1009:网络异常，请检查网络]", offline.toString());
        assertTrue(results.isEmpty());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_txt);
        assertTrue(content.getText().toString().startsWith("检测到当前网络异常"));
    }

    @Test
    public void loginElsewhereShowsATipWhoseButtonExits() throws Exception {
        String name = registerNewUser();
        // the same account logs in on another device
        HttpURLConnection other = (HttpURLConnection) new URL(System.getProperty("m3839.sdk.server") + "/review/login").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write(("userName=" + name + "&password=pw").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, other.getResponseCode());

        // Runs main-thread work scheduled up to 7 seconds ahead, so the SDK's login check gets its
        // turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        TestSupport.await(() -> loginManager.tipDialog != null && loginManager.tipDialog.isShowing());
        assertEquals("账号已在其他设备登录", loginManager.tipDialog.contentText.getText().toString());
        // Confirming the tip finishes the game activity and kills the process. ShadowProcess only
        // records the kill, so the test keeps running.
        loginManager.tipDialog.confirmText.performClick();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logoutAndReleaseStopTheHeartbeatAndCloseTheDialog() throws Exception {
        registerNewUser();
        ReviewSDK.logout(game);
        assertNull(ReviewSDK.getUser());
        assertNull(reviewManager.antiDialog);
        // After logout the heartbeat model has no listener left and the countdown timer has
        // stopped.
        assertNull(((HeartbeatPresenterImpl) reviewManager.service).model.listener);
        assertFalse(CountdownTimer.InstanceHolder.instance.running);

        registerNewUser();
        ReviewSDK.releaseSDK();
        assertNull(ReviewSDK.getUser());
        assertNull(reviewManager.antiDialog);
        // releaseSDK dropped the real-name subject; a new process would observe it again
        loginManager.observeRealNameResult();
    }

    @Test
    public void realNameDialogChecksTheIdAndReports2009() throws Exception {
        registerNewUser();
        // the anti dialog's buttons: cancel is "wssfxx", confirm is "exit_game"
        assertEquals("去实名", reviewManager.antiDialog.cancelText.getText().toString());
        TestSupport.advanceClock();
        reviewManager.antiDialog.cancelText.performClick();
        RealNameDialog dialog = reviewManager.realNameDialog;
        assertTrue(dialog.isShowing());
        assertFalse(dialog.submitButton.isEnabled());
        dialog.realNameInput.setText("张三");
        // Submit stays disabled with only a name. It is enabled once an 18-character id is typed,
        // even with a wrong check character, so that check happens on submit.
        assertFalse(dialog.submitButton.isEnabled());
        String first17 = "11010120000101123";
        String check = IdCardUtils.computeCheckCode(first17);
        // The last character is "0" unless the correct check character is "0", in which case it is
        // "1". Either way it is sure to be wrong.
        dialog.idCardInput.setText(first17 + ("0".equals(check) ? "1" : "0"));
        assertTrue(dialog.submitButton.isEnabled());

        results.clear();
        dialog.submitButton.performClick();
        // The wrong check character is caught before any request: a toast shows, and idling the
        // looper confirms no callback was reported.
        assertEquals("身份证号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());

        AntiDialog antiDialog = reviewManager.antiDialog;
        // Zeroing the interval lets the test see when a later heartbeat answer has been applied,
        // because the stub always answers an interval of 60.
        CountdownTimer.getInstance().interval = 0;
        dialog.idCardInput.setText(idCard(first17));
        dialog.submitButton.performClick();
        TestSupport.await(() -> !results.isEmpty());
        // A successful submit closes the dialog and reports 2009. Digits 7 to 14 of the id become
        // the birthday, and this one is an adult's.
        assertEquals("[2009:实名认证弹窗的关闭]", results.toString());
        User user = ReviewSDK.getUser();
        assertEquals("2000-01-01", user.getBirthday());
        assertTrue(user.getAge() >= 18);
        assertFalse(dialog.isShowing());
        // the refresh heartbeat sets the interval again; an adult then has no dialog left
        TestSupport.await(() -> CountdownTimer.getInstance().interval == 60);
        assertFalse(antiDialog.isShowing());
        assertNull(reviewManager.antiDialog);
        // an answer with nothing to show, not even the offline entry
        ReviewInfo empty = new ReviewInfo();
        empty.parse(new JSONObject().put("interval", 60));
        reviewManager.handleResult(empty);
        assertNull(reviewManager.antiDialog);
    }

    @Test
    public void minorSeesTheNoticeThenTheFloatingTipAndTheCountdown() throws Exception {
        registerNewUser();
        // A 12-second allowance and an id that makes the player a minor mean the next heartbeat's
        // countdown lists only the 10-second moment, because only moments below the remaining time
        // are sent. Its first answer also carries the notice with the "我知道了" button.
        server.review.minorAllowance = 12;
        server.review.setRealName(ReviewSDK.getUser().getUserId(), idCard("11010120150101123"));
        reviewManager.notifyState(0);
        TestSupport.await(() -> "我知道了".contentEquals(reviewManager.antiDialog.confirmText.getText()));

        results.clear();
        reviewManager.antiDialog.confirmText.performClick();
        // Closing the notice reports 2008 and attaches the floating tip. The tip starts at the
        // remaining seconds, 12 or 11 depending on elapsed time, so only the leading "1" is
        // checked.
        assertEquals("[2008:防沉迷弹窗关闭]", results.toString());
        assertNotNull(reviewManager.floatView.view.getParent());
        TextView tip = reviewManager.floatView.view.findViewById(R.id.tv_tip);
        assertTrue(tip.getText().toString().startsWith("剩余游戏时间 1"));

        // Two seconds later the 10-second countdown entry has replaced the tip text, and the view
        // is still attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("剩余游戏时间 10 秒", tip.getText().toString());
        assertNotNull(reviewManager.floatView.view.getParent());

        // the kept tip view takes the next tip's link
        PopConfigBean linked = new PopConfigBean();
        linked.content = "防沉迷规则";
        linked.linkBean = new LinkBean("查看详情", "https://example.com/rules", "");
        reviewManager.showFloatTip(linked);
        reviewManager.floatView.view.findViewById(R.id.tv_detail).performClick();
        Intent opened = shadowOf(game).getNextStartedActivity();
        // Mapping a missing intent to null makes a failure show null instead of throwing a
        // NullPointerException.
        assertEquals("https://example.com/rules", opened == null ? null : opened.getDataString());
        // after the game moves to another activity, the next tip shows on that one
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        reviewManager.showFloatTip(linked);
        // The tip is found in the new activity's decor view, so showFloatTip follows the activity
        // built last.
        assertNotNull(next.getWindow().getDecorView().findViewById(R.id.tv_tip));
    }

    @Test
    public void payAnswersUnpaidPaidAndAgeLimits() throws Exception {
        List<String> payments = new ArrayList<>();
        ReviewSDK.pay(game, 6, "order-0", (code, msg, orderId) -> payments.add(code + ":" + orderId));
        // With nobody logged in, pay answers 60001 at once and sends no request.
        assertEquals("[60001:order-0]", payments.toString());

        registerNewUser();
        String userId = ReviewSDK.getUser().getUserId();
        // An adult record passes the stub's age limits, so the answer depends only on whether the
        // order was marked paid: CODE_UNPAID first, then 1000 once it is marked.
        server.review.setRealName(userId, idCard("11010119900101123"));
        ReviewSDK.pay(game, 6, "order-1", (code, msg, orderId) -> payments.add(code + ":" + orderId));
        TestSupport.await(() -> payments.size() == 2);
        assertEquals(ReviewServerStub.CODE_UNPAID + ":order-1", payments.get(1));

        server.review.markPaid("order-2");
        ReviewSDK.pay(game, 6, "order-2", (code, msg, orderId) -> payments.add(code + ":" + orderId));
        TestSupport.await(() -> payments.size() == 3);
        assertEquals("1000:order-2", payments.get(2));

        server.review.setRealName(userId, idCard("11010120150101123"));
        // With the minor's record, 60 is above the under-16 limit of 50 that the test expects to
        // apply. The SDK shows the limit message in a tip dialog instead of calling back, so
        // payments stays at 3.
        ReviewSDK.pay(game, 60, "order-3", (code, msg, orderId) -> payments.add(code + ":" + orderId));
        PaymentManager payment = PaymentManager.Instance.instance;
        TestSupport.await(() -> payment.tipDialog != null && payment.tipDialog.isShowing());
        assertEquals("未满16周岁的用户单次充值不能超过50元", payment.tipDialog.contentText.getText().toString());
        payment.tipDialog.confirmText.performClick();
        assertFalse(payment.tipDialog.isShowing());
        assertEquals(3, payments.size());
    }
}
