/*
 * Draws a vertical wheel of strings and turns touches into a pixel scroll offset. onTouchEvent
 * feeds a GestureDetector: a drag moves totalScrollY directly, and a fling starts the
 * OverScroller. computeScroll copies the scroller's position each frame. Once the finger is up and
 * motion stops, it snaps to a whole item, and when that snap ends it reports the centred index.
 * The flags busy, snapping and touching decide which stage is current. onDraw maps the fractional
 * position to rows around the centre, wrapping indices when looping.
 */
package com.tt.recovery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Wheel picker. The centred item is initPosition + totalScrollY / itemHeight; drag and fling move
 * totalScrollY, and the wheel always comes to rest on a whole item before it reports it.
 */
public class LoopView extends View {
    private static final float LINE_SPACING = 1.8f;
    /**
     * The measured height is this many item heights, plus padding.
     */
    private static final int VISIBLE_ITEMS = 7;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private ArrayList<String> items = new ArrayList<>();
    private LoopListener listener;
    private boolean loop = true;
    private boolean busy; // a gesture or its settling is in progress
    /**
     * True while the scroller is running the short settle to a whole item rather than a fling.
     */
    private boolean snapping;
    /**
     * A finger is down. computeScroll does not settle or report while this is true.
     */
    private boolean touching;
    private int initPosition;
    /**
     * Pixel offset from initPosition. Positive values move towards later items.
     */
    private int totalScrollY;
    private int textHeight;
    private int itemHeight;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.parseColor("#313131"));
        outerPaint.setColor(Color.parseColor("#AFAFAF"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        setTextSize(16);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is positive when the finger moves up, which advances to later items. When not
                // looping, clamp stops the drag at the first and last items.
                totalScrollY = clamp(totalScrollY + (int) dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // When looping, the bounds are half of the int range, so the scroller's arithmetic
                // has headroom and cannot overflow.
                int min = loop ? Integer.MIN_VALUE / 2 : minScroll();
                int max = loop ? Integer.MAX_VALUE / 2 : maxScroll();
                // The velocity is negated because a downward finger (positive vy) must decrease
                // the offset.
                scroller.fling(0, totalScrollY, 0, (int) -vy, 0, 0, min, max);
                invalidate();
                return true;
            }
        });
    }

    public void setNotLoop() {
        loop = false;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px * 0.9f);
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // At least the pixel text size, in case the font metrics come out smaller.
        textHeight = Math.max((int) Math.ceil(fm.descent - fm.ascent), (int) px);
        // For example, a textHeight of 44 gives 44 × 1.8 = 79.2, truncated to 79.
        itemHeight = (int) (textHeight * LINE_SPACING);
        requestLayout();
    }

    public int getMaxTextHeight() {
        return textHeight;
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setArrayList(ArrayList<String> list) {
        // null becomes an empty list. The given list itself is kept, so later changes to it appear
        // on the next draw.
        items = list == null ? new ArrayList<String>() : list;
        invalidate();
    }

    public void setInitPosition(int position) {
        // Negative positions become 0. There is no upper check here; selectedIndex wraps or clamps
        // the result.
        initPosition = Math.max(0, position);
        invalidate();
    }

    public void setTotalScrollY(int totalScrollY) {
        // Stops any fling or snap, so the next computeScroll does not overwrite the new offset.
        scroller.forceFinished(true);
        this.totalScrollY = totalScrollY;
        invalidate();
    }

    /** Index of the item on the centre line. */
    private int selectedIndex() {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        // For example, initPosition 3, itemHeight 80 and totalScrollY 200 give 200/80 = 2.5, which
        // rounds to 3, so index 6.
        int index = initPosition + Math.round((float) totalScrollY / itemHeight);
        // When looping, the index wraps into range. For example, with n 5, index -2 becomes ((-2 %
        // 5) + 5) % 5 = 3.
        return loop ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
    }

    private int minScroll() {
        return -initPosition * itemHeight;
    }

    private int maxScroll() {
        // With 10 items, initPosition 3 and itemHeight 80, the range is -240 to 480. An empty list
        // collapses the range to minScroll.
        return (Math.max(items.size(), 1) - 1 - initPosition) * itemHeight;
    }

    private int clamp(int y) {
        return loop ? y : Math.max(minScroll(), Math.min(maxScroll(), y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            snapping = false;
            touching = true;
            // Keeps a parent scroll view from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            // onDown(false) fires once per gesture-and-settle cycle. A new touch while the wheel
            // is still settling does not repeat it.
            if (!busy) {
                busy = true;
                if (listener != null) {
                    listener.onDown(false);
                }
            }
        }
        // The detector is called first so it sees every event. On ACTION_UP it returns true when
        // onFling ran, and the scroller still running confirms there is motion left.
        boolean flung = gestures.onTouchEvent(event) && action == MotionEvent.ACTION_UP && !scroller.isFinished();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            if (!flung) {
                // A drag that ends without a fling, or a cancelled touch, settles immediately.
                snap();
            }
        }
        return true;
    }

    private void snap() {
        // For example, a totalScrollY of 130 with itemHeight 80 rounds 1.625 to 2, giving a target
        // of 160 and a 30 px scroll over 200 ms.
        int target = Math.round((float) totalScrollY / itemHeight) * itemHeight;
        snapping = true;
        // Clamping the target keeps a non-looping wheel from settling past its first or last item.
        scroller.startScroll(0, totalScrollY, 0, clamp(target) - totalScrollY, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each invalidate leads to a redraw and another computeScroll, so the animation advances
        // once per frame until the scroller stops.
        if (scroller.computeScrollOffset()) {
            totalScrollY = scroller.getCurrY();
            invalidate();
        } else if (busy && !touching) {
            if (!snapping) {
                snap(); // a fling has ended
                return;
            }
            snapping = false;
            busy = false;
            if (listener != null) {
                // The index is reported before onDown(true), matching the order described in
                // LoopListener.
                listener.onItemSelect(selectedIndex());
                listener.onDown(true);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float center = (top + bottom) / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        int n = items.size();
        if (n == 0) {
            return;
        }
        float position = initPosition + (float) totalScrollY / itemHeight;
        // Starts one row beyond half the visible count, and the loop draws ten rows, so partly
        // visible rows at both edges are painted. For example, a position of 3.5 draws rows -1
        // through 8.
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        int selected = selectedIndex();
        canvas.save();
        canvas.clipRect(0, top, getWidth(), bottom);
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            // When not looping, rows before the first item or after the last are left blank
            // instead of wrapping.
            if (!loop && (i < 0 || i >= n)) {
                continue;
            }
            int index = ((i % n) + n) % n;
            // Centre of row i relative to the fractional position, so rows slide smoothly between
            // whole items.
            float y = center + (i - position) * itemHeight;
            // When looping with few items, the same index can be drawn more than once. The
            // distance test darkens only the copy on the centre line.
            Paint paint = index == selected && Math.abs(y - center) < itemHeight / 2f ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Offsetting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(items.get(index), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
        canvas.restore();
    }
}
