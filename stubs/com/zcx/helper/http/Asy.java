// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.http;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpSecret;
import com.zcx.helper.http.note.HttpServer;
import com.zcx.helper.secret.SecretRSA;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shared base of AsyPostForm and AsyGet.
 * <p>URL: the system property {@code tt.server} when set (e.g. http://127.0.0.1:8080/PromissionPro/),
 * else the @HttpServer value; then the @HttpInlet value.
 * <p>Params: every public non-static field of the request class, named like the field; null
 * values are left out, int/boolean go as String.valueOf, a File or List of File as file parts.
 * <p>Secret (@HttpSecret(key) and SECRET_REQUEST set): the String params become one JSON object,
 * sent as the single form field {@code key} = SECRET_REQUEST.encrypt(json) (see SecretRSA:
 * RSA/ECB/PKCS1Padding, public key, blocks, Base64). A response body that does not start with
 * '{' is decrypted with SECRET_RESPONSE (server encrypts with the same public key) before parsing.
 * <p>The body is parsed as a JSONObject and given to parser on a background thread; then, on the
 * main thread, onSuccess (parser returned non-null) or onFail, and always onEnd, with TOAST and the
 * type given to execute (0 by default). Network, HTTP, JSON and parser errors give onFail.
 */
public abstract class Asy<T> {

    protected String TOAST = "";
    protected SecretRSA SECRET_REQUEST;
    protected SecretRSA SECRET_RESPONSE;

    private final AsyCallBack<T> back;
    private final boolean post;

    Asy(AsyCallBack<T> back, boolean post) {
        this.back = back;
        this.post = post;
    }

    protected T parser(JSONObject json) throws Exception {
        return null;
    }

    public void execute() {
        run(true, 0, null);
    }

    public void execute(boolean showDialog) {
        run(showDialog, 0, null);
    }

    public void execute(boolean showDialog, int type) {
        run(showDialog, type, null);
    }

    public void execute(int type, boolean showDialog) {
        run(showDialog, type, null);
    }

    /** Like execute(); an Activity argument hosts the progress dialog. */
    public void execute(Object host) {
        run(true, 0, host instanceof Activity ? (Activity) host : null);
    }

    private void run(boolean showDialog, final int type, Activity host) {
        final String url;
        final Map<String, Object> params;
        try {
            url = url();
            params = params();
        } catch (Exception e) {
            Log.w("Asy", getClass().getName(), e);
            finish(null, type, null);
            return;
        }
        final Dialog dialog = showDialog ? showProgress(host) : null;
        new Thread(() -> {
            T result = null;
            try {
                String body = Http.getInstance().request(url, params, post).trim();
                if (!body.startsWith("{") && SECRET_RESPONSE != null) {
                    body = SECRET_RESPONSE.decrypt(body);
                }
                result = parser(new JSONObject(body));
            } catch (Exception e) {
                Log.w("Asy", url, e);
            }
            final T r = result;
            new Handler(Looper.getMainLooper()).post(() -> finish(r, type, dialog));
        }, "Asy " + url).start();
    }

    private void finish(T result, int type, Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // host window already gone
            }
        }
        if (back == null) {
            return;
        }
        try {
            if (result != null) {
                back.onSuccess(TOAST, type, result);
            } else {
                back.onFail(TOAST, type);
            }
        } catch (Exception e) {
            Log.w("Asy", "callback of " + getClass().getName(), e);
        }
        try {
            back.onEnd(TOAST, type);
        } catch (Exception e) {
            Log.w("Asy", "onEnd of " + getClass().getName(), e);
        }
    }

    private String url() {
        HttpServer server = getClass().getAnnotation(HttpServer.class);
        HttpInlet inlet = getClass().getAnnotation(HttpInlet.class);
        String base = System.getProperty("tt.server", server == null ? "" : server.value());
        return base + (inlet == null ? "" : inlet.value());
    }

    private Map<String, Object> params() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Field f : getClass().getFields()) {
            Object v = Modifier.isStatic(f.getModifiers()) || f.isSynthetic() ? null : f.get(this);
            if (v == null) {
                continue;
            }
            params.put(f.getName(), v instanceof File ? Collections.singletonList(v)
                    : v instanceof Collection ? v : String.valueOf(v));
        }
        HttpSecret secret = getClass().getAnnotation(HttpSecret.class);
        if (secret == null || SECRET_REQUEST == null) {
            return params;
        }
        Map<String, Object> sealed = new LinkedHashMap<>();
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof String) {
                json.put(e.getKey(), e.getValue());
            } else {
                sealed.put(e.getKey(), e.getValue());
            }
        }
        sealed.put(secret.key(), SECRET_REQUEST.encrypt(json.toString()));
        return sealed;
    }

    private static Dialog showProgress(Activity host) {
        if (host == null && AppApplication.INSTANCE != null) {
            host = AppApplication.INSTANCE.getTopActivity();
        }
        if (host == null || host.isFinishing() || Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }
        try {
            Dialog d = new Dialog(host);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(new ProgressBar(host));
            d.setCancelable(false);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            d.show();
            return d;
        } catch (RuntimeException e) {
            Log.w("Asy", "progress dialog", e);
            return null;
        }
    }
}
