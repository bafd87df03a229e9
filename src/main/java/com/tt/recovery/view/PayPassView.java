/*
 * Builds a six-digit password pad in code, on top of an inflated layout that provides the box row,
 * the keypad container and the close and forget buttons. Every key tap goes through press, which
 * edits the shared password buffer and redraws the boxes through showPassword. Close and forget go
 * straight to the listener. The buffer is the only state, and cleanAllTv resets it from outside.
 */
package com.tt.recovery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.R;

/**
 * Six-digit payment password pad: six boxes that fill with dots and a number keypad. The sixth
 * digit hands the password to onPassFinish.
 */
public class PayPassView extends LinearLayout {
    private static final int LENGTH = 6;
    private static final String DELETE = "⌫";
    /**
     * The grid is built row by row. The empty string makes a blank cell to the left of 0.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};

    public interface OnPayClickListener {
        void onPassFinish(String pwd);

        void onPayClose();

        void onPayForget();
    }

    /**
     * These are filled in the constructor, and showPassword indexes all six, so they must exist
     * before any key is pressed.
     */
    private final TextView[] boxes = new TextView[LENGTH];
    private final StringBuilder password = new StringBuilder();
    private OnPayClickListener listener;

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.view_pay_pass, this, true);
        LinearLayout boxRow = findViewById(R.id.pay_pass_boxes);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = cell("", 20);
            // Every box except the first gets a one-pixel left margin, which leaves a thin gap
            // between neighbouring boxes.
            boxRow.addView(boxes[i], weighted(i > 0 ? 1 : 0));
        }
        LinearLayout keypad = findViewById(R.id.pay_pass_keys);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (int i = 0; i < row.length; i++) {
                final String key = row[i];
                TextView button = cell(key, 22);
                // The blank key gets no click listener, so tapping it does nothing.
                if (!key.isEmpty()) {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            press(key);
                        }
                    });
                }
                line.addView(button, weighted(i > 0 ? 1 : 0));
            }
            // Each keypad row is a fixed 52dp tall, with a one-pixel gap above it.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(52));
            lp.topMargin = 1;
            keypad.addView(line, lp);
        }
        findViewById(R.id.pay_pass_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayClose();
                }
            }
        });
        findViewById(R.id.pay_pass_forget).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayForget();
                }
            }
        });
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    /** Empties the boxes, e.g. after the server refused the password. */
    public void cleanAllTv() {
        password.setLength(0);
        showPassword();
    }

    private void press(String key) {
        // Delete on an empty buffer does nothing, and digits after the sixth are ignored. When the
        // sixth digit lands and a listener is set, the boxes are redrawn before the listener is
        // called, and the return skips the second redraw. With no listener, the sixth digit only
        // fills the last box.
        if (DELETE.equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
            if (password.length() == LENGTH && listener != null) {
                showPassword();
                listener.onPassFinish(password.toString());
                return;
            }
        }
        showPassword();
    }

    private void showPassword() {
        for (int i = 0; i < LENGTH; i++) {
            // For example, with three digits typed, boxes 0 to 2 show a dot and boxes 3 to 5 are
            // empty.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    private TextView cell(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor("#333333"));
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    private LayoutParams weighted(int leftMargin) {
        // Width 0 with weight 1 splits the row evenly among its cells. The argument is a left
        // margin in pixels, not a weight.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = leftMargin;
        return lp;
    }

    private int dp(int value) {
        // Converts dp to px, rounding to the nearest whole pixel. At density 2.625, 52dp gives
        // 136.5, plus 0.5 is 137.0, cast to 137.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
