/*
 * Draws an arc in the drawable's bounds whose sweep follows the stored progress; setProgress
 * clamps the value and asks for a redraw.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Ring that fills clockwise with a page's loading progress (0 to 1).
 */
public class CircularProgressDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircularProgressDrawable(Context context) {
        paint.setColor(0xFF16B13A);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        // Values outside the range are clamped: 1.5 draws a full ring and -0.2 draws nothing.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Inset by half the stroke width, so the stroke, which is centred on the oval, stays
        // inside the bounds instead of being clipped.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 0.25 sweeps 90 degrees
        // and ends at the right.
        canvas.drawArc(oval, -90, progress * 360, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the ring leaves most of the bounds empty.
        return PixelFormat.TRANSLUCENT;
    }
}
