/*
 * Shows a minute:second countdown together with a money amount and an optional currency icon.
 * start or reStart seeds mCurrentTime from mTotalTime and posts the runnable. The runnable ticks
 * once per second on the Handler and redraws the digits; at zero it stops itself and calls the end
 * listener. mIsStart keeps start from posting twice, and detaching from the window removes any
 * pending tick.
 */
package com.quaderel.news.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.user.model.RaceAcountModel;
import com.quaderel.news.util.Logger;

public class CountdownView extends FrameLayout {
    private static final String TAG = "CountdownView";

    /**
     * 默认的倒计时时间 5分钟
     */
    private static final int DEFAULT_DURATION = 300;

    private TextView mMinuteTxt;
    private TextView mSecondTxt;
    private TextView mText;
    private ImageView mMoneyType;
    private TextView mTvMoney;

    private long mTotalTime;
    private long mCurrentTime;
    private boolean mIsStart = false;

    public CountdownView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Created with the constructing thread's Looper, so ticks run on the thread that built the
     * view, normally the UI thread.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (getContext() == null) {
                handler.removeCallbacks(this);
                return;
            }
            // Each tick takes one second off; the first tick comes one second after start, so the
            // digits are not refreshed until then.
            mCurrentTime--;
            // At zero or below the view freezes on 00:00: posting stops, the value is clamped to 0
            // for display, then the listener fires once.
            if (mCurrentTime <= 0) {
                stop();
                mCurrentTime = 0;
                setCountDownView();
                if (mCountdownEndListener != null) {
                    mCountdownEndListener.onEnd();
                }
                return;
            }

            setCountDownView();
            // Removing before reposting keeps at most one pending copy of this runnable queued.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // api21及以上起作用
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View mRoot = View.inflate(getContext(), R.layout.view_count_down, null);
        addView(mRoot);
        initViews();
    }

    private void initViews() {
        mMinuteTxt = (TextView) findViewById(R.id.minute_text);
        mSecondTxt = (TextView) findViewById(R.id.second_text);

        mText = (TextView) findViewById(R.id.text);

        mText = (TextView) findViewById(R.id.text);
        mMoneyType = (ImageView) findViewById(R.id.money_type);
        mTvMoney = (TextView) findViewById(R.id.money);

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "race.otf");
        mMinuteTxt.setTypeface(tf);
        mSecondTxt.setTypeface(tf);
        mText.setTypeface(tf);
        mTvMoney.setTypeface(tf);
    }

    private void setCountDownView() {
        // Splits total seconds into two fields, e.g. 125 gives minute 2 and second 5, shown as
        // "02" and "05".
        long minute = mCurrentTime / 60;
        long second = mCurrentTime % 60;
        mMinuteTxt.setText(formatTime(minute));
        mSecondTxt.setText(formatTime(second));
        Logger.info(TAG, "minute = " + minute + " second " + second);
    }

    /**
     * 0 - 9 前面补0
     */
    private String formatTime(long time) {
        String result = String.valueOf(time);
        // Only one-digit values are padded; minutes of 100 or more come out with three digits.
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }

    public void start() {
        // A running countdown is left untouched; use reStart to reset it.
        if (mIsStart) {
            return;
        }

        setVisibility(VISIBLE);

        // A duration of zero or less falls back to 300 seconds, and that value stays in mTotalTime
        // for later restarts.
        if (mTotalTime <= 0) {
            mTotalTime = DEFAULT_DURATION;
        }

        mCurrentTime = mTotalTime + 0;
        mIsStart = true;

        handler.postDelayed(runnable, 1000);
    }

    public void stop() {
        mIsStart = false;
        handler.removeCallbacks(runnable);
    }

    public void reStart() {
        // Unlike start, this ignores mIsStart and neither applies the default nor changes
        // visibility, so it resets a running or stopped countdown alike.
        handler.removeCallbacks(runnable);
        mCurrentTime = mTotalTime + 0;
        mIsStart = true;
        handler.postDelayed(runnable, 1000);
    }

    private OnCountdownEndListener mCountdownEndListener;

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mCountdownEndListener = listener;
    }

    /**
     * 设置倒计时时长,单位为秒
     */
    public void setDuration(long duration) {
        mTotalTime = duration + 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here drops the pending tick, so the Handler's queue no longer holds the
        // runnable once the view leaves the window.
        stop();
    }

    /**
     * 设置钱数
     */
    public void setMoney(RaceAcountModel acountModel) {
        if (acountModel == null) {
            return;
        }

        mTvMoney.setText("" + acountModel.amount);
        if (TextUtils.isEmpty(acountModel.unit)) {
            mMoneyType.setVisibility(GONE);
        } else {
            // Only "coin" and "soc" pick an icon; any other non-empty unit leaves the icon's
            // visibility and image as they were.
            if (acountModel.unit.equals("coin")) {
                mMoneyType.setVisibility(VISIBLE);
                mMoneyType.setImageResource(R.drawable.race_coin);
            } else if (acountModel.unit.equals("soc")) {
                mMoneyType.setVisibility(VISIBLE);
                mMoneyType.setImageResource(R.drawable.race_soc);
            }
        }
    }

    public interface OnCountdownEndListener {
        void onEnd();
    }

}
