/*
 * Renders the footer strip of a news item: publish time, a row of fire icons, a comment count and
 * coloured labels. onFinishInflate looks up the child views, so setData and hideLeft work only on
 * an instance inflated from XML that contains those ids; otherwise the fields stay null. setData
 * can be called again on a recycled view because it clears and rebuilds the fire icons and labels
 * each time. setData sets the visibility of time and fire but never of the label row, so after
 * hideLeft the labels stay hidden through later setData calls.
 */
package com.quaderel.news.news.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.model.LabelsModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.news.R;
import com.quaderel.news.util.CommonUtils;

public class NewsLableView extends RelativeLayout {
    private ImageView ivComment;
    private TextView tvComment;
    private TextView tvTime;
    private LinearLayout lvFire;
    private LinearLayout lvLable;
    private RelativeLayout rlRoot;

    public NewsLableView(Context context) {
        super(context);
    }

    public NewsLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivComment = (ImageView) findViewById(R.id.comment_icon);
        tvComment = (TextView) findViewById(R.id.comment_item_count);
        tvTime = (TextView) findViewById(R.id.publish_time);
        lvFire = (LinearLayout) findViewById(R.id.fire);
        lvLable = (LinearLayout) findViewById(R.id.label_layout);
        rlRoot = (RelativeLayout) findViewById(R.id.news_lable_layout);
    }

    public void setData(NewsGsonModel it, int bottom) {
        // The sides get 12dp and the bottom gets the caller's dp value, both converted through
        // CommonUtils.dpToPx. For example, bottom = 8 gives 8dp of bottom padding and no top
        // padding.
        rlRoot.setPadding(CommonUtils.dpToPx(getContext(), 12), 0, CommonUtils.dpToPx(getContext(), 12), CommonUtils.dpToPx(getContext(), bottom));
        if (TextUtils.isEmpty(it.time_show)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(it.time_show);
        }

        // With fire_num = 3 the old icons are removed and three fresh icons are inflated. When the
        // count is 0 or less the row is only hidden, so its old children stay but cannot be seen.
        if (it.fire_num > 0) {
            lvFire.removeAllViews();
            lvFire.setVisibility(VISIBLE);
            for (int x = 0; x < it.fire_num; x++) {
                ImageView image = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.fire_layout, null);
                lvFire.addView(image);
            }
        } else {
            lvFire.setVisibility(GONE);
        }

        // The count is shown only when show_comments is true and the total is above zero;
        // otherwise both the icon and the text are hidden. The total is formatted into the
        // news_comment_count string.
        if (it.show_comments) {
            if (it.getComments_total() > 0) {
                tvComment.setText(getContext().getResources().getString(R.string.news_comment_count, it.getComments_total()));
                tvComment.setVisibility(VISIBLE);
                ivComment.setVisibility(VISIBLE);
            } else {
                tvComment.setVisibility(GONE);
                ivComment.setVisibility(GONE);
            }
        } else {
            tvComment.setVisibility(GONE);
            ivComment.setVisibility(GONE);
        }

        // Cleared on every call, even when there are no labels, so a rebound view never shows the
        // previous item's labels.
        lvLable.removeAllViews();
        if (it.labels != null && it.labels.size() > 0) {
            int lab, n;
            for (lab = 0, n = it.labels.size(); lab < n; lab++) {
                LabelsModel model = it.labels.get(lab);
                // Null entries and entries with an empty label text are skipped and add no view.
                if (model != null && !TextUtils.isEmpty(model.label)) {
                    TextView labelView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.label_layout, null);
                    labelView.setText(getContext().getString(R.string.dot) + model.label);
                    if (!TextUtils.isEmpty(model.color)) {
                        // An empty color keeps the layout's default text color. A string that
                        // Color.parseColor cannot read throws IllegalArgumentException out of
                        // setData.
                        labelView.setTextColor(Color.parseColor(model.color));
                    }
                    lvLable.addView(labelView);
                }
            }
        }
    }

    public void hideLeft() {
        tvTime.setVisibility(GONE);
        lvFire.setVisibility(GONE);
        lvLable.setVisibility(GONE);
    }

}
