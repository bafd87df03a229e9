/*
 * Builds one bordered text tag per list item and arranges the tags left to right in wrapping rows.
 * onMeasure measures each tag at its natural size, then runs place without laying out to get the
 * total height and the widest row. onLayout runs the same place over the real width to position
 * the tags, so both passes break rows at the same tags.
 */
package com.tt.recovery.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Flow layout of tags that wraps to a new row when one is full. Each tag is a FrameLayout whose
 * child 0 is the TextView; a tap toggles the tag's selected state and reports it.
 */
public abstract class HotLayout<T> extends ViewGroup {

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, boolean isChecked, T item);
    }

    /**
     * Used both as the horizontal gap between tags and as the vertical gap between rows.
     */
    private final int spacing;
    private OnItemClickListener<T> onItemClickListener;
    /**
     * Written by place and read by onMeasure straight after, so it is only meaningful right after
     * a place call.
     */
    private int usedWidth;

    public HotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(10);
    }

    /** The text a tag shows for the item. */
    protected abstract String getText(T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setItemlist(List<T> list) {
        // Replaces any previous tags. An empty list leaves the layout with no children.
        removeAllViews();
        for (final T item : list) {
            TextView text = new TextView(getContext());
            text.setText(getText(item));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setTextColor(Color.parseColor("#949494"));
            text.setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke(1, Color.parseColor("#DDDDDD"));
            bg.setCornerRadius(dp(3));
            text.setBackground(bg);
            final FrameLayout tag = new FrameLayout(getContext());
            tag.addView(text);
            // The state is flipped before the listener runs, so isChecked reports the new state.
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tag.setSelected(!tag.isSelected());
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(tag, tag.isSelected(), item);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Heights are left unconstrained so each tag takes its natural height. Widths still follow
        // the parent's spec.
        int unspecifiedHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, unspecifiedHeight);
        }
        // With an unspecified width there is no limit, so every tag ends up on a single row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = place(maxWidth, false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Runs the rows over maxWidth, laying the tags out if asked; returns the rows' height. */
    private int place(int maxWidth, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 test means a tag wider than the row still goes on a row of its own instead
            // of forcing a wrap before it. With maxWidth 300, spacing 30 and tags 120 wide: tag
            // one sits at x 0, tag two at x 150 (150+120 ≤ 300), and tag three wraps because
            // 300+120 > 300.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x, top = getPaddingTop() + y;
                child.layout(left, top, left + w, top + h);
            }
            // Measured before the spacing is added, so the reported width does not include a
            // trailing gap.
            usedWidth = Math.max(usedWidth, x + w);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // Adds only the last row's height, without a trailing gap, so the height ends at the last
        // row's bottom.
        return y + rowHeight;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
