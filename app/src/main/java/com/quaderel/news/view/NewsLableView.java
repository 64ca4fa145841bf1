/*
 * Fills a row of news metadata (publish time, a run of fire icons, a comment count with its icon,
 * and colored text labels) from one NewsGsonModel. Child views are looked up once in
 * onFinishInflate, so the view must be inflated from a layout containing those ids before setData
 * or hideLeft runs. setData can be called again for another item: each section is hidden or
 * rebuilt, and the fire and label containers are emptied before new children go in.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.LabelsModel;
import com.quaderel.news.model.gson.NewsGsonModel;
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

    public NewsLableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    public void setData(NewsGsonModel data, int padding) {
        // Only the bottom padding is set, converted from dp; top, left and right are forced to
        // zero.
        rlRoot.setPadding(0, 0, 0, CommonUtils.dpToPx(getContext(), padding));
        if (TextUtils.isEmpty(data.time_show)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(data.time_show);
        }
        // One fire icon is inflated per unit of fire_num; for example, fire_num 3 gives three
        // icons. Old children are removed first, so a rebound row does not stack icons.
        if (data.fire_num > 0) {
            lvFire.removeAllViews();
            lvFire.setVisibility(VISIBLE);
            for (int i = 0; i < data.fire_num; i++) {
                ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.fire_layout, null);
                lvFire.addView(imageView);
            }
        } else {
            lvFire.setVisibility(GONE);
        }
        // The count and its icon appear together only when show_comments is true and
        // comments_total is above zero; every other case hides both.
        if (data.show_comments) {
            if (data.comments_total > 0) {
                tvComment.setText(getContext().getResources().getString(R.string.news_comment_count, data.comments_total));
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
        // Null entries and entries with empty text are skipped, so a non-empty list holding only
        // such entries leaves the label area visible but empty.
        if (data.labels != null && data.labels.size() > 0) {
            lvLable.removeAllViews();
            lvLable.setVisibility(VISIBLE);
            int size = data.labels.size();
            for (int i = 0; i < size; i++) {
                LabelsModel la = data.labels.get(i);
                if (la != null && !TextUtils.isEmpty(la.label)) {
                    TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.label_layout, null);
                    String dot = getContext().getString(R.string.dot);
                    tv.setText(dot + la.label);
                    if (!TextUtils.isEmpty(la.color)) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        tv.setTextColor(Color.parseColor(la.color));
                    }
                    // Only the entry at the last list index loses its padding; with three labels,
                    // that is index 2.
                    if (i == size - 1) {
                        tv.setPadding(0, 0, 0, 0);
                    }
                    lvLable.addView(tv);
                }
            }
        } else {
            lvLable.setVisibility(GONE);
        }
    }

    /**
     * The comment count and icon keep whatever visibility setData gave them.
     */
    public void hideLeft() {
        tvTime.setVisibility(GONE);
        lvFire.setVisibility(GONE);
        lvLable.setVisibility(GONE);
    }
}
