// Part of the stand-in for the app's backend (see Backend): uploads and the platform's pages.
package com.tt.backend;

import java.nio.charset.StandardCharsets;

/**
 * files/upload keeps the files it receives (all parts named "files") and answers their addresses,
 * comma-joined; they are then served at those addresses, as are the pages of data.json's "pages"
 * (the agreements and rules, e.g. xieyi.html).
 */
final class Files {
    private Files() {
    }

    static void add(Backend b) {
        b.on("files/upload", req -> {
            if (req.fileNames.isEmpty()) {
                return Store.fail("没有收到文件");
            }
            StringBuilder urls = new StringBuilder();
            for (int i = 0; i < req.fileNames.size(); i++) {
                String name = req.fileNames.get(i);
                String stored = b.store.orderNo() + "_" + i + name.substring(Math.max(0, name.lastIndexOf('.')));
                b.store.files.put("files/" + stored, req.fileBytes.get(i));
                urls.append(urls.length() == 0 ? "" : ",").append(b.base()).append("files/").append(stored);
            }
            return Store.ok("上传成功").put("data", urls.toString());
        });
    }

    /** The bytes served at a path that is no request path: an upload or a page; null when none. */
    static byte[] get(Store store, String path) {
        byte[] file = store.files.get(path);
        if (file != null) {
            return file;
        }
        String page = store.page(path);
        return page == null ? null : page.getBytes(StandardCharsets.UTF_8);
    }
}
