package com.tt.recovery.view;

import android.content.Context;

/**
 * All four corners rounded by a radius given in dp.
 */
public class GlideRoundTransform extends CornerTransform {

    public GlideRoundTransform(Context context, int radiusDp) {
        super(context, radiusDp * context.getResources().getDisplayMetrics().density);
    }
}
