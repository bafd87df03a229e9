/*
 * Base for form POST requests on the Conn.SERVICE root; each address request here extends it and
 * adds its own path with @HttpInlet.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPostForm;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyPost<T> extends AsyPostForm<T> {

    public BaseAsyPost(AsyCallBack<T> back) {
        super(back);
    }

}
