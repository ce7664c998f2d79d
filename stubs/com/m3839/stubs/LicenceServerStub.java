/*
 * Stand-in for the licence server and its two helpers. The licence check always refuses: every
 * check is answered "not bought" (code 103), whatever it is sent; nothing makes it allow. It owns
 * a key pair made at start: a test hands publicKey() to checkLicense, and the answer is encrypted
 * with the private key as the SDK expects. It also serves the network-bad texts (gameFcm), and
 * plain anti-addiction and user servers that answer from what they are sent and what a test
 * told them.
 */
package com.m3839.stubs;

import com.m3839.sdk.common.EncryptHelper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public final class LicenceServerStub {

    public static final String NOT_BOUGHT = "103";
    public static final String NETWORK_BAD_CONTENT = "stand-in: the network is unavailable";
    public static final String NETWORK_BAD_TIPS = "stand-in: please check the network";

    private final KeyPair keyPair;
    public volatile JSONObject lastCheck;
    public volatile String lastCheckContent;
    /** Players the anti-addiction server tells to stop, by user id. */
    public final Set<String> stopUsers = ConcurrentHashMap.newKeySet();
    /** Players the user server still holds, by user id. */
    public final Set<String> heldUsers = ConcurrentHashMap.newKeySet();
    public final Map<String, Integer> antiReports = new ConcurrentHashMap<>();

    LicenceServerStub() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The X.509 public key, Base64, that a game passes to checkLicense. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    private String rsa(int mode, java.security.Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        byte[] out = cipher.doFinal(data);
        return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encodeToString(out)
                : new String(out, StandardCharsets.UTF_8);
    }

    void register(StubServer server) {
        server.route("/kuaibao/android/devsdk.php", request -> {
            JSONObject check = new JSONObject(request.body);
            lastCheck = check;
            String userId = "";
            try {
                lastCheckContent = rsa(Cipher.DECRYPT_MODE, keyPair.getPrivate(),
                        Base64.getDecoder().decode(check.optString("content")));
                userId = lastCheckContent.split("\\|")[0];
            } catch (Exception e) {
                lastCheckContent = null;
            }
            // userId|token|timestamp|ext|nick|anti status|anti status|code|game id
            String answer = userId + "|||||0|0|" + NOT_BOUGHT + "|" + check.optString("app_id");
            return rsa(Cipher.ENCRYPT_MODE, keyPair.getPrivate(), answer.getBytes(StandardCharsets.UTF_8));
        });
        server.route("/cdn/android/game-fcm-1546.htm", request -> new JSONObject(Map.of("result",
                Map.of("content", NETWORK_BAD_CONTENT, "tips", NETWORK_BAD_TIPS))).toString());
        server.route("/anti/report", request -> {
            String userId = userId(request);
            antiReports.merge(userId, 1, Integer::sum);
            boolean stop = stopUsers.contains(userId);
            return new JSONObject(Map.of("code", 1000, "stop", stop,
                    "content", stop ? "stand-in: play time is over for " + userId : "")).toString();
        });
        server.route("/user/check", request -> heldUsers.contains(userId(request))
                ? StubServer.answer(1000, "ok") : StubServer.answer(2001, "user no longer valid"));
    }

    private static String userId(StubServer.Request request) {
        return EncryptHelper.b64Decode(request.param("kbu")).split("\\|")[0];
    }
}
