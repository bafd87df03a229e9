/*
 * Runs an HTTP server on a free local port and publishes its base URL in the tt.server system
 * property. Each request's body is parsed into a field map, either multipart or URL-encoded, with
 * a "param" field decrypted and merged in. The map is recorded alongside its path and the request
 * is answered from the per-path stubs. Tests stub paths with on() and read the fields back with
 * last().
 */
package com.tt.recovery;

import com.sun.net.httpserver.HttpServer;
import com.zcx.helper.secret.SecretRSA;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The tests' server on this machine: answers each path with the JSON a test gives it (a failure
 * envelope otherwise), and keeps the form fields of every request, decrypting the "param" field of
 * the app's secret requests (the sealed field is kept too). Points the app at itself through the
 * tt.server property.
 */
public class TestServer {
    private final HttpServer server;
    private final Map<String, String> answers = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * paths and fields grow together, one entry per request, so index i of paths names the request
     * whose fields sit at index i of fields.
     */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    public final List<Map<String, String>> fields = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public TestServer() throws Exception {
        // Port 0 lets the system pick a free port; backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Drops the base prefix that tt.server adds, so stubs and lookups use short keys such
            // as "user/login".
            String path = exchange.getRequestURI().getPath().replaceFirst("^/PromissionPro/", "");
            Map<String, String> form = new HashMap<>();
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) {
                    // Splits on "--" plus the boundary, e.g. "multipart/form-data; boundary=abc"
                    // splits on "--abc". Pieces without name=" (the preamble and the closing "--")
                    // are skipped.
                    for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                        int name = part.indexOf("name=\"");
                        if (name >= 0) {
                            int end = part.indexOf('"', name + 6);
                            int value = part.indexOf("\r\n\r\n");
                            // The value runs from after the blank line to two characters before
                            // the piece ends, dropping the CRLF before the next boundary. File
                            // parts are recorded as "(file)".
                            form.put(part.substring(name + 6, end), part.contains("filename=") ? "(file)" : part.substring(value + 4, part.length() - 2));
                        }
                    }
                } else if (!text.isEmpty()) {
                    for (String pair : text.split("&")) {
                        String[] kv = pair.split("=", 2);
                        // A pair without '=' is stored with an empty value.
                        form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                }
                if (form.containsKey("param")) {
                    // Decrypts param with SecretRSA and the two key files. Its JSON members are
                    // added to the form, replacing same-named fields, and param itself is kept.
                    JSONObject json = new JSONObject(new SecretRSA("rsa_public_key.pem", "pkcs8_rsa_private_key.pem").decrypt(form.get("param")));
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        form.put(key, json.optString(key));
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing or decrypting is stored under "error" next to whatever
                // was parsed, and the request is still recorded and answered.
                form.put("error", String.valueOf(e));
            }
            fields.add(form);
            paths.add(path);
            String answer = answers.get(path);
            // Paths without a stub get this failure envelope.
            byte[] out = (answer != null ? answer : "{\"success\":false,\"msg\":\"no answer\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // Always status 200 with the exact body length, even for the failure envelope.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // A global property, so the most recently created server is the one the app is pointed at.
        System.setProperty("tt.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/PromissionPro/");
    }

    /** Answers {@code path} (e.g. "user/login") with {@code json} from now on. */
    public TestServer on(String path, String json) {
        // A later call for the same path replaces the earlier answer.
        answers.put(path, json);
        return this;
    }

    /** The fields of the last request to {@code path}, or null when none came. */
    public Map<String, String> last(String path) {
        // A synchronized list locks on itself, so holding paths keeps the lookup consistent with
        // request threads appending to it.
        synchronized (paths) {
            int i = paths.lastIndexOf(path);
            return i < 0 ? null : fields.get(i);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
