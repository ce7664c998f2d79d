/*
 * Drives the paid-licence check end to end under Robolectric against the StubServer from
 * TestSupport. checkLicense starts HykbCheckActivity, and the test builds that screen from the
 * captured intent. It then clicks the view holder's buttons, feeds the client's login result or
 * presses back, and records each listener callback in results. The last two tests skip the screen:
 * they save a user state, start AntiManager or UserManager directly and check what the server's
 * answers make them do. setUp turns the network on and builds a fresh, resumed host activity for
 * each test.
 */
package com.m3839.sdk.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.TestSupport;
import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.user.UserManager;
import com.m3839.stubs.LicenceServerStub;
import com.m3839.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HykbPaidCheckerTest {

    private StubServer server;
    private Activity game;
    /**
     * Callbacks are appended in the order they fire, so comparing results.toString() with a string
     * such as "[20002:not install hykb app]" checks that exactly one callback came and what its
     * code and message were. An empty list means nothing has fired yet.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * onAllowEnter records "allow" and onReject records code and msg joined by a colon. No test
     * here expects "allow", because LicenceServerStub answers every licence check with code 103.
     */
    private final HykbCheckListener listener = new HykbCheckListener() {
        @Override
        public void onAllowEnter() {
            results.add("allow");
        }

        @Override
        public void onReject(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.setNetwork(true);
        // setup() takes the activity through create, start and resume, so it can start other
        // activities the way a running game would.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Robolectric only records started activities and does not launch them. The helper therefore
     * checks that the next started intent targets HykbCheckActivity and builds that screen itself.
     * It then waits until CommonMananger holds the network-bad tips served by the licence stub, so
     * later steps do not race that fetch.
     */
    private HykbCheckActivity openCheckScreen() throws InterruptedException {
        HykbPaidChecker.checkLicense(game, "app-1", server.licence.publicKey(), listener);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(HykbCheckActivity.class.getName(), started.getComponent().getClassName());
        HykbCheckActivity screen = Robolectric.buildActivity(HykbCheckActivity.class, started).setup().get();
        // the network-bad texts come from the gameFcm address
        TestSupport.await(() -> LicenceServerStub.NETWORK_BAD_TIPS.equals(CommonMananger.getInstance().getNetworkBadTips()));
        return screen;
    }

    /**
     * Registers the client package with the shadow package manager at exactly
     * MIN_HYKB_VERSION_CODE. Tests call it before openCheckScreen, and with it installed the
     * screen goes straight to the client login instead of showing the download button.
     */
    private static void installClient() {
        PackageInfo client = new PackageInfo();
        client.packageName = AppUtils.HYKB_PACKAGE;
        client.versionName = "1.5.0";
        client.setLongVersionCode(AppUtils.MIN_HYKB_VERSION_CODE);
        shadowOf(TestSupport.context().getPackageManager()).installPackage(client);
    }

    @Test
    public void argumentsAreChecked() {
        // Each call leaves out one required argument: an empty app id, an empty public key, or a
        // null listener. Each must throw PaidException at once, before any screen is started.
        assertThrows(PaidException.class, () -> HykbPaidChecker.checkLicense(game, "", "key", listener));
        assertThrows(PaidException.class, () -> HykbPaidChecker.checkLicense(game, "app", "", listener));
        assertThrows(PaidException.class, () -> HykbPaidChecker.checkLicense(game, "app", "key", null));
    }

    @Test
    public void withoutTheClientTheDownloadButtonRejects() throws Exception {
        HykbCheckActivity screen = openCheckScreen();
        assertEquals(View.VISIBLE, screen.viewHolder.downloadButton.getVisibility());
        screen.viewHolder.downloadButton.performClick();
        assertEquals("[20002:not install hykb app]", results.toString());
    }

    @Test
    public void loggedInPlayerIsRefusedByTheLicenceServerAndPurchaseRejects() throws Exception {
        installClient();
        HykbCheckActivity screen = openCheckScreen();
        // With the client installed, the screen starts the client's login for a result, passing
        // the app id and a non-null sign_info.
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("app-1", login.getStringExtra("app_id"));
        assertNotNull(login.getStringExtra("sign_info"));

        Intent answer = new Intent().putExtra("user_info_sdk_id", "u7").putExtra("user_info_sdk_token", "tk")
                .putExtra("user_info_sdk_type", "1").putExtra("time_stamp", "1700000000")
                .putExtra("user_info_sdk_nick", "Nick");
        // Result code 100 counts as a successful login. The extras are saved as "id|type|token"
        // ("u7|1|tk"), and the login button is hidden.
        shadowOf(screen).receiveResult(login, 100, answer);
        assertEquals("u7|1|tk", SharedDataUtil.getUserState());
        assertEquals(View.GONE, screen.viewHolder.loginButton.getVisibility());

        // The licence check runs off the main thread, so the test polls until the purchase button
        // appears. The licence server decrypted content that starts with the saved user state,
        // answered "not bought", and the listener has not been called yet.
        TestSupport.await(() -> screen.viewHolder.purchaseButton.getVisibility() == View.VISIBLE);
        assertEquals("u7|1|tk|", server.licence.lastCheckContent.substring(0, 8));
        assertEquals("app-1", server.licence.lastCheck.getString("app_id"));
        assertTrue(results.isEmpty());
        screen.viewHolder.purchaseButton.performClick();
        assertEquals("[20003:not purchase this game]", results.toString());
    }

    @Test
    public void failedClientLoginShowsItsMessageAndBackKeyRejects() throws Exception {
        installClient();
        HykbCheckActivity screen = openCheckScreen();
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Result code 2002 counts as a failed login. The client's fail message is shown in the
        // bottom tip, and the login button stays visible so the player can try again.
        shadowOf(screen).receiveResult(login, 2002, new Intent().putExtra("user_info_sdk_failmsg", "账号异常"));
        assertEquals("账号异常", screen.viewHolder.bottomTipText.getText().toString());
        assertEquals(View.VISIBLE, screen.viewHolder.loginButton.getVisibility());

        // The back key during the check rejects with 20001 and finishes the screen; it does not
        // just close it silently.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[20001:illegal close check]", results.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void antiAddictionShowsTheStopDialogAndStops() throws Exception {
        CommonMananger.getInstance().setContext(game);
        // The user state is saved Base64-encoded. The anti stub decodes its kbu parameter and
        // takes the first field as the user id, so "u-stop" is the id it looks up in stopUsers.
        PreferencesUtils.saveUserState(game, EncryptHelper.b64Encode("u-stop|1|tk"));
        server.licence.stopUsers.add("u-stop");
        AntiManager.getInstance().setPaidBiz();
        AntiManager.getInstance().start(game, null);
        // Because "u-stop" is in stopUsers, the anti report answers stop:true, and the dialog
        // shows the content text from that answer.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView content = ShadowDialog.getLatestDialog().findViewById(com.m3839.sdk.anti.R.id.content_txt);
        assertEquals("stand-in: play time is over for u-stop", content.getText().toString());

        AntiManager.getInstance().stopAnti();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userNoLongerHeldStopsAntiAddictionAndReleaseClearsTheUser() throws Exception {
        CommonMananger.getInstance().setContext(game);
        // "u-gone" is never added to heldUsers, so the user check answers 2001. The test expects
        // that answer to reach AntiManager through PaidUserListener and stop it.
        PreferencesUtils.saveUserState(game, EncryptHelper.b64Encode("u-gone|1|tk"));
        AntiManager.getInstance().start(game, null);
        UserManager.getInstance().start(game, new PaidUserListener(PaidSingleton.Holder.INSTANCE));
        TestSupport.await(() -> !AntiManager.getInstance().running);

        // release() empties the saved user state, so SharedDataUtil gives an empty string
        // afterwards.
        HykbPaidChecker.release();
        assertEquals("", SharedDataUtil.getUserState());
    }
}
