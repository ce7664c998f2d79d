package com.m3839.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.m3839.stubs.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** Shared test helpers: the stand-in server, waiting for HTTP answers, switching the network. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server (and points the SDK at it) before any SDK class reads the setting. */
    public static StubServer server() {
        return StubServer.get();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; answers arrive from worker threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    private static int advances;

    /**
     * Lets the clock pass the SDK's fast-repeat guard. Robolectric resets the clock for each test
     * while the SDK's statics stay, so each call moves it further than the one before.
     */
    public static void advanceClock() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(++advances));
    }

    @SuppressWarnings("deprecation")
    public static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected, connected
                ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
