/*
 * Shows one answer row of a race question: the option text and, when asked, the players' share as
 * text and as a bar colored by the answer's state. setData looks the child views up on each call
 * rather than keeping them in fields.
 */
package com.quaderel.news.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.user.helper.CompatUtils;
import com.quaderel.news.user.model.RaceAnswerEntity;

public class RaceAnswerView extends FrameLayout {

    public RaceAnswerView(@NonNull Context context) {
        super(context);
        init();
    }

    public RaceAnswerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RaceAnswerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // api21及以上起作用
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RaceAnswerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View root = View.inflate(getContext(), R.layout.race_item_answer, null);
        addView(root);
        if (isInEditMode()) {
            return;
        }
    }

    /**
     * data is dereferenced without a check, so it must not be null; display and percent are used
     * only when showRate is true.
     */
    public void setData(RaceAnswerEntity data, boolean showRate) {
        TextView tvName = (TextView) findViewById(R.id.tv);
        TextView tvRate = (TextView) findViewById(R.id.tv2);
        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        tvName.setText(data.option);
        if (showRate) {
            mProgressBar.setVisibility(View.VISIBLE);
            tvRate.setVisibility(View.VISIBLE);

            // The concatenation shows a null display as the text "null".
            tvRate.setText("" + data.display);

            // With a maximum of 100, percent is read directly as a percentage, e.g. 37 fills 37%
            // of the bar.
            mProgressBar.setMax(100);
            mProgressBar.setProgress(data.percent);
            // The correct answer gets the right drawable even when it is also the user's choice; a
            // wrong own answer and the other wrong answers get two separate drawables.
            if (data.isRight()) {
                mProgressBar.setProgressDrawable(CompatUtils.getCompatDrawable(getContext(), R.drawable.race_answer_progress_right));
            } else if (data.isMyAnswer()) {
                mProgressBar.setProgressDrawable(CompatUtils.getCompatDrawable(getContext(), R.drawable.race_answer_progress_wrong2));
            } else {
                mProgressBar.setProgressDrawable(CompatUtils.getCompatDrawable(getContext(), R.drawable.race_answer_progress_wrong));
            }
        } else {
            // GONE removes the bar and the rate from layout, so only the option text remains.
            mProgressBar.setVisibility(View.GONE);
            tvRate.setVisibility(View.GONE);
        }
    }
}
