/*
 * Builds its three areas in code in the constructor: a centre FrameLayout and two LinearLayouts
 * pinned to the start and end edges. Left and right buttons created here dispatch to one shared
 * TitleViewListener, which can be set at any time. Each setter swaps the relevant view and then
 * calls refreshCenterView. After layout, that gives the centre equal margins as wide as the wider
 * side, so the title stays centred and never sits under a button.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar with a left area, a right area and a centred title. The primary left view is the
 * first child of the left area and the primary right view the last child of the right area, so
 * extra buttons can sit beside them. Taps go to the TitleViewListener.
 */
public class BaseTitleView extends RelativeLayout {
    /**
     * Shared with subclasses; the views here are built in code rather than inflated.
     */
    protected LayoutInflater layoutInflater;
    protected LinearLayout mLeftLayout;
    protected LinearLayout mRightLayout;
    protected FrameLayout mCenterLayout;
    /**
     * Read at click time, so a listener set later still receives taps on buttons made earlier;
     * null makes taps do nothing.
     */
    protected TitleViewListener mTitleViewListener;

    public interface TitleViewListener {
        void onLeftClicked();

        void onRightClicked();

        void onTitleClicked();

        void onLeft1Clicked();

        void onRight1Clicked();
    }

    /**
     * One instance is shared by every primary left button made by setLeftView, so all of them
     * report onLeftClicked.
     */
    protected OnClickListener leftOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTitleViewListener != null) {
                mTitleViewListener.onLeftClicked();
            }
        }
    };

    protected OnClickListener rightOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTitleViewListener != null) {
                mTitleViewListener.onRightClicked();
            }
        }
    };

    protected OnClickListener titleOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTitleViewListener != null) {
                mTitleViewListener.onTitleClicked();
            }
        }
    };

    public BaseTitleView(Context context) {
        this(context, null);
    }

    public BaseTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutInflater = LayoutInflater.from(context);
        mCenterLayout = new FrameLayout(context);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        centerParams.addRule(CENTER_IN_PARENT);
        // The centre is added first, so the side areas added later are drawn above it and get
        // touches where they overlap.
        addView(mCenterLayout, centerParams);
        mLeftLayout = new LinearLayout(context);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Both the start rule and the left rule are added, so the area is placed whether the start
        // rule is honoured or only the left one.
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftLayout, leftParams);
        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightLayout, rightParams);
    }

    public void setTitleViewListener(TitleViewListener listener) {
        mTitleViewListener = listener;
    }

    public LinearLayout getLeftLayout() {
        return mLeftLayout;
    }

    public LinearLayout getRightLayout() {
        return mRightLayout;
    }

    public FrameLayout getCenterLayout() {
        return mCenterLayout;
    }

    public void setLeftView(int imageRes) {
        // Image buttons fill the bar's height, and the new view is always made visible.
        setLeftView(createImageButton(imageRes, leftOnClickListener), true);
    }

    public void setLeftView(String text) {
        setLeftView(createTextButton(text, leftOnClickListener), true);
    }

    /**
     * Replaces the primary left view, keeping the extra button beside it.
     */
    public void setLeftView(View view, boolean visible) {
        // Only index 0 is replaced, so any extra view added after it stays in place. On an empty
        // area nothing is removed and the view becomes the only child.
        if (mLeftLayout.getChildCount() > 0) {
            mLeftLayout.removeViewAt(0);
        }
        view.setVisibility(visible ? VISIBLE : GONE);
        mLeftLayout.addView(view, 0);
        refreshCenterView();
    }

    public void setRightView(int imageRes) {
        setRightView(createImageButton(imageRes, rightOnClickListener));
    }

    public void setRightView(String text) {
        setRightView(createTextButton(text, rightOnClickListener));
    }

    /**
     * Replaces the primary right view, keeping the extra button before it.
     */
    public void setRightView(View view) {
        if (mRightLayout.getChildCount() > 0) {
            // The last child is replaced, so extra views added before it stay. On an empty area
            // the view is just appended.
            mRightLayout.removeViewAt(mRightLayout.getChildCount() - 1);
        }
        mRightLayout.addView(view);
        refreshCenterView();
    }

    public void setCenterView(int imageRes) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(imageRes);
        // A centre image reports taps as onTitleClicked, like a text title.
        imageView.setOnClickListener(titleOnClickListener);
        setCenterView(imageView, true);
    }

    public void setCenterView(String title) {
        setCenterView(title, -1, null);
    }

    /**
     * Title text with an image after it (-1 for none) in the given colour (null for the default).
     */
    public void setCenterView(String title, int imageRes, String color) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // A colour string is parsed with Color.parseColor, which throws IllegalArgumentException
        // on text it does not recognise.
        titleView.setTextColor(TextUtils.isEmpty(color) ? 0xFF222222 : Color.parseColor(color));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // Any value of 0 or below means no image; the image is placed after the text, at its end.
        if (imageRes > 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageRes, 0);
        }
        titleView.setOnClickListener(titleOnClickListener);
        setCenterView(titleView, true);
    }

    public void setCenterView(View view, boolean visible) {
        // The centre holds one view at a time, so the old title is removed first.
        mCenterLayout.removeAllViews();
        view.setVisibility(visible ? VISIBLE : GONE);
        mCenterLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        refreshCenterView();
    }

    /**
     * Keeps the centre clear of the left and right areas after either changed size.
     */
    public void refreshCenterView() {
        // Posted so the widths are read after the next layout pass; read immediately, freshly
        // added buttons would still report 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Both margins take the wider side so the title stays centred: left 48 px and
                // right 96 px give margins of 96 on each side.
                int side = Math.max(mLeftLayout.getWidth(), mRightLayout.getWidth());
                LayoutParams params = (LayoutParams) mCenterLayout.getLayoutParams();
                // Layout params are set only on a change, since setLayoutParams requests another
                // layout.
                if (params.leftMargin != side || params.rightMargin != side) {
                    params.leftMargin = side;
                    params.rightMargin = side;
                    mCenterLayout.setLayoutParams(params);
                }
            }
        });
    }

    private ImageView createImageButton(int imageRes, OnClickListener listener) {
        ImageView imageView = new ImageView(getContext());
        // 12 dp of horizontal padding widens the tap area; at density 3 that is 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        imageView.setPadding(padding, 0, padding, 0);
        imageView.setImageResource(imageRes);
        imageView.setOnClickListener(listener);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    private TextView createTextButton(String text, OnClickListener listener) {
        TextView textView = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        // Text buttons use a fixed dark colour and wrap to the text width plus padding.
        textView.setTextColor(0xFF333333);
        textView.setOnClickListener(listener);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }
}
