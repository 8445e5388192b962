/*
 * Glide transformation that center-crops the source to a square, paints it through a clamped
 * shader as a filled circle, then strokes a white ring inside the edge. The border width is kept
 * in pixels. The cache key, equals and hashCode all derive from it, so Glide keeps a separate
 * result for each width.
 */
package com.pelmenia.edu.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops an image to a circle with a white border of the given width in dp.
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.pelmenia.edu.ui.view.GlideCircleTransform";
    private final float borderWidth;

    public GlideCircleTransform(Context context, int borderWidth) {
        // Converts dp to pixels once; for example, 2 dp at density 3.0 gives 6.0 px.
        this.borderWidth = borderWidth * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // These offsets center the square; a 400×300 image gives size 300, x 50 and y 0.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float r = size / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawCircle(r, r, r, paint);

        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(borderWidth);
        // A stroke is centered on its path, so the radius shrinks by half the width to keep the
        // ring inside the bitmap; r 150 with 6 px gives 147.
        canvas.drawCircle(r, r, r - borderWidth / 2, border);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + borderWidth).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).borderWidth == borderWidth;
    }

    @Override
    public int hashCode() {
        // The cast to int makes 6.0 and 6.5 hash alike, though equals still tells them apart.
        return ID.hashCode() + (int) borderWidth;
    }
}
