/*
 * Draws a faint full ring with a solid arc over it. setProgress clamps and stores the percentage,
 * and invalidate triggers the redraw.
 */
package com.quaderel.news.imageloader.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with the download percentage of an image.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp, converted to pixels with the display density.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(int percent) {
        // Clamped to 0..100, so 150 draws a full ring and -5 draws none.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the ring is not clipped at the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x66FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFFFFFFFF);
        // The arc starts at -90 degrees, the top, and sweeps 3.6 degrees per percent; 25 gives a
        // 90 degree quarter ring.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
