/*
 * Drives HykbGameArchives against the stub archive server under Robolectric. A save must carry the
 * package headers, the Base64 user state as KBU and encrypted params; list and read must pass the
 * server's error code to onFailed; and over-long titles, quick repeats and offline calls must fail
 * at once with codes 101, 103 and 102. setUp points the SDK at the stub, turns the network on,
 * inits with game id game-archives and stores the user state a login would leave. One Result
 * object serves all three listener types and records its latest outcome as a string.
 */
package com.m3839.sdk.archives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.m3839.sdk.TestSupport;
import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.archives.listener.HykbLoadArchivesListener;
import com.m3839.sdk.archives.listener.HykbReadArchivesListener;
import com.m3839.sdk.archives.listener.HykbSaveArchivesListener;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.stubs.ArchiveServerStub;
import com.m3839.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HykbGameArchivesTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.setNetwork(true);
        // The game id given to init here is the value PKGGID and the stub's saves key must match.
        HykbGameArchives.init(TestSupport.context(), "game-archives");
        // the user state a login leaves behind
        PreferencesUtils.saveUserState(TestSupport.context(), EncryptHelper.b64Encode("u1|1|token1"));
    }

    /**
     * The title is Base64-encoded before it goes into the bean; level=3 is the plain text the save
     * test looks for in the content param.
     */
    private static GameArchivesDataBean bean(int index, String title) {
        return new GameArchivesDataBean("game-archives", index, EncryptHelper.b64Encode(title), "level=3", "ext");
    }

    /** Records onSuccess as "ok" and onFailed as its code and msg. */
    static class Result implements HykbSaveArchivesListener, HykbReadArchivesListener, HykbLoadArchivesListener {
        /**
         * Stays null until a callback fires, and await polls for that.
         */
        final AtomicReference<String> value = new AtomicReference<>();

        @Override
        public void onSuccess() {
            value.set("ok");
        }

        @Override
        public void onSuccess(GameArchivesDataBean bean) {
            value.set("ok");
        }

        @Override
        public void onSuccess(List<GameArchivesDataBean> list) {
            value.set("ok");
        }

        @Override
        public void onFailed(int code, String msg) {
            value.set(code + ":" + msg);
        }

        /**
         * Idles the main looper until any callback has set value, then returns it.
         */
        String await() throws InterruptedException {
            TestSupport.await(() -> value.get() != null);
            return value.get();
        }
    }

    @Test
    public void saveReachesTheArchiveServerWithHeadersAndEncryptedParams() throws Exception {
        Result result = new Result();
        HykbGameArchives.saveArchivesData(bean(1, "第一关"), result);
        assertEquals("ok", result.await());

        // lastRequest holds the most recent request the stub received, so it is read right after
        // the save finished.
        StubServer.Request request = server.archive.lastRequest;
        // All four package headers must be present, but only PKGGID's value is compared.
        for (String header : new String[] {"PKGSHA", "PKGGID", "SDKVERSION", "PKGNAME"}) {
            assertNotNull(header, request.header(header));
        }
        assertEquals("game-archives", request.header("PKGGID"));
        // KBU must carry the Base64 user state saved in setUp, unchanged.
        assertEquals(EncryptHelper.b64Encode("u1|1|token1"), request.header("KBU"));
        // secret must be non-empty and content must not show the plain level=3, so the content is
        // expected to be encrypted before sending.
        assertFalse(request.param("secret").isEmpty());
        assertFalse(request.param("content").contains("level=3"));
        // The stub files saves under "gameId|KBU", and this test expects one save stored there.
        assertEquals(1, server.archive.saves.get("game-archives|" + request.header("KBU")).size());
    }

    @Test
    public void listAndReadHandTheServersCodeToOnFailed() throws Exception {
        Result list = new Result();
        HykbGameArchives.loadAllArchivesData(bean(0, ""), list);
        // The stub answers list with CODE_CANNOT_ANSWER; substring(0, 5) only matches if the code
        // and its colon take exactly five characters.
        assertEquals(ArchiveServerStub.CODE_CANNOT_ANSWER + ":", list.await().substring(0, 5));
        // path shows which endpoint the SDK called.
        assertEquals("/hykb/archive/list", server.archive.lastRequest.path);

        Result read = new Result();
        // readArchivesData is called here with a Context and later without one, so both forms are
        // exercised.
        HykbGameArchives.readArchivesData(TestSupport.context(), bean(2, ""), read);
        assertEquals(ArchiveServerStub.CODE_CANNOT_ANSWER + ":", read.await().substring(0, 5));
        assertEquals("/hykb/archive/read", server.archive.lastRequest.path);
    }

    @Test
    public void checksRejectLongTitlesOfflineCallsAndRepeatsWithinThreeSeconds() throws Exception {
        Result longTitle = new Result();
        // The title has 31 characters, one over the 30-character limit in the message; the
        // assertion reads value without await, so this check must call onFailed synchronously.
        HykbGameArchives.saveArchivesData(bean(3, "0123456789012345678901234567890"), longTitle);
        assertEquals("101:存档标题超出30字符", longTitle.value.get());

        Result first = new Result();
        HykbGameArchives.saveArchivesData(bean(4, "第四关"), first);
        assertEquals("ok", first.await());
        Result repeat = new Result();
        // Repeating the same save straight after the first one is refused with 103, again read
        // without await.
        HykbGameArchives.saveArchivesData(bean(4, "第四关"), repeat);
        assertEquals("103:操作过于频繁", repeat.value.get());
        Result other = new Result();
        // A different bean saved right afterwards succeeds, so the repeat guard does not block
        // every save in the window.
        HykbGameArchives.saveArchivesData(bean(5, "第五关"), other);
        assertEquals("ok", other.await());

        Result firstRead = new Result();
        HykbGameArchives.readArchivesData(bean(6, ""), firstRead);
        // The outcome is not checked; the read only needs to finish so that the next identical
        // read counts as a repeat.
        firstRead.await();
        Result repeatRead = new Result();
        HykbGameArchives.readArchivesData(bean(6, ""), repeatRead);
        assertEquals("103:操作过于频繁", repeatRead.value.get());

        // With the network reported down, a new save fails at once with 102.
        TestSupport.setNetwork(false);
        Result offline = new Result();
        HykbGameArchives.saveArchivesData(bean(7, "第七关"), offline);
        assertEquals("102:网络异常", offline.value.get());
    }
}
