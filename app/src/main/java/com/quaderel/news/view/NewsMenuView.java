/*
 * Shows a row of menu items over a background image, split into equal-width cells separated by
 * dividers. setupView rebuilds the row from a NewsMenuModel on each call, and each cell reports
 * taps to the supplied listener together with its item model. The background and row container are
 * found in onFinishInflate, so setupView needs an inflated layout first.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.NewsMenuModel;
import com.quaderel.news.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NewsMenuView extends FrameLayout {

    private LayoutInflater mLayoutInflater;
    private UnifyImageView mSimpleDraweeView;
    private LinearLayout mContentLayout;

    public NewsMenuView(Context context) {
        this(context, null);
    }

    public NewsMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSimpleDraweeView = (UnifyImageView) findViewById(R.id.background);
        mContentLayout = (LinearLayout) findViewById(R.id.table_layout);
    }

    public void setupView(NewsMenuModel data, OnNewsMenuViewClickListener listener) {
        mContentLayout.removeAllViews();
        // The row is cleared before this check, so null or empty data leaves an empty row while
        // the background keeps its previous image.
        if (data == null || data.items == null || data.items.isEmpty())
            return;
        int size = getResources().getDisplayMetrics().widthPixels;
        // divider size
        int DIVIDER_SIZE = 1;
        // Each cell gets an equal share of the screen width left after the dividers. With 1080
        // pixels and 4 items, (1080 - 3 * 1) / 4 = 269 by integer division. One params object is
        // shared by every cell.
        LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(
                (size - (data.items.size() - 1) * DIVIDER_SIZE) / data.items.size(), ViewGroup.LayoutParams.WRAP_CONTENT);

        mSimpleDraweeView.setImageURI(CommonUtils.toUri(data.background_image));

        mContentLayout.addView(getModuleView(data.items.get(0), listener), itemLayout);

        // Cells and dividers alternate, starting and ending with a cell, so n items yield n - 1
        // dividers.
        for (int i = 1, n = data.items.size(); i < n; i++) {
            mContentLayout.addView(getDividerView(),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContentLayout.addView(getModuleView(data.items.get(i), listener), itemLayout);
        }
    }

    private View getModuleView(final NewsMenuModel.NewsMenuItemModel model, final OnNewsMenuViewClickListener listener) {
        final View view = mLayoutInflater.inflate(R.layout.item_news_menu, null);
        UnifyImageView icon = (UnifyImageView) view.findViewById(R.id.icon);
        TextView text = (TextView) view.findViewById(R.id.text);

        // A null item still yields an inflated, empty cell with no click handler, so the cell
        // count and widths stay unchanged.
        if (model != null) {
            icon.setImageURI(CommonUtils.toUri(model.icon));
            text.setText(model.title);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The listener is optional; with null, taps on the cell do nothing beyond the
                    // instrumentation calls.
                    if (listener != null) {
                        listener.onClick(view, model);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return view;
    }

    private View getDividerView() {
        return mLayoutInflater.inflate(R.layout.item_news_menu_divider, null);
    }

    public interface OnNewsMenuViewClickListener {
        void onClick(View view, NewsMenuModel.NewsMenuItemModel model);
    }
}
