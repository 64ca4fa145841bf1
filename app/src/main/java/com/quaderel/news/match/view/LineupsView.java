/*
 * A FrameLayout that draws a football pitch twice as tall as it is wide and places lineup children
 * on it. onMeasure forces that shape, and onDraw strokes the border, halfway line, centre circle
 * and both penalty and goal areas. onLayout centres each LineupsItemView on its converted point,
 * offsets each LineupsEventView to the right of its point, and pins children tagged weather,
 * home_formation and away_formation near the top corners and the halfway line. getXY maps
 * proportional coordinates to pixels inside the border and mirrors away players.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quaderel.news.util.CommonUtils;

public class LineupsView extends FrameLayout {

    /**
     * Both axes are scaled by inner width over 101, so a y of 202 reaches the bottom of a pitch
     * twice as tall as wide.
     */
    private static final int mProportion = 101;//坐标比例 球场宽为 101，长为 202
    private Paint mPaint;
    //线宽
    private int lineWidth = 2;
    private String mLineColor = "#6ecf8a";

    public LineupsView(Context context) {
        this(context, null);
    }

    public LineupsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineupsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this call the pitch lines would not appear.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor(mLineColor));
        mPaint.setStrokeWidth(CommonUtils.dip2px(getContext(), lineWidth));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children so their sizes are ready for onLayout, and the view's own
        // size is then set to width by twice the width, so 360 px wide gives 720 px tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Xe is the pitch width, which also equals the y of the halfway line because the height is
        // twice the width.
        int Xe = getMeasuredWidth();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            if (child instanceof LineupsItemView) {
                LineupsItemView itemView = (LineupsItemView) child;
                int px = itemView.getPersonX();
                int py = itemView.getPersonY();
                boolean isAway = itemView.isAway();
                int[] xy = getXY(px, py, isAway);
                int pl = xy[0];
                int pt = xy[1];
                // Centres the child on its point: a 60 by 80 px child at (180, 400) spans 150 to
                // 210 and 360 to 440.
                pl = pl - cWidth / 2;
                pt = pt - cHeight / 2;
                int pr = pl + cWidth;
                int pb = pt + cHeight;
                child.layout(pl, pt, pr, pb);
            } else if (child instanceof LineupsEventView) {
                LineupsEventView itemView = (LineupsEventView) child;
                int px = itemView.getPositionX();
                int py = itemView.getPositionY();
                int pl;
                int pt;
                boolean isAway = itemView.isAway();
                int[] xy = getXY(px, py, isAway);
                // -1 marks that no slot matched, so a view with event position 0 is not laid out.
                pl = -1;
                pt = -1;
                if (itemView.getEventPosition() == LineupsEventView.EVENT_RIGHT_TOP) {
                    // Top-right slot: the left edge sits 5 dp right of the point and the top 24 dp
                    // above it; the bottom-right slot starts only 4 dp above.
                    pl = xy[0] + CommonUtils.dip2px(getContext(), 5.0F);
                    pt = xy[1] - CommonUtils.dip2px(getContext(), 24.0F);
                } else if (itemView.getEventPosition() == LineupsEventView.EVENT_RIGHT_BOTTOM) {
                    pl = xy[0] + CommonUtils.dip2px(getContext(), 5.0F);
                    pt = xy[1] - CommonUtils.dip2px(getContext(), 4.0F);
                }

                if ( pl != -1 && pt != -1){
                    int pr = pl + cWidth;
                    int pb = pt + cHeight;
                    child.layout(pl, pt, pr, pb);
                }
            } else {
                // Children with no tag or any other tag are not laid out.
                String tag = (String) child.getTag();
                if ("weather".equals(tag)) {
                    // Weather sits at the top right, 6 dp inside the border line and 3 dp below
                    // it.
                    int cl = Xe - getLineWidth() - CommonUtils.dip2px(getContext(), 6.0F) - cWidth;
                    int ct = getLineWidth() + CommonUtils.dip2px(getContext(), 3.0F);
                    int cr = cl + cWidth;
                    int cb = ct + cHeight;
                    child.layout(cl, ct, cr, cb);
                } else if ("home_formation".equals(tag)) {
                    int cl = getLineWidth() + CommonUtils.dip2px(getContext(), 6.0F);
                    int ct = getLineWidth() + CommonUtils.dip2px(getContext(), 3.0F);
                    int cr = cl + cWidth;
                    int cb = ct + cHeight;
                    child.layout(cl, ct, cr, cb);
                } else if ("away_formation".equals(tag)) {
                    int cl = getLineWidth() + CommonUtils.dip2px(getContext(), 6.0F);
                    // The away formation sits just below the halfway line, at Xe plus the line
                    // width plus 3 dp.
                    int ct = getLineWidth() + Xe + CommonUtils.dip2px(getContext(), 3.0F);
                    int cr = cl + cWidth;
                    int cb = ct + cHeight;
                    child.layout(cl, ct, cr, cb);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The border is inset by half the stroke so the full line width stays inside the view.
        canvas.drawRect(getLineWidth() / 2, getLineWidth() / 2, width - getLineWidth() / 2, height - getLineWidth() / 2, mPaint);
        //中线
        canvas.drawLine(getLineWidth(), height / 2, width - getLineWidth(), height / 2, mPaint);
        //中圈
        canvas.drawCircle(width / 2, height / 2, width / 7, mPaint);
        //中点
        mPaint.setStyle(Paint.Style.FILL);
        // The centre spot radius is 8 raw pixels, not dp, and the style is switched back to stroke
        // after it.
        canvas.drawCircle(width / 2, height / 2, 8, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        //上方大禁区
        canvas.drawLine(width * 3 / 14, getLineWidth(), width * 3 / 14, getLineWidth() + width * 3 / 14, mPaint);
        canvas.drawLine(width * 11 / 14, getLineWidth(), width * 11 / 14, getLineWidth() + width * 3 / 14, mPaint);
        canvas.drawLine(getLineWidth() / 2 + width * 3 / 14, getLineWidth() / 2 + width * 3 / 14, width * 11 / 14 - getLineWidth() / 2, getLineWidth() / 2 + width * 3 / 14, mPaint);
        //上方小禁区
        canvas.drawLine(width * 11 / 28, getLineWidth(), width * 11 / 28, getLineWidth() + width * 1 / 14, mPaint);
        canvas.drawLine(width * 17 / 28, getLineWidth(), width * 17 / 28, getLineWidth() + width * 1 / 14, mPaint);
        canvas.drawLine(getLineWidth() / 2 + width * 11 / 28, getLineWidth() / 2 + width * 1 / 14, width * 17 / 28 - getLineWidth() / 2, getLineWidth() / 2 + width * 1 / 14, mPaint);
        //下方大禁区
        canvas.drawLine(width * 3 / 14, height - getLineWidth(), width * 3 / 14, height - width * 3 / 14 - getLineWidth(), mPaint);
        canvas.drawLine(width * 11 / 14, height - getLineWidth(), width * 11 / 14, height - width * 3 / 14 - getLineWidth(), mPaint);
        canvas.drawLine(getLineWidth() / 2 + width * 3 / 14, height - width * 3 / 14 - getLineWidth() / 2, width * 11 / 14 - getLineWidth() / 2, height - width * 3 / 14 - getLineWidth() / 2, mPaint);
        //下方小禁区
        canvas.drawLine(width * 11 / 28, height - getLineWidth(), width * 11 / 28, height - width * 1 / 14 - getLineWidth(), mPaint);
        canvas.drawLine(width * 17 / 28, height - getLineWidth(), width * 17 / 28, height - width * 1 / 14 - getLineWidth(), mPaint);
        canvas.drawLine(width * 11 / 28 + getLineWidth() / 2, height - width * 1 / 14 - getLineWidth() / 2, width * 17 / 28 - getLineWidth() / 2, height - width * 1 / 14 - getLineWidth() / 2, mPaint);

    }

    /**
     * 去掉边框线后的有效宽度
     */
    private int getWidthWithoutLine() {
        // The inner width between the two border lines; getXY scales both axes by it.
        return getMeasuredWidth() - getLineWidth() * 2;
    }

    /**
     * Converts the 2 dp lineWidth to pixels on each call; the same value serves as the stroke
     * width and as the inset for coordinates.
     */
    private int getLineWidth() {
        return CommonUtils.dip2px(getContext(), lineWidth);
    }

    /**
     * 将比例坐标换算为像素坐标，客队坐标翻转
     */
    private int[] getXY(int px, int py, boolean isAway) {
        // Away positions are mirrored through the centre: (20, 30) becomes (81, 172).
        if (isAway) {
            px = mProportion - px;
            py = 2 * mProportion - py;
        }
        // Example: a width of 360 px with a 4 px line gives an inner width of 352, and px 50 maps
        // to (int)(50 / 101 * 352) + 4 = 174 + 4 = 178.
        int child_x = (int) (px / ((float) mProportion) * getWidthWithoutLine()) + getLineWidth();
        int child_y = (int) (py / ((float) mProportion) * getWidthWithoutLine()) + getLineWidth();
        return new int[]{child_x, child_y};
    }
}
