/*
 * Glide calls transform with the decoded image and the target size. It centre-crops, paints the
 * crop through a shader as a rounded rectangle, then paints square patches back over any excepted
 * corners. The radius and the four flags form a key string. Glide's caches use this key to tell
 * one configuration from another, so the flags must be set before the transform is handed to
 * Glide.
 */
package com.tt.recovery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops to the target size and rounds the corners by radius px;
 * setExceptCorner leaves the chosen corners square.
 */
public class CornerTransform extends BitmapTransformation {
    /**
     * Corner radius in pixels. GlideRoundTransform converts from dp before passing it in.
     */
    private final float radius;
    private boolean exceptTopLeft, exceptTopRight, exceptBottomLeft, exceptBottomRight;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setExceptCorner(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        exceptTopLeft = topLeft;
        exceptTopRight = topRight;
        exceptBottomLeft = bottomLeft;
        exceptBottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the output match the requested size, so the corner rectangles below
        // line up with the final edges.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int w = source.getWidth(), h = source.getHeight();
        // ARGB_8888 with alpha enabled lets the pixels cut away by the rounded corners stay
        // transparent.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps source pixels to the same coordinates. Any later shape drawn with this
        // paint therefore fills in the image itself, not a flat colour.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        if (exceptTopLeft) {
            // Repaints a radius-by-radius square of the image over the rounded corner. With radius
            // 20 on a 200×100 image, the top-right patch would cover x 180–200, y 0–20.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptTopRight) {
            canvas.drawRect(w - radius, 0, w, radius, paint);
        }
        if (exceptBottomLeft) {
            canvas.drawRect(0, h - radius, radius, h, paint);
        }
        if (exceptBottomRight) {
            canvas.drawRect(w - radius, h - radius, w, h, paint);
        }
        return result;
    }

    /**
     * For example, radius 20 with only the top-left corner excepted gives a key ending in
     * "20.0truefalsefalsefalse".
     */
    private String key() {
        return "com.tt.recovery.view.CornerTransform:" + radius + exceptTopLeft + exceptTopRight
                + exceptBottomLeft + exceptBottomRight;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writing the key into the disk cache key means that changing the radius or any flag
        // produces a separately cached result.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Glide's memory cache compares transformations with equals and hashCode. Both are based
        // on the same key as the disk cache, so equal settings count as the same transformation.
        return o instanceof CornerTransform && ((CornerTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
