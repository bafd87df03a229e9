package com.tt.recovery.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods detail page's scroll container; sideways swipes go to the picture banner inside it.
 */
public class ImageForScroll extends FScrollView {

    public ImageForScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
