// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.http;

/** Result callbacks of a request, run on the main thread; the defaults do nothing. */
public class AsyCallBack<T> {

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
