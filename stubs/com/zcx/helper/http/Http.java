// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/** Transport of the Asy requests over HttpURLConnection. */
public final class Http {

    private static final Http INSTANCE = new Http();

    private int readTimeoutMs = 30000;

    private Http() {
    }

    public static Http getInstance() {
        return INSTANCE;
    }

    /** Read timeout of every request, in seconds. */
    public Http readTimeout(int seconds) {
        readTimeoutMs = seconds * 1000;
        return this;
    }

    /**
     * Sends params (String values, or File lists as file parts) and returns the body of a
     * 2xx answer. POST is urlencoded, or multipart/form-data when a file is present; GET puts the
     * params in the query string.
     */
    String request(String url, Map<String, Object> params, boolean post) throws IOException {
        boolean multipart = false;
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof String) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode((String) e.getValue(), "UTF-8"));
            } else {
                multipart = true;
            }
        }
        if (!post && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(readTimeoutMs);
            if (post) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                String boundary = "----zcx" + UUID.randomUUID();
                c.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                        : "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    if (multipart) {
                        writeMultipart(out, params, boundary);
                    } else {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            int code = c.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                copy(in, body);
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            c.disconnect();
        }
    }

    private static void writeMultipart(OutputStream out, Map<String, Object> params, String boundary) throws IOException {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof String) {
                head(out, boundary, "name=\"" + e.getKey() + "\"\r\n");
                out.write(((String) e.getValue()).getBytes(StandardCharsets.UTF_8));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                continue;
            }
            for (Object o : (Iterable<?>) e.getValue()) {
                File f = (File) o;
                String type = URLConnection.guessContentTypeFromName(f.getName());
                head(out, boundary, "name=\"" + e.getKey() + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n");
                try (InputStream in = new FileInputStream(f)) {
                    copy(in, out);
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    private static void head(OutputStream out, String boundary, String disposition) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n")
                .getBytes(StandardCharsets.UTF_8));
    }
}
