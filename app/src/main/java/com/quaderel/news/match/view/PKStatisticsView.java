/*
 * Draws home-versus-away statistic rows, one per item, with the two values as text and progress
 * bars showing each side's share. setupView(List) clears the container and adds a row for each
 * non-null item whose values are not both zero. initView sets every bar's max to the sum of the
 * two values and shows a different pair of bars depending on which side leads.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.match.model.overview.OverviewStatisticItemModel;
import com.quaderel.news.view.LocaleTextView;

import java.util.List;

public class PKStatisticsView extends LinearLayout {
    /**
     * Holds the context used by inflate for each row.
     */
    private Context mContext;

    public PKStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public PKStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setupView(List<OverviewStatisticItemModel> models) {
        // A null or empty list returns before removeAllViews, so earlier rows stay visible.
        if (models == null || models.size() <= 0) {
            return;
        }

        removeAllViews();
        int size = models.size();
        for (int i = 0; i < size; i++) {
            if (models.get(i) != null) {
                // Rows where both values are 0 are dropped, so that case never produces bars with
                // a max of 0.
                if (models.get(i).getAway_team_value() == 0 && models.get(i).getHome_team_value() == 0) {
                    continue;
                }
                setupView(models.get(i));
            }
        }
    }

    private void setupView(OverviewStatisticItemModel model) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View v = inflate(mContext, R.layout.item_match_statistics, null);
        initView(v, model);
        v.setLayoutParams(lp);
        addView(v);
    }

    private void initView(View v, OverviewStatisticItemModel model) {
        int homeValue = model.getHome_team_value();
        int awayValue = model.getAway_team_value();
        int sum = homeValue + awayValue;
        LocaleTextView left = v.findViewById(R.id.left_score);
        TextView middle = v.findViewById(R.id.middle_title);
        LocaleTextView right = v.findViewById(R.id.right_score);
        ProgressBar hp = v.findViewById(R.id.progress_bar_left);
        ProgressBar hfp = v.findViewById(R.id.progress_bar_left_fail);
        ProgressBar ap = v.findViewById(R.id.progress_bar_right);
        ProgressBar afp = v.findViewById(R.id.progress_bar_right_fail);

        left.setText(homeValue + "");
        right.setText(awayValue + "");
        middle.setText(model.name);

        // All four bars share max = home + away; for values 6 and 4 the max is 10.
        hfp.setMax(sum);
        hp.setMax(sum);
        ap.setMax(sum);
        afp.setMax(sum);
        // The leading side decides which two of the four bars are visible, and the other two are
        // set GONE.
        if (homeValue > awayValue) {
            hfp.setVisibility(View.GONE);
            ap.setVisibility(View.GONE);
            hp.setVisibility(View.VISIBLE);
            afp.setVisibility(View.VISIBLE);

            hp.setProgress(sum - homeValue);
            afp.setProgress(awayValue);
        } else if (homeValue < awayValue) {
            hfp.setVisibility(View.VISIBLE);
            ap.setVisibility(View.VISIBLE);
            hp.setVisibility(View.GONE);
            afp.setVisibility(View.GONE);

            hfp.setProgress(sum - homeValue);
            ap.setProgress(awayValue);
        } else {
            hp.setVisibility(View.VISIBLE);
            ap.setVisibility(View.VISIBLE);
            hfp.setVisibility(View.GONE);
            afp.setVisibility(View.GONE);

            hp.setProgress(homeValue);
            ap.setProgress(awayValue);
        }
    }
}
