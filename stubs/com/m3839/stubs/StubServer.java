/*
 * Stand-in: one local HTTP server on 127.0.0.1 that hosts every stand-in of this folder (archive,
 * licence, anti-addiction, user, sign-in and review servers) and points the SDK's server setting
 * (system property m3839.sdk.server) at itself. Used by the tests only.
 */
package com.m3839.stubs;

import com.m3839.sdk.common.env.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {

    /** A request as the stand-in received it. */
    public static final class Request {
        public final String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params;
        public final String body;

        Request(HttpExchange exchange, String body) {
            this.path = exchange.getRequestURI().getPath();
            for (String name : exchange.getRequestHeaders().keySet()) {
                headers.put(name.toUpperCase(), exchange.getRequestHeaders().getFirst(name));
            }
            this.body = body;
            String query = exchange.getRequestURI().getRawQuery();
            this.params = parseForm(body.startsWith("{") ? (query == null ? "" : query) : body);
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String header(String name) {
            return headers.get(name.toUpperCase());
        }
    }

    /** Answers one request. */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    private static StubServer instance;

    public final ArchiveServerStub archive = new ArchiveServerStub();
    public final LicenceServerStub licence = new LicenceServerStub();
    public final SignInServerStub signIn = new SignInServerStub();
    public final ReviewServerStub review = new ReviewServerStub();
    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        archive.register(this);
        licence.register(this);
        signIn.register(this);
        review.register(this);
        server.start();
        System.setProperty(ApiConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server once; call it before any SDK class reads the setting. */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    void route(String path, final Route route) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] out;
                int status = 200;
                try {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    out = route.answer(new Request(exchange, body)).getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    status = 500;
                    out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(status, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        });
    }

    static String answer(int code, String msg) {
        return new JSONObject(Map.of("code", code, "msg", msg)).toString();
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
