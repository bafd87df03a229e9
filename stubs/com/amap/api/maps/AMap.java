// Stand-in for AMap's map SDK (com.amap.api.maps.AMap): the real map draws through native libraries that cannot run here.
// Keeps what the app sets (camera, markers, polylines, listeners) and draws it on a plain
// Web-Mercator surface; dragging pans the camera and tapping a marker clicks it.
package com.amap.api.maps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike AMap, which renders map tiles, this stub draws only a flat background and grid under the
 * polylines and markers, and its only gestures are one-finger drags and taps: no pinch zoom,
 * rotation or tilt.
 */
public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Bitmap> icons = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Resources res;
    private final float density;
    private final int touchSlop;
    private final Runnable redraw;
    private CameraPosition camera = new CameraPosition(new LatLng(34.7466, 113.6253), 10);
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private float downX, downY, lastX, lastY;
    private boolean panning;

    AMap(Resources res, int touchSlop, Runnable redraw) {
        this.res = res;
        this.density = res.getDisplayMetrics().density;
        this.touchSlop = touchSlop;
        this.redraw = redraw;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    /**
     * AMap's addPolyline returns a Polyline; this stub returns nothing and keeps the options
     * object itself, so later changes to it appear on the next redraw.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        redraw.run();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        redraw.run();
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(new CameraPosition(update.target != null ? update.target : camera.target, update.zoom), true);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * The UiSettings are handed out but never read here, so a drag still pans after gestures are
     * turned off, unlike in AMap.
     */
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    private void setCamera(final CameraPosition position, final boolean finished) {
        camera = position;
        redraw.run();
        final OnCameraChangeListener l = cameraChangeListener;
        if (l != null) {
            handler.post(() -> {
                l.onCameraChange(position);
                if (finished) {
                    l.onCameraChangeFinish(position);
                }
            });
        }
    }

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom) * density;
    }

    private double[] project(LatLng p) {
        double w = worldSize();
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        return new double[]{(p.longitude + 180) / 360 * w, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * w};
    }

    private float[] toScreen(LatLng p, int w, int h) {
        double[] c = project(camera.target);
        double[] q = project(p);
        return new float[]{(float) (w / 2.0 + q[0] - c[0]), (float) (h / 2.0 + q[1] - c[1])};
    }

    private Bitmap icon(Marker m) {
        MarkerOptions o = m.getOptions();
        if (o.getIcon() == null) {
            return null;
        }
        int id = o.getIcon().getResourceId();
        if (!icons.containsKey(id)) {
            Bitmap b = null;
            try {
                b = BitmapFactory.decodeResource(res, id);
            } catch (RuntimeException ignored) {
                // not a bitmap resource: the default pin is drawn instead
            }
            icons.put(id, b);
        }
        return icons.get(id);
    }

    private RectF bounds(Marker m, int w, int h) {
        MarkerOptions o = m.getOptions();
        if (o.getPosition() == null) {
            return null;
        }
        float[] p = toScreen(o.getPosition(), w, h);
        Bitmap b = icon(m);
        float bw = b != null ? b.getWidth() : 16 * density;
        float bh = b != null ? b.getHeight() : 16 * density;
        float left = p[0] - o.getAnchorU() * bw;
        float top = p[1] - o.getAnchorV() * bh;
        return new RectF(left, top, left + bw, top + bh);
    }

    void draw(Canvas canvas, int w, int h) {
        canvas.drawColor(0xfff2efe9);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xffdcd8d0);
        float step = 64 * density;
        double[] c = project(camera.target);
        for (float x = (float) -(c[0] % step); x < w; x += step) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = (float) -(c[1] % step); y < h; y += step) {
            canvas.drawLine(0, y, w, y, paint);
        }
        for (PolylineOptions o : polylines) {
            Path path = new Path();
            for (LatLng p : o.getPoints()) {
                float[] s = toScreen(p, w, h);
                if (path.isEmpty()) {
                    path.moveTo(s[0], s[1]);
                } else {
                    path.lineTo(s[0], s[1]);
                }
            }
            paint.setColor(o.getColor());
            paint.setStrokeWidth(o.getWidth());
            canvas.drawPath(path, paint);
        }
        for (Marker m : markers) {
            RectF r = bounds(m, w, h);
            if (r == null) {
                continue;
            }
            Bitmap b = icon(m);
            if (b != null) {
                canvas.drawBitmap(b, r.left, r.top, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffe53935);
                canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
            }
            if (m.isInfoWindowShown()) {
                drawInfoWindow(canvas, m, r);
            }
        }
    }

    private void drawInfoWindow(Canvas canvas, Marker m, RectF r) {
        View v = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(m);
        if (v == null && infoWindowAdapter != null) {
            v = infoWindowAdapter.getInfoContents(m);
        }
        if (v != null) {
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            canvas.save();
            canvas.translate(r.centerX() - v.getMeasuredWidth() / 2f, r.top - v.getMeasuredHeight());
            v.draw(canvas);
            canvas.restore();
        } else if (m.getTitle() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(14 * density);
            float tw = paint.measureText(m.getTitle());
            float pad = 6 * density;
            RectF box = new RectF(r.centerX() - tw / 2 - pad, r.top - 20 * density - 2 * pad, r.centerX() + tw / 2 + pad, r.top - pad);
            paint.setColor(0xffffffff);
            canvas.drawRoundRect(box, pad, pad, paint);
            paint.setColor(0xff333333);
            canvas.drawText(m.getTitle(), box.left + pad, box.bottom - pad - 4 * density, paint);
        }
    }

    boolean onTouch(MotionEvent e, int w, int h) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                panning = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!panning && Math.hypot(e.getX() - downX, e.getY() - downY) < touchSlop) {
                    return true;
                }
                panning = true;
                double[] c = project(camera.target);
                double x = c[0] - (e.getX() - lastX);
                double y = c[1] - (e.getY() - lastY);
                double ws = worldSize();
                LatLng t = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / ws)))), x / ws * 360 - 180);
                lastX = e.getX();
                lastY = e.getY();
                setCamera(new CameraPosition(t, camera.zoom), false);
                return true;
            case MotionEvent.ACTION_UP:
                if (panning) {
                    setCamera(camera, true);
                } else {
                    tap(e.getX(), e.getY(), w, h);
                }
                return true;
            default:
                return false;
        }
    }

    private void tap(float x, float y, int w, int h) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            RectF r = bounds(m, w, h);
            if (r != null && r.contains(x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) {
                    m.showInfoWindow();
                }
                return;
            }
        }
    }
}
