// Stand-in for AMap's map SDK (com.amap.api.maps.MapView): the real map draws through native libraries that cannot run here.
// A FrameLayout (usable from XML) whose first child holds the drawing surface and a caption with the camera centre.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Renders through the AMap object onto a plain child View and overlays a caption with the camera's
 * latitude, longitude and zoom, which AMap's own MapView does not show; onSaveInstanceState and
 * onCreate carry only that camera across.
 */
public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";
    private final AMap map;
    private final View surface;
    private final TextView caption;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(getResources(), ViewConfiguration.get(context).getScaledTouchSlop(), this::redraw);
        surface = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                map.draw(canvas, getWidth(), getHeight());
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return map.onTouch(event, getWidth(), getHeight());
            }
        };
        caption = new TextView(context);
        caption.setTextSize(10);
        caption.setTextColor(0xff666666);
        caption.setPadding(8, 4, 8, 4);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.addView(caption, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        redraw();
    }

    private void redraw() {
        surface.invalidate();
        CameraPosition c = map.getCameraPosition();
        caption.setText(String.format(java.util.Locale.US, "%.5f, %.5f  z%.0f", c.target.latitude, c.target.longitude, c.zoom));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (c != null) {
            map.moveCamera(new CameraUpdate(new LatLng(c[0], c[1]), (float) c[2]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom});
    }

    // The surface draws on demand: there is nothing to start, pause or release.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
