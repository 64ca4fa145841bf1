/*
 * Draws an image span so that its vertical middle lines up with the middle of the text's
 * ascent-to-descent range, instead of resting on the baseline.
 */
package com.quaderel.news.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中间和绘制位置中间对齐
        int centerY = (fm.descent + y + y + fm.ascent) / 2;
        // Subtracting half the drawable's bottom bound puts its middle on centerY. With baseline
        // y=100, ascent -30 and descent 10, centerY is 90, and a drawable 40 pixels high with
        // bounds starting at 0 is drawn from 70.
        int transY = centerY - (b.getBounds().bottom / 2);

        // save and restore keep the translation from shifting whatever is drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
