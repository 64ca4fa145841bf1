/*
 * A player marker inflated from a layout. onFinishInflate finds its icon, number, name and corner
 * container, and setData stores a lineup person and parses its proportional x and y. setViews
 * fills the widgets only once both the model and the child views exist, so data set before or
 * after inflation is shown either way. LineupsView reads getPersonX, getPersonY and isAway to
 * place the marker on the pitch.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.listener.PlayerClick;
import com.quaderel.news.match.model.lineup.LineupPersonModel;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;

/**
 * 阵容 item
 */
public class LineupsItemView extends LinearLayout {
    /**
     * 来源 主客队
     */
    private String mPlace;
    public final static String PLACE_HOME = "home";
    public final static String PLACE_AWAY = "away";
    /**
     * X, Y 轴
     */
    private int mX;
    private int mY;


    private ImageView mImg;
    private LocaleTextView mNumTv;
    private TextView mNameTv;
    private LineupPersonModel mPersonModel;
    private LinearLayout mLeftTop;

    public LineupsItemView(Context context) {
        super(context);
    }

    public LineupsItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LineupsItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mImg = (ImageView) findViewById(R.id.img_ico);
        mNumTv = (LocaleTextView) findViewById(R.id.tv_num);
        mLeftTop = (LinearLayout) findViewById(R.id.ll_left_top);
        // Runs setViews again here because setData may have been called before the child views
        // were found.
        setViews();
    }

    /**
     * 设置数据
     */
    public void setData(LineupPersonModel model) {
        // The model is stored even when null, so a later setViews call returns without filling
        // anything.
        mPersonModel = model;
        if (model == null) {
            return;
        }
        // A non-numeric value throws and keeps the earlier coordinates; if position_x parses but
        // position_y fails, mX is updated while mY keeps its old value. An empty value sets the
        // coordinate to 0.
        try {
            if (TextUtils.isEmpty(model.position_x)) {
                mX = 0;
            } else {
                mX = Integer.valueOf(model.position_x);
            }
            if (TextUtils.isEmpty(model.position_y)) {
                mY = 0;
            } else {
                mY = Integer.valueOf(model.position_y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setViews();
    }

    private void setViews() {
        if (mPersonModel == null) {
            return;
        }
        // Before inflation finishes these are null; onFinishInflate calls this method again
        // afterwards.
        if (mImg == null || mNumTv == null || mNameTv == null) {
            return;
        }
        // The place is read before the coordinate check, so isAway still works for a player
        // without a position.
        mPlace = mPersonModel.place;
        // Without both coordinates, the icon, number, name, listeners and captain badge are left
        // untouched.
        if ((mPersonModel.position_x == null || mPersonModel.position_x.length() <= 0)
                || (mPersonModel.position_y == null || mPersonModel.position_y.length() <= 0)) {
            return;
        }

        if(mPersonModel.getColorRes() > 0) {
            mImg.setBackgroundResource(mPersonModel.getColorRes());
        }
        mImg.setVisibility(View.VISIBLE);

        // A shirt number of "0" is shown as "-"; any other value, including null, is passed
        // through as it is.
        mNumTv.setText("0".equals(mPersonModel.shirt_number) ? "-" : mPersonModel.shirt_number);
        mNumTv.setVisibility(View.VISIBLE);

        if(mPersonModel.person != null){
            mNameTv.setText(mPersonModel.person.name);
            mNameTv.setVisibility(View.VISIBLE);
            // A touch on either the name or the icon goes to a PlayerClick built from the person
            // id.
            mNameTv.setOnTouchListener(new PlayerClick(String.valueOf(mPersonModel.person.id), getContext()));
            mImg.setOnTouchListener(new PlayerClick(String.valueOf(mPersonModel.person.id), getContext()));
        }

        // Captains get a badge inflated without a parent and added to the top-left container.
        if(mPersonModel.isCaptain()){
            View captainView = LayoutInflater.from(getContext()).inflate(R.layout.item_lineup_captain,null);
            UnifyImageView img = captainView.findViewById(R.id.img);
            img.setImageResource(R.drawable.icon_captain);
            mLeftTop.addView(captainView);
        }
    }

    public int getPersonX() {
        return mX;
    }

    public int getPersonY() {
        return mY;
    }

    /**
     * True only for the exact string "away"; anything else, including null, is treated as home.
     */
    public boolean isAway() {
        return !TextUtils.isEmpty(mPlace) && mPlace.equals(PLACE_AWAY);
    }
}
