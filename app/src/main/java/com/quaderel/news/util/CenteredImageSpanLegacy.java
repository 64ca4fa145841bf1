/*
 * Draws an image span vertically centered on the text's ascent-to-descent range. It uses the same
 * arithmetic as the other centered span, without nullness annotations on its parameters.
 */
package com.quaderel.news.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpanLegacy extends ImageSpan {

    public CenteredImageSpanLegacy(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        Drawable b = getDrawable();
        int centerY = (fm.descent + y + y + fm.ascent) / 2;
        // ascent is negative, so centerY lies above the baseline when the ascent is larger in size
        // than the descent.
        int transY = centerY - (b.getBounds().bottom / 2);

        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
