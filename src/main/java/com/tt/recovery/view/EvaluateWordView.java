/*
 * A HotLayout whose tags are labelled with each EvaluateWordItem's title. Selection, clicks and
 * row wrapping all come from HotLayout.
 */
package com.tt.recovery.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tt.recovery.model.EvaluateWordItem;

/**
 * The rating tags of an order evaluation.
 */
public class EvaluateWordView extends HotLayout<EvaluateWordItem> {

    public EvaluateWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getText(EvaluateWordItem item) {
        return item.title;
    }
}
