/*
 * Checks the common layer directly: EncryptHelper's MD5, Base64 and AES against known values and
 * round trips, its RSA encode and decode against a freshly generated key pair, and HttpManager's
 * delivery through a local HttpServer on the loopback address. The HTTP test expects a POST to
 * send its params form-encoded, a 500 status to reach onError with the status and body, an
 * exception thrown in onResult to become onError with code -2 and its message, and onResult to run
 * on the main looper's thread.
 */
package com.m3839.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.util.Base64;

import com.m3839.sdk.TestSupport;
import com.m3839.sdk.common.http.HttpManager;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void encryptHelperRoundTripsAndMatchesKnownValues() throws Exception {
        // md5 must return lowercase hex; this is the standard MD5 digest of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptHelper.md5("abc"));
        // Base64 of the UTF-8 bytes, compared exactly, so no line break may follow the encoded
        // text.
        assertEquals("5Lit5paH", EncryptHelper.b64Encode("中文"));
        assertEquals("中文", EncryptHelper.b64Decode("5Lit5paH"));

        // Decoding with the same two 16-character strings must give the text back, and the cipher
        // text must differ from the input.
        String cipherText = EncryptHelper.aesEncode("0123456789abcdef", "YOUR_AES_KEY_16B", "{\"index\":1}");
        assertNotEquals("{\"index\":1}", cipherText);
        assertEquals("{\"index\":1}", EncryptHelper.aesDecode("0123456789abcdef", "YOUR_AES_KEY_16B", cipherText));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A 2048-bit key's encoded public key is 294 bytes, 392 Base64 characters, so the
        // 76-character wrapping of DEFAULT puts several line breaks into the key text.
        KeyPair pair = generator.generateKeyPair();
        // line breaks may stand in the public key text
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        // The private key must decrypt what rsaEncode produced, so rsaEncode is expected to use
        // PKCS#1 v1.5 encryption with the public key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        String encrypted = EncryptHelper.rsaEncode("secret-key", publicKey);
        assertEquals("secret-key", new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8));

        // Encrypting with the private key gives a block that rsaDecode must recover with the
        // public key; NO_WRAP keeps it on one line.
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        String signed = Base64.encodeToString(cipher.doFinal("u|t".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals("u|t", EncryptHelper.rsaDecode(signed, publicKey));
    }

    @Test
    public void httpManagerDeliversAnswersAndErrorsOnTheMainLooper() throws Exception {
        // Port 0 lets the system choose a free port; the handler answers /ok with 200 and "pong:"
        // plus the request body, and any other path with 500 and "broken".
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] body = (ok ? "pong:" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : "broken").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            HttpManager manager = new HttpManager();
            AtomicReference<String> result = new AtomicReference<>();
            AtomicReference<Thread> thread = new AtomicReference<>();
            java.util.HashMap<String, Object> params = new java.util.HashMap<>();
            // The space in the value is expected to be form-encoded as +, giving the body a=b+c.
            params.put("a", "b c");
            manager.requestPost(base + "/ok", params, null, listener(result, thread, false));
            TestSupport.await(() -> result.get() != null);
            assertEquals("result:pong:a=b+c", result.get());
            // onResult must run on the main looper's thread, not on the worker that made the call.
            assertSame(Looper.getMainLooper().getThread(), thread.get());

            result.set(null);
            // requestGet takes no params; the 500 status and its body must arrive as onError(500,
            // "broken").
            manager.requestGet(base + "/fail", null, listener(result, thread, false));
            TestSupport.await(() -> result.get() != null);
            assertEquals("error:500:broken", result.get());

            result.set(null);
            // This form sends a JSONObject body; the listener throws in onResult, and HttpManager
            // must report that as onError with -2 and the exception's message.
            manager.requestPost(base + "/ok", new org.json.JSONObject(), listener(result, thread, true));
            TestSupport.await(() -> result.get() != null);
            assertEquals("error:-2:bad answer", result.get());
        } finally {
            // stop(0) closes the server at once, including when an assertion above failed.
            server.stop(0);
        }
    }

    /**
     * fail makes onResult throw after it records its thread, to test how HttpManager handles a
     * failing callback.
     */
    private static SimpleHttpRequestListener listener(AtomicReference<String> result, AtomicReference<Thread> thread,
                                                      boolean fail) {
        return new SimpleHttpRequestListener() {
            @Override
            public void onError(int code, String message) {
                result.set("error:" + code + ":" + message);
            }

            @Override
            public void onResult(String body) throws Exception {
                thread.set(Thread.currentThread());
                if (fail) {
                    throw new Exception("bad answer");
                }
                result.set("result:" + body);
            }
        };
    }
}
