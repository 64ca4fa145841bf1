/*
 * An ImageSpan that aligns its drawable with the surrounding text: getSize reports the drawable's
 * width and, when metrics are asked for, reshapes the line's ascent and descent from the drawable
 * height, while draw lowers the image by a quarter of the spare line height.
 */
package com.quaderel.news.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Drawable drawable) {

        super(drawable);

    }

    @Override

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {

            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            int fontHeight = fmPaint.bottom - fmPaint.top;
            int h = rect.bottom - rect.top;
            // For a 40px drawable and font top -20, bottom 5: fontHeight is 25 and fh is 6, so
            // ascent becomes -26 and descent 14, still spanning 40.
            int hh = h/2;
            int fh = fontHeight/4;
            hh = hh-fh;

            // shift the line metrics so the image sits around the text's center
            fm.top = fm.ascent = -(h/2+fh);
            fm.bottom = fm.descent = hh;

        }

        return rect.right;

    }

    @Override

    public void draw(Canvas canvas, CharSequence text, int start, int end,

                     float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();

        canvas.save();

        canvas.translate(x, (bottom-top- b.getBounds().bottom)/4+top);
        b.draw(canvas);
        canvas.restore();

    }

}
