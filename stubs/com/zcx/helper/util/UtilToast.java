// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zcx.helper.app.AppApplication;

public final class UtilToast {

    private UtilToast() {
    }

    /** Short toast on the main thread; null or empty text shows nothing. */
    public static void show(final String text) {
        if (text == null || text.isEmpty() || AppApplication.INSTANCE == null) {
            return;
        }
        Runnable r = () -> Toast.makeText(AppApplication.INSTANCE, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
