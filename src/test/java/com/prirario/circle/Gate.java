/*
 * Sits between the app and another HTTP server on a loopback port the system chooses, passing each
 * request through with its method, body, query and three headers, and relaying status, content
 * type, body and Set-Cookie back. A test can make it answer POSTs itself with a fixed status and
 * an empty JSON object, for one path or for all, in place of the target's answer. Every POST body
 * is recorded whether forwarded or answered, so tests can count what the app sent.
 */
package com.prirario.circle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test-only server in front of a stand-in server: forwards each call, or answers POSTs itself with a
 * status (one path, or every POST), and keeps the bodies of the POSTs it sees.
 */
public final class Gate {
    private final HttpServer server;
    private final String target;
    /** Each POST seen, as its path, a space, and its body. */
    private final List<String> posts = new CopyOnWriteArrayList<>();
    /**
     * Written by the test thread and read by the server's handler threads, hence volatile.
     */
    private volatile String answeredPath;
    private volatile boolean everyPostAnswered;
    private volatile int status;

    public Gate(String target) throws IOException {
        this.target = target;
        // Port 0 lets the system pick a free port, which root() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context at "/" receives every path.
        server.createContext("/", this::handle);
        server.start();
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** From now on, POSTs to this path get this status (null: forward everything). */
    public void answer(String path, int status) {
        this.status = status;
        this.answeredPath = path;
        // Turns off every-POST mode, so only POSTs whose path equals this one are answered.
        this.everyPostAnswered = false;
    }

    /** From now on, every POST gets this status (false: forward everything). */
    public void answerEveryPost(boolean answered, int status) {
        this.status = status;
        // Clears the single path, so only the flag decides.
        this.answeredPath = null;
        this.everyPostAnswered = answered;
    }

    /** How many POSTs to this path carried this text. */
    public int posts(String path, String text) {
        // Matching the path plus a space keeps "/login" from counting POSTs to "/logins"; the text
        // may appear anywhere in the stored entry.
        return (int) posts.stream().filter(post -> post.startsWith(path + " ") && post.contains(text)).count();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        // Read in full first, because the body is both recorded and then either dropped or
        // forwarded.
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (method.equals("POST")) {
            // Recorded before the choice below, so answered POSTs count too; the bytes are decoded
            // as UTF-8.
            posts.add(path + " " + new String(body, StandardCharsets.UTF_8));
        }
        // The path compared has no query string, e.g. "/login" for "/login?x=1".
        if (method.equals("POST") && (everyPostAnswered || path.equals(answeredPath))) {
            reply(exchange, status, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The raw URI keeps the query, so the target sees the same path and parameters.
        HttpURLConnection connection = (HttpURLConnection) new URL(target + exchange.getRequestURI()).openConnection();
        connection.setRequestMethod(method);
        // Only these three request headers are passed on; any others stop here.
        for (String header : List.of("Cookie", "Content-Type", "Accept")) {
            String value = exchange.getRequestHeaders().getFirst(header);
            if (value != null) {
                connection.setRequestProperty(header, value);
            }
        }
        if (body.length > 0) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        // For 4xx and 5xx, getInputStream throws, so the error stream is read instead; it may be
        // null when the target sent no body.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] answer = in == null ? new byte[0] : in.readAllBytes();
        // A single Set-Cookie value is copied back to the caller.
        String cookie = connection.getHeaderField("Set-Cookie");
        if (cookie != null) {
            exchange.getResponseHeaders().set("Set-Cookie", cookie);
        }
        reply(exchange, code, connection.getContentType(), answer);
    }

    private static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        // -1 tells HttpServer there is no body, whereas 0 would mean a chunked body, so an empty
        // answer must not pass 0.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
