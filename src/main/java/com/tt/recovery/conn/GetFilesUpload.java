/*
 * Uploads a list of image files to files/upload and returns the server's comma-separated result
 * both as the raw string and split into a list.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@HttpInlet(value = "files/upload")
public class GetFilesUpload extends BaseAsyPost<GetFilesUpload.Info> {
    /**商品图片*/
    public List<File> files;
    public GetFilesUpload(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject data) throws Exception {
        if (data.optBoolean("success")) {
            Info info = new Info();
            info.data = data.optString("data");
            String str = data.optString("data");
            // Each comma-separated part becomes one list entry: "a.png,b.png" gives two entries,
            // while a missing "data" reads as "" and gives a single "" entry.
            String[] imgs = str.split(",");
            if (imgs != null) {
                for (int i = 0; i < imgs.length; i++) {
                    info.list.add(imgs[i]);
                }
            } else {
                info.list.add(data.optString("data"));
            }
            return info;
        }
        return null;
    }

    public class Info {
        public String data;
        public List<String> list = new ArrayList<String>();
    }
}
