/*
 * Holds two parallel lists of drawable resource ids and one ImageView per entry of the normal
 * list. setupData rebuilds the row and then selects a tab, and setItemSelected repaints every tab
 * so that only the tab at the index shows its selected image. Tab taps only report the index; the
 * row changes its selection only when the owner calls one of the select methods.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaderel.news.util.LocaleUtils;

import java.util.List;

/**
 * Row of image tabs: each tab shows its normal or its selected image, and a tap tells the
 * listener the tab's index.
 */
public class TabItemLayout extends LinearLayout {
    private List<Integer> normalImages;
    private List<Integer> selectedImages;
    private TabItemLayoutListener listener;

    public interface TabItemLayoutListener {
        void onItemClicked(int index);
    }

    public TabItemLayout(Context context) {
        super(context);
    }

    public TabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabItemLayoutListener(TabItemLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Builds one tab per image pair, selects the tab at selectedIndex and gives every tab the
     * given layout weight.
     */
    public void setupData(List<Integer> normal, List<Integer> selected, int selectedIndex, int weight) {
        normalImages = normal;
        selectedImages = selected;
        removeAllViews();
        // The normal list sets the tab count; the selected list needs at least as many entries,
        // since setItemSelected reads both at the same index.
        for (int i = 0; i < normal.size(); i++) {
            final int index = i;
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClicked(index);
                    }
                }
            });
            // Width 0 with a weight shares the row's width between the tabs in proportion to their
            // weights.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
        }
        // An index outside 0 to count - 1 leaves every tab showing its normal image.
        setItemSelected(selectedIndex);
    }

    public void setItemSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == index ? selectedImages.get(i) : normalImages.get(i));
        }
    }

    /**
     * Selects by page position, which runs mirrored in a right-to-left layout.
     */
    public void setRtlItemSelected(int position) {
        // Example: with 4 tabs in a right-to-left layout, page 0 selects tab 3 and page 2 selects
        // tab 1.
        setItemSelected(LocaleUtils.isRtlLayout() ? getChildCount() - 1 - position : position);
    }
}
