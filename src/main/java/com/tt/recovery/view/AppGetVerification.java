/*
 * A TextView that, when startCountDown is called, disables itself and replaces its text with a
 * per-second countdown, then restores the saved text.
 */
package com.tt.recovery.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Get code" button: after a code is sent it is disabled for 60 s and counts down, then shows its
 * own text again.
 */
public class AppGetVerification extends TextView {
    private CountDownTimer timer;
    private CharSequence idleText;

    public AppGetVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        if (timer != null) {
            // Calls made while a countdown is running are ignored, so repeated taps cannot start a
            // second timer.
            return;
        }
        idleText = getText();
        setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,400 ms left gives (59400+999)/1000 = 60. The first tick
                // therefore shows 60 rather than 59.
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(idleText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view leaves the window, and clears the field so a later
        // startCountDown can run again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
