/*
 * Glide bitmap transformation that rounds all four corners of an image, or a chosen subset.
 * transform brings the source to ARGB_8888 (or keeps RGBA_F16) and paints it through a clamped
 * shader onto a cleared pooled bitmap of the same size, in the shape set by the corner type. It
 * then returns any temporary copy to the pool. equals, hashCode and the disk-cache key all depend
 * on radius and corner type.
 */
package com.quaderel.news.imageloader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundCornersTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Class-name bytes that begin every disk-cache key this transformation writes.
     */
    private static final byte[] ID_BYTES
            = "com.quaderel.news.imageloader.util.RoundCornersTransformation". getBytes(CHARSET);

    /**
     * Corner selectors for drawCorners; any value not matched there, ALL included, rounds all four
     * corners.
     */
    public static final int ALL = 0;
    public static final int TOP_LEFT = 1;
    public static final int BOTTOM_LEFT = 2;
    public static final int TOP_RIGHT = 3;
    public static final int BOTTOM_RIGHT = 4;
    public static final int LEFT = 5;
    public static final int RIGHT = 6;
    public static final int BOTTOM = 7;
    public static final int TOP = 8;
    private int cornerType = ALL;
    private float radius;
    /**
     * Twice the radius: the side of the square that bounds each quarter-circle arc.
     */
    private float diameter;

    /**
     * The radius is in bitmap pixels and is applied without scaling.
     */
    public RoundCornersTransformation(Context context, float radius, @CornerType int cornerType) {
        this.cornerType = cornerType;
        this.radius = radius;
        diameter = radius * 2;
    }

    @Override
    protected Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap.Config config = getTargetConfig(toTransform);
        // A bitmap in another config is redrawn into a pooled copy so the shader source matches
        // the output config.
        Bitmap fixedBitmap = copyBitmapWithConfig(pool, toTransform);
        // The output keeps the source's size; outWidth and outHeight do not affect it.
        Bitmap result = pool.get(fixedBitmap.getWidth(), fixedBitmap.getHeight(), config);
        // A reused pooled bitmap may report no alpha, and the cut-away corners must stay
        // transparent.
        result.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(fixedBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        // Wipes pixels left over from the bitmap's earlier use in the pool.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawCorners(canvas, paint, result.getWidth(), result.getHeight());
        releaseCanvas(canvas);
        // Only the temporary copy goes back to the pool; the caller's bitmap is never pooled here.
        if (!fixedBitmap.equals(toTransform)) {
            pool.put(fixedBitmap);
        }
        return result;
    }

    @NonNull
    private static Bitmap.Config getTargetConfig(@NonNull Bitmap bitmap) {
        // RGBA_F16 is kept on API 26 and later; every other config, including a null one, becomes
        // ARGB_8888.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Bitmap.Config.RGBA_F16.equals(bitmap.getConfig())
                ? Bitmap.Config.RGBA_F16 : Bitmap.Config.ARGB_8888;
    }

    private static Bitmap copyBitmapWithConfig(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toConfig) {
        Bitmap.Config config = getTargetConfig(toConfig);
        // Returns the same instance when no conversion is needed, which transform uses to tell a
        // copy from the original.
        if (config.equals(toConfig.getConfig())) {
            return toConfig;
        }
        Bitmap result = pool.get(toConfig.getWidth(), toConfig.getHeight(), config);
        new Canvas(result).drawBitmap(toConfig, 0, 0, null);
        return result;
    }

    private static void releaseCanvas(Canvas canvas) {
        canvas.setBitmap(null);
    }

    /**
     * Each shape is made of filled rectangles plus pie-slice arcs drawn with the shader paint, so
     * only the chosen corners lose their square tips.
     */
    private void drawCorners(Canvas canvas, Paint paint, float w, float h) {
        switch (cornerType) {
            case TOP_LEFT: {
                drawTopLeftCorner(canvas, paint, w, h);
                break;
            }
            case TOP_RIGHT: {
                drawTopRightCorner(canvas, paint, w, h);
                break;
            }
            case BOTTOM_LEFT: {
                drawBottomLeftCorner(canvas, paint, w, h);
                break;
            }
            case BOTTOM_RIGHT: {
                drawBottomRightCorner(canvas, paint, w, h);
                break;
            }
            case LEFT: {
                drawLeftCorners(canvas, paint, w, h);
                break;
            }
            case RIGHT: {
                drawRightCorners(canvas, paint, w, h);
                break;
            }
            case TOP: {
                drawTopCorners(canvas, paint, w, h);
                break;
            }
            case BOTTOM: {
                drawBottomCorners(canvas, paint, w, h);
                break;
            }
            default: {
                canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
                break;
            }
        }
    }

    /**
     * Example with w=100, h=60 and radius 10: the rect at x 10..100, the strip at x 0..10 below y
     * 10, and a quarter circle in the box 0..20 fill everything except the top-left tip.
     */
    private void drawTopLeftCorner(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawRect(new RectF(radius, 0, w, h), paint);
        canvas.drawRect(new RectF(0, radius, radius, h), paint);
        canvas.drawArc(new RectF(0, 0, diameter, diameter), 180, 90, true, paint);
    }

    /**
     * Android arcs run clockwise from the positive x axis, so 90 to 180 degrees is the lower-left
     * quarter.
     */
    private void drawBottomLeftCorner(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawRect(new RectF(0, 0, w, h - radius), paint);
        canvas.drawRect(new RectF(radius, h - radius, w, h), paint);
        canvas.drawArc(new RectF(0, h - diameter, diameter, h), 90, 90, true, paint);
    }

    /**
     * 270 to 360 degrees is the upper-right quarter of the arc box.
     */
    private void drawTopRightCorner(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawRect(new RectF(0, 0, w - radius, h), paint);
        canvas.drawRect(new RectF(w - radius, radius, w, h), paint);
        canvas.drawArc(new RectF(w - diameter, 0, w, diameter), 270, 90, true, paint);
    }

    /**
     * 0 to 90 degrees is the lower-right quarter.
     */
    private void drawBottomRightCorner(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawRect(new RectF(0, 0, w, h - radius), paint);
        canvas.drawRect(new RectF(0, h - radius, w - radius, h), paint);
        canvas.drawArc(new RectF(w - diameter, h - diameter, w, h), 0, 90, true, paint);
    }

    /**
     * The left strip stops one radius short of both ends, so the two arcs alone shape the corners.
     */
    private void drawLeftCorners(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawRect(new RectF(radius, 0, w, h), paint);
        canvas.drawRect(new RectF(0, radius, radius, h - radius), paint);
        canvas.drawArc(new RectF(0, 0, diameter, diameter), 180, 90, true, paint);
        canvas.drawArc(new RectF(0, h - diameter, diameter, h), 90, 90, true, paint);
    }

    private void drawRightCorners(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawRect(new RectF(0, 0, w - radius, h), paint);
        canvas.drawRect(new RectF(w - radius, radius, w, h - radius), paint);
        canvas.drawArc(new RectF(w - diameter, 0, w, diameter), 270, 90, true, paint);
        canvas.drawArc(new RectF(w - diameter, h - diameter, w, h), 0, 90, true, paint);
    }

    /**
     * The top strip spans only the gap between the arcs, from x = radius to w - radius.
     */
    private void drawTopCorners(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawRect(new RectF(0, radius, w, h), paint);
        canvas.drawRect(new RectF(radius, 0, w - radius, radius), paint);
        canvas.drawArc(new RectF(0, 0, diameter, diameter), 180, 90, true, paint);
        canvas.drawArc(new RectF(w - diameter, 0, w, diameter), 270, 90, true, paint);
    }

    private void drawBottomCorners(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawRect(new RectF(0, 0, w, h - radius), paint);
        canvas.drawRect(new RectF(radius, h - radius, w - radius, h), paint);
        canvas.drawArc(new RectF(0, h - diameter, diameter, h), 90, 90, true, paint);
        canvas.drawArc(new RectF(w - diameter, h - diameter, w, h), 0, 90, true, paint);
    }

    /**
     * Instances are equal only when radius and corner type match, so caches keyed on this
     * transformation keep each setting apart.
     */
    @Override
    public boolean equals(Object o) {
        // Float.compare counts NaN as equal to itself and 0.0 as unlike -0.0, which matches
        // floatToIntBits in hashCode.
        return o instanceof RoundCornersTransformation
                && Float.compare(((RoundCornersTransformation) o).radius, radius) == 0
                && ((RoundCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Seeded with the class name, then mixed with the two fields that equals compares.
        int result = "com.quaderel.news.imageloader.util.RoundCornersTransformation".hashCode();
        result = 31 * result + Float.floatToIntBits(radius);
        return 31 * result + cornerType;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes, the float radius followed by the int corner type, written after the
        // class-name bytes.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(cornerType).array());
    }

    @IntDef({ALL, LEFT, RIGHT, TOP, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT})
    public @interface CornerType {

    }
}
