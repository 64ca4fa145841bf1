/*
 * Builds a segmented row of radio buttons from a string array given in XML attributes, using
 * separate button layouts for the first, middle and last segments. init reads the attributes at
 * construction, and setupViews adds the children once inflation finishes. Each button's id and tag
 * equal its index in the array, and a thin coloured divider sits between neighbouring buttons.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.util.CommonUtils;

public class ComplexRadioGroup extends RadioGroup {
    /**
     * Layout resource ids inflated for the first, middle and last buttons; each is 0 when its
     * attribute is absent.
     */
    private int firstBtnRef;
    private int middleBtnRef;
    private int endBtnRef;
    private String[] btnArrays;
    /**
     * Defaults to true, so the first button starts checked unless the XML turns it off.
     */
    private boolean firstChecked;

    public ComplexRadioGroup(Context context) {
        super(context);

        init(null, 0);
    }

    public ComplexRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ComplexRadioGroup, defStyle, 0);

        firstBtnRef = a.getResourceId(
                R.styleable.ComplexRadioGroup_firstBtnRes, 0);
        middleBtnRef = a.getResourceId(
                R.styleable.ComplexRadioGroup_middleBtnRes, 0);
        endBtnRef = a.getResourceId(
                R.styleable.ComplexRadioGroup_endBtnRes, 0);

        firstChecked = a.getBoolean(R.styleable.ComplexRadioGroup_firstChecked, true);

        int arrayId = a.getResourceId(
                R.styleable.ComplexRadioGroup_btnsArrayRes, 0);

        // Without the array attribute, btnArrays stays null.
        if (arrayId != 0) {
            btnArrays = getResources().getStringArray(
                    arrayId);
        }

        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        // Children are added before the superclass callback runs, so RadioGroup already holds the
        // buttons by then.
        setupViews();

        super.onFinishInflate();
    }

    private void setupViews() {
        // Width 0 with weight 1 gives every button an equal share of the row at a fixed 27dp
        // height; one params object is shared by all buttons.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                0,
                CommonUtils.dpToPx(getContext(), 27.0f),
                1);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        RadioButton btnFirst = (RadioButton) inflater.inflate(firstBtnRef, null);
        btnFirst.setText(btnArrays[0]);
        btnFirst.setTag(0);
        btnFirst.setId(0);

        // RadioGroup records a checked RadioButton as its checked id when the button is added, so
        // the check is set before addView.
        if (firstChecked) {
            btnFirst.setChecked(true);
        }

        this.addView(btnFirst, layoutParams);

        ImageView mImageView = new ImageView(getContext());
        mImageView.setBackgroundColor(getResources().getColor(R.color.title));
        // Divider is 2 px wide and -1 (MATCH_PARENT) tall.
        this.addView(mImageView, new RadioGroup.LayoutParams(2, -1));

        // Covers indices 1 to length-2; for four titles this adds buttons 1 and 2, each followed
        // by a divider, giving seven children in all.
        for (int i = 1; i < (btnArrays.length - 1); i++) {
            RadioButton btnCenter = (RadioButton) inflater.inflate(middleBtnRef, null);
            btnCenter.setText(btnArrays[i]);
            btnCenter.setTag(i);
            btnCenter.setId(i);
            this.addView(btnCenter, layoutParams);
            ImageView mImageView1 = new ImageView(getContext());
            mImageView1.setBackgroundColor(getResources().getColor(R.color.title));
            this.addView(mImageView1, new RadioGroup.LayoutParams(2, -1));
        }

        RadioButton btnEnd = (RadioButton) inflater.inflate(endBtnRef, null);
        btnEnd.setText(btnArrays[btnArrays.length - 1]);
        btnEnd.setTag(btnArrays.length - 1);
        // The last button's id and tag are the final index, for example 3 for four titles.
        btnEnd.setId(btnArrays.length - 1);
        this.addView(btnEnd, layoutParams);

    }
}
