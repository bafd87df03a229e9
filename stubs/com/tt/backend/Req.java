// Part of the stand-in for the app's backend (see Backend): one request's fields and files.
package com.tt.backend;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The form fields of a request (urlencoded, query string or multipart), with the fields of a
 * secret request's "param" decrypted into them, and the file parts of a multipart request.
 */
public final class Req {

    private final Map<String, String> fields = new HashMap<>();
    /** File parts in order: name and bytes. */
    final List<String> fileNames = new ArrayList<>();
    final List<byte[]> fileBytes = new ArrayList<>();

    Req(byte[] body, String type, String query) throws Exception {
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
        if (query != null) {
            form(query);
        }
        String param = fields.remove("param");
        if (param != null) {
            JSONObject json = new JSONObject(Backend.keys().decrypt(param));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, json.optString(key));
            }
        }
    }

    /** The field's value, "" when it was not sent. */
    public String s(String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    /** The field as a whole number, 0 when it is missing or not a number. */
    public int i(String name) {
        try {
            return Integer.parseInt(s(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The field as an amount, 0 when it is missing or not a number. */
    public double d(String name) {
        try {
            return Double.parseDouble(s(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void form(String text) throws Exception {
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = "--" + boundary;
        for (int at = text.indexOf(mark); at >= 0; ) {
            int next = text.indexOf("\r\n" + mark, at + mark.length());
            if (next < 0) {
                break;
            }
            int head = at + mark.length() + 2;
            int split = text.indexOf("\r\n\r\n", head);
            if (split > 0 && split < next) {
                String headers = text.substring(head, split);
                String name = between(headers, "name=\"");
                String file = between(headers, "filename=\"");
                byte[] value = java.util.Arrays.copyOfRange(body, split + 4, next);
                if (file != null) {
                    fileNames.add(file);
                    fileBytes.add(value);
                } else if (name != null) {
                    fields.put(name, new String(value, StandardCharsets.UTF_8));
                }
            }
            at = next + 2;
        }
    }

    private static String between(String headers, String start) {
        int i = headers.indexOf(start);
        return i < 0 ? null : headers.substring(i + start.length(), headers.indexOf('"', i + start.length()));
    }
}
