/*
 * Stand-in for the sign-in server of the login module (a sign-in service, not rebuilt). Its
 * verify endpoint checks that id, type and token were sent and answers a verified user with an
 * access token made from them; a user a test told it to refuse gets that code and message, and a
 * user a test told it to limit gets the limit texts and codes. It also serves a plain login page.
 */
package com.m3839.stubs;

import com.m3839.sdk.common.EncryptHelper;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInServerStub {

    public final Map<String, JSONObject> refused = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> limited = new ConcurrentHashMap<>();

    /** Makes the server refuse this user with the given code and message. */
    public void refuse(String userId, int code, String msg) {
        refused.put(userId, new JSONObject(Map.of("code", code, "msg", msg)));
    }

    /** Makes the server limit this user with the given texts and button codes. */
    public void limit(String userId, String tips, String cancel, int cancelCode, String confirm, int confirmCode) {
        limited.put(userId, new JSONObject(Map.of("code", 2101, "msg", tips, "limit", Map.of("tips", tips,
                "cancel", cancel, "cancel_code", cancelCode, "confirm", confirm, "confirm_code", confirmCode))));
    }

    /** The access token the server gives a verified user. */
    public static String accessToken(String userId, String type, String token) {
        return EncryptHelper.md5("stand-in|" + userId + "|" + type + "|" + token);
    }

    void register(StubServer server) {
        server.route("/sdk/login/verify", request -> {
            String id = request.param("user_id");
            String type = request.param("user_type");
            String token = request.param("user_token");
            if (id.isEmpty() || type.isEmpty() || token.isEmpty()) {
                return StubServer.answer(2001, "incomplete user");
            }
            if (refused.containsKey(id)) {
                return refused.get(id).toString();
            }
            if (limited.containsKey(id)) {
                return limited.get(id).toString();
            }
            return new JSONObject(Map.of("code", 1000, "msg", "ok",
                    "access_token", accessToken(id, type, token))).toString();
        });
        server.route("/sdk/login/page", request -> "<html><body><form>stand-in login page</form></body></html>");
    }
}
