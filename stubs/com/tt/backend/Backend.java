// Stand-in for the app's own backend at Conn.SERVICE (its servers can't be had here): a small
// working server on the JDK's HTTP server, on 127.0.0.1, that stores what the app sends and
// computes each answer from the stored data (starting from data.json beside this file).
package com.tt.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zcx.helper.secret.SecretRSA;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the conn classes' paths under {@code /PromissionPro/}: each area's class (AccountPaths,
 * RecyclePaths, ...) adds its paths with {@link #on}. Requests are the form fields of the request
 * class (the "param" field of a secret request is decrypted with the app's key pair); answers are
 * JSON objects. Uploaded files and the platform's pages are served under the same base.
 * <p>{@link #start()} starts it once, on a free port, and points the system property tt.server
 * (which the app's requests go to) at it.
 */
public final class Backend {

    /** One path's work: the answer to a request. */
    public interface Route {
        JSONObject answer(Req req) throws Exception;
    }

    private static Backend running;

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;
    private final String base;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/PromissionPro/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/PromissionPro/";
        store.load();
        Files.add(this);
        PayPaths.add(this);
        AddressPaths.add(this);
        AccountPaths.add(this);
        RecyclePaths.add(this);
        UsedPaths.add(this);
        ShopPaths.add(this);
        MerchantPaths.add(this);
        ErrandPaths.add(this);
        WalletPaths.add(this);
        ChatPaths.add(this);
        server.start();
    }

    /** Starts the server once and points tt.server at it; later calls point it there again. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            running = new Backend();
        }
        System.setProperty("tt.server", running.base);
        return running;
    }

    /** The address every path and file is served under. */
    public String base() {
        return base;
    }

    /** Adds a path (e.g. "user/login"). */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/PromissionPro/".length());
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        synchronized (store) {
            Route route = routes.get(path);
            byte[] file = route == null ? Files.get(store, path) : null;
            if (file != null) {
                body = file;
                String guess = URLConnection.guessContentTypeFromName(path);
                type = path.endsWith(".html") ? "text/html; charset=utf-8" : guess == null ? "application/octet-stream" : guess;
            } else if (route == null) {
                code = 404;
                body = Store.fail("no such path: " + path).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject answer;
                try {
                    answer = route.answer(new Req(read(exchange.getRequestBody()),
                            exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestURI().getRawQuery()));
                } catch (Exception e) {
                    answer = Store.fail("服务器错误：" + e);
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The app's key pair (src/main/assets), with which its secret requests are sealed. */
    static SecretRSA keys() {
        return new SecretRSA("rsa_public_key.pem", "pkcs8_rsa_private_key.pem");
    }
}
