/*
 * Container view that inflates the game tips layout into itself and hands tip texts and their
 * colors to the rotating LooperTextView inside it.
 */
package com.quaderel.news.user.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quaderel.news.R;

import java.util.List;

public class GameTipsView extends LinearLayout {

    private LooperTextView mTvLooper;

    public GameTipsView(Context context) {
        super(context);

        init();
    }

    public GameTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public GameTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_game_tips, this);

        mTvLooper = (LooperTextView) findViewById(R.id.loop_tv);
    }

    /**
     * The three lists are passed through unchanged; each call makes LooperTextView reset to the
     * first tip and restart the rotation.
     */
    public void setTips(List<String> tips, List<String> tipColors, List<String> specialColors) {
        mTvLooper.setData(tips, tipColors, specialColors);
    }
}
