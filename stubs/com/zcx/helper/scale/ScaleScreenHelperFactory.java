// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.scale;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppInit;

/**
 * Scales design pixels (drawn for the @AppInit width of the application class, 720 by default)
 * to the screen width.
 */
public final class ScaleScreenHelperFactory {

    private static final ScaleScreenHelperFactory INSTANCE = new ScaleScreenHelperFactory();

    private ScaleScreenHelperFactory() {
    }

    public static ScaleScreenHelperFactory getInstance() {
        return INSTANCE;
    }

    private float k() {
        AppApplication app = AppApplication.INSTANCE;
        AppInit init = app == null ? null : app.getClass().getAnnotation(AppInit.class);
        Resources res = app == null ? Resources.getSystem() : app.getResources();
        return res.getDisplayMetrics().widthPixels / (float) (init == null ? 720 : init.width());
    }

    private static int s(int px, float k) {
        return px <= 0 ? px : Math.max(1, Math.round(px * k));
    }

    public int getWidthHeight(int px) {
        return Math.round(px * k());
    }

    /** Scales sizes, margins, padding and text sizes of the whole tree once; returns v. */
    public View loadViewGroup(ViewGroup v) {
        scale(v, k());
        return v;
    }

    private void scale(View v, float k) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null) {
            lp.width = s(lp.width, k);
            lp.height = s(lp.height, k);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(s(m.leftMargin, k), s(m.topMargin, k), s(m.rightMargin, k), s(m.bottomMargin, k));
            }
            v.setLayoutParams(lp);
        }
        v.setPadding(s(v.getPaddingLeft(), k), s(v.getPaddingTop(), k), s(v.getPaddingRight(), k), s(v.getPaddingBottom(), k));
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize() * k);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                scale(g.getChildAt(i), k);
            }
        }
    }

    /** Sets the layout size in design pixels; a value of 0 or less leaves that dimension alone. */
    public void loadViewWidthHeight(View v, int width, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            return;
        }
        float k = k();
        if (width > 0) {
            lp.width = s(width, k);
        }
        if (height > 0) {
            lp.height = s(height, k);
        }
        v.setLayoutParams(lp);
    }

    public void loadViewSize(TextView v, int px) {
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, px * k());
    }

    public void loadViewMinHeight(View v, int px) {
        int h = s(px, k());
        v.setMinimumHeight(h);
        if (v instanceof TextView) {
            ((TextView) v).setMinHeight(h);
        }
    }

    /** Caps the laid-out height of v at px design pixels (for wrap_content views). */
    public void loadViewMaxHeight(View v, int px) {
        final int max = s(px, k());
        v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                final ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (b - t > max && lp != null) {
                    view.removeOnLayoutChangeListener(this);
                    lp.height = max;
                    view.post(() -> view.setLayoutParams(lp));
                }
            }
        });
    }
}
