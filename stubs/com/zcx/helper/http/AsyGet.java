// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.http;

/** GET request: public fields (if any) go in the query string. */
public class AsyGet<T> extends Asy<T> {

    public AsyGet(AsyCallBack<T> back) {
        super(back, false);
    }
}
