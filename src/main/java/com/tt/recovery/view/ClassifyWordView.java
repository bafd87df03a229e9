/*
 * A HotLayout whose tags are labelled with each ClassifyWordItem's title. Selection, clicks and
 * row wrapping all come from HotLayout.
 */
package com.tt.recovery.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tt.recovery.model.ClassifyWordItem;

/**
 * The category tags of a second-hand item.
 */
public class ClassifyWordView extends HotLayout<ClassifyWordItem> {

    public ClassifyWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getText(ClassifyWordItem item) {
        return item.title;
    }
}
