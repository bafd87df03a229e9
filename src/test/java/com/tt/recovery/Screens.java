package com.tt.recovery;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.recovery.view.LoopView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Steps the screen tests share: finding a view by its text, waiting for requests, turning wheels. */
final class Screens {
    private Screens() {
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until every request the app has sent to this test's server has answered and its callback has run. */
    static void settle() throws Exception {
        String running = "Asy " + System.getProperty("tt.server");
        Await.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith(running))
                && shadowOf(Looper.getMainLooper()).isIdle());
        Await.idle(50);
    }

    /** Drags a wheel of the dialog up by {@code items} rows, slowly (no fling), and lets it come to rest. */
    static void spin(Dialog dialog, int wheelId, int items) {
        LoopView wheel = dialog.findViewById(wheelId);
        float x = 10, y = 2000, dy = items * (int) (wheel.getMaxTextHeight() * 1.8f);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
        View root = dialog.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(frame));
        }
    }
}
