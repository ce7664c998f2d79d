/*
 * Runs each request on a thread pool with HttpURLConnection and hands the outcome back through a
 * main-looper Handler, so listener callbacks run on the main thread. The public methods only shape
 * the request: form POST encodes the map as the body, JSON POST sends the object's text, and GET
 * appends the encoded map to the URL. execute sends the headers and body and reads the reply, then
 * deliver routes it. 2xx codes go to onResult; anything else, including -1 for a thrown exception
 * and -2 when onResult throws, goes to onError.
 */
package com.m3839.sdk.common.http;

import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HttpURLConnection 实现：请求在工作线程执行，结果投递到主线程
 */
public class HttpManager implements IHttpManager {

    /**
     * Applies to connecting and to reading alike, so a stalled request can wait up to 15 seconds
     * at each stage before it fails with -1.
     */
    private static final int TIMEOUT = 15000;

    /**
     * A cached pool creates threads as needed and reuses idle ones, with no upper bound on
     * concurrent requests.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void requestPost(String url, Map<String, Object> params, Map<String, String> headers,
                            SimpleHttpRequestListener listener) {
        execute("POST", url, headers, "application/x-www-form-urlencoded", encode(params), listener);
    }

    @Override
    public void requestPost(String url, JSONObject params, SimpleHttpRequestListener listener) {
        // This overload sends no caller headers; only the JSON content type is set.
        execute("POST", url, null, "application/json; charset=utf-8", params.toString(), listener);
    }

    @Override
    public void requestGet(String url, Map<String, Object> params, SimpleHttpRequestListener listener) {
        String query = encode(params);
        // Example: a?x=1 with {y: 2} becomes a?x=1&y=2, plain a becomes a?y=2, and null or empty
        // params leave the URL unchanged.
        String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        execute("GET", fullUrl, null, null, null, listener);
    }

    private static String encode(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // The separator goes before every pair except the first.
                    if (builder.length() > 0) {
                        builder.append('&');
                    }
                    // Keys and values are form-encoded as UTF-8, so a space becomes +, and a null
                    // value becomes the text null through String.valueOf.
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this path is not expected to run.
                throw new IllegalStateException(e);
            }
        }
        return builder.toString();
    }

    private void execute(final String method, final String url, final Map<String, String> headers,
                         final String contentType, final String body,
                         final SimpleHttpRequestListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String text;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    // Only requests with a body turn on output and send a Content-Type; GET passes
                    // null for both.
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", contentType);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = connection.getResponseCode();
                    // For non-2xx codes, getInputStream throws, so the error stream is read
                    // instead; when that stream is null, the status text stands in for the body.
                    InputStream in = code / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
                    text = in == null ? connection.getResponseMessage() : read(in);
                    connection.disconnect();
                } catch (Exception e) {
                    // -1 is outside the 2xx range, so any failure while connecting, writing or
                    // reading reaches onError.
                    code = -1;
                    text = String.valueOf(e.getMessage());
                }
                deliver(code, text, listener);
            }
        });
    }

    private void deliver(final int code, final String text, final SimpleHttpRequestListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Integer division groups codes by hundreds: 200 and 204 give 2, 404 gives 4, and
                // -1 gives 0.
                if (code / 100 != 2) {
                    listener.onError(code, text);
                    return;
                }
                try {
                    listener.onResult(text);
                } catch (Exception e) {
                    // -2 marks a reply that arrived but that onResult failed to handle, for
                    // example a JSON parse error.
                    listener.onError(-2, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        // try-with-resources closes the stream even when a read fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
