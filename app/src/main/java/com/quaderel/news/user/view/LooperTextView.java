/*
 * A vertically scrolling ticker that cycles through tip strings, coloring each tip and optionally
 * highlighting the numbers in it. Two stacked TextViews swap roles. On each step the hidden one
 * receives the next tip, then the visible one slides up and out while the other slides in from
 * below. The end of the slide-in triggers the next step, so once setData starts it the loop keeps
 * going. curTipIndex decides both which view is refilled and which list entries are read.
 */
package com.quaderel.news.user.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LooperTextView extends RelativeLayout {

    private static final String DEFAULT_TEXT_COLOR = "#2F4F4F";

    private static final boolean SPECIAL_NUM = true;

    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final int ANIM_DURATION = 1000;
    private static final int ANIM_DELAYED_MILLIONS = 3000;

    private List<String> tipList;
    private List<String> tipColorList;
    private List<String> specialColorList;

    private int curTipIndex = 0;

    /**
     * Time of the last animation-driven step, used to drop end callbacks that arrive within
     * ANIM_DURATION of the previous one.
     */
    private long lastTimeMillis;

    private TextView tv_tip_in;
    private TextView tv_tip_out;
    private Animation anim_in;
    private Animation anim_out;
    private Pattern mPattern;

    public LooperTextView(Context context) {
        super(context);
        init();
        initTipFrame();
        initAnimation();
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initTipFrame();
        initAnimation();
    }

    public LooperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initTipFrame();
        initAnimation();
    }

    private void init() {
        // Matches digit runs with an optional decimal point and fraction, e.g. in "Win 2.5 coins
        // 10 times" it finds "2.5" and "10".
        mPattern = Pattern.compile("([0-9]\\d*\\.?\\d*)|(0\\.\\d*[0-9])");
    }

    private void initTipFrame() {
        tv_tip_out = newTextView();
        tv_tip_in = newTextView();
        addView(tv_tip_in);
        addView(tv_tip_out);
    }

    private TextView newTextView() {
        TextView tv_tip = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_tip.setLayoutParams(params);
        tv_tip.setGravity(Gravity.CENTER);
        tv_tip.setLines(3);
        tv_tip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_tip.setEllipsize(TextUtils.TruncateAt.END);
        tv_tip.setTextColor(Color.parseColor(DEFAULT_TEXT_COLOR)); //默认颜色
        tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE); //默认字号
        return tv_tip;
    }

    private void initAnimation() {
        // Y offsets are fractions of the view's own height: out moves from 0 to -1 (up and away),
        // in moves from 1 to 0 (up from below).
        anim_out = newAnimation(0f, -1f);
        anim_in = newAnimation(1f, 0f);
        // Only the incoming animation has a listener, so each finished slide-in schedules one next
        // step.
        anim_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateTipAndPlayAnimationWithCheck();
            }
        });
    }

    private Animation newAnimation(float fromYValue, float toYValue) {
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, toYValue);
        anim.setDuration(ANIM_DURATION);
        // Each step waits 3000 ms before its 1000 ms slide, so a tip stays still for about three
        // seconds.
        anim.setStartOffset(ANIM_DELAYED_MILLIONS);
        anim.setInterpolator(new DecelerateInterpolator());

        return anim;
    }

    private void updateTipAndPlayAnimationWithCheck() {
        // Calls within one ANIM_DURATION of the last accepted call are ignored, so overlapping end
        // callbacks cannot advance the tips twice.
        if (System.currentTimeMillis() - lastTimeMillis < ANIM_DURATION) {
            return; //重复调用
        }
        lastTimeMillis = System.currentTimeMillis();
        updateTipAndPlayAnimation();
    }

    private void updateTipAndPlayAnimation() {
        // The parity of curTipIndex picks the view to refill: even refills tv_tip_out and slides
        // it in while tv_tip_in leaves, odd does the reverse.
        if (curTipIndex % 2 == 0) {
            updateTip(tv_tip_out);
            tv_tip_in.startAnimation(anim_out); //异步执行
            tv_tip_out.startAnimation(anim_in); //异步执行
            bringChildToFront(tv_tip_in);
        } else {
            updateTip(tv_tip_in);
            tv_tip_out.startAnimation(anim_out); //异步执行
            tv_tip_in.startAnimation(anim_in); //异步执行
            bringChildToFront(tv_tip_out);
        }
    }

    private void updateTip(TextView tv_tip) {
        // getNextTip advances curTipIndex before the color getters run, so the colors come from
        // the entry after the tip, e.g. tip 0 is colored by tipColorList[1 % size].
        String nextTip = getNextTip();
        String nextTipColor = getNextTipColor();
        String nextTipSpecialColor = getNextTipSpecialColor();

        // With no tips nothing changes and the index does not advance, so the view keeps its
        // previous text.
        if (!TextUtils.isEmpty(nextTip)) {
            try {
                tv_tip.setTextColor(Color.parseColor(nextTipColor));
            } catch (IllegalArgumentException e) {
                //如果出现Color Parser参数异常的情况，可以考虑向接口提供方求证
            }

            //将数值字符加高亮显示，颜色定制
            if (SPECIAL_NUM && !TextUtils.isEmpty(nextTipSpecialColor)) {
                SpannableStringBuilder semaphore = new SpannableStringBuilder(nextTip);
                Matcher matcher = mPattern.matcher(semaphore);
                // Every number match gets its own span; if the color fails to parse, that match
                // stays uncolored and the text is still shown.
                while (matcher.find()) {
                    try {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(nextTipSpecialColor));
                        semaphore.setSpan(colorSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                tv_tip.setText(semaphore);
            } else {
                tv_tip.setText(nextTip);
            }
        }
    }

    private String getNextTip() {
        if (isListEmpty(tipList)) {
            return null;
        } else {
            // Reads the current entry, then increments; the modulo wraps, e.g. with 3 tips the
            // indices 0, 1, 2, 3 give tips 0, 1, 2, 0.
            return tipList.get(curTipIndex++ % tipList.size());
        }
    }

    private String getNextTipColor() {
        if (isListEmpty(tipColorList)) {
            return DEFAULT_TEXT_COLOR;
        } else {
            return tipColorList.get(curTipIndex % tipColorList.size());
        }
    }

    private String getNextTipSpecialColor() {
        if (isListEmpty(specialColorList)) {
            return null;
        } else {
            return specialColorList.get(curTipIndex % specialColorList.size());
        }
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    //设置数据并强制刷新广告词翻页动画
    public void setData(List<String> tipList,
                        List<String> tipColorList,
                        List<String> specialColorList) {
        this.tipList = tipList;
        this.tipColorList = tipColorList;
        this.specialColorList = specialColorList;

        curTipIndex = 0;

        // With a non-empty list this fills tv_tip_out with the first tip and leaves curTipIndex at
        // 1. The next call then takes the odd branch, loads the second tip into tv_tip_in and
        // starts the swap.
        updateTip(tv_tip_out);
        updateTipAndPlayAnimation();
    }

}
