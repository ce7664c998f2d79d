/*
 * Stand-in for the game's archive server (cloud saves). It checks each request (the five headers,
 * non-empty secret and content) and keeps what each player (PKGGID with KBU) saved. It cannot open
 * what the SDK sends nor write an answer the SDK can open: both need the private key of the public
 * key embedded in the SDK, which is not had here. So a save is answered with code 1000, and list
 * and read are answered with another code and a msg that says why.
 */
package com.m3839.stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ArchiveServerStub {

    public static final int CODE_BAD_REQUEST = 4001;
    public static final int CODE_CANNOT_ANSWER = 5003;
    static final String[] HEADERS = {"PKGSHA", "PKGGID", "KBU", "SDKVERSION", "PKGNAME"};

    /** Saved (still encrypted) contents by player. */
    public final Map<String, List<String>> saves = new HashMap<>();
    public volatile StubServer.Request lastRequest;

    void register(StubServer server) {
        server.route("/hykb/archive/save", request -> {
            String error = check(request);
            if (error != null) {
                return StubServer.answer(CODE_BAD_REQUEST, error);
            }
            synchronized (saves) {
                saves.computeIfAbsent(player(request), k -> new ArrayList<>()).add(request.param("content"));
            }
            return StubServer.answer(1000, "保存成功");
        });
        StubServer.Route cannotAnswer = request -> {
            String error = check(request);
            return StubServer.answer(error != null ? CODE_BAD_REQUEST : CODE_CANNOT_ANSWER, error != null ? error
                    : "stand-in cannot encrypt an answer: the private key of the SDK's embedded public key is not available");
        };
        server.route("/hykb/archive/list", cannotAnswer);
        server.route("/hykb/archive/read", cannotAnswer);
    }

    static String player(StubServer.Request request) {
        return request.header("PKGGID") + "|" + request.header("KBU");
    }

    private String check(StubServer.Request request) {
        lastRequest = request;
        for (String header : HEADERS) {
            String value = request.header(header);
            if (value == null || value.isEmpty()) {
                return "missing header " + header;
            }
        }
        if (request.param("secret").isEmpty() || request.param("content").isEmpty()) {
            return "missing secret or content";
        }
        return null;
    }
}
