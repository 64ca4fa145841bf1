/*
 * A LinearLayout that carries placement data for an event marker on the pitch: a proportional x
 * and y, a corner slot and a home or away side. LineupsView reads these getters during layout to
 * place the view relative to that point.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LineupsEventView extends LinearLayout {
    public final static String PLACE_HOME = "home";
    public final static String PLACE_AWAY = "away";

    public static final int EVENT_RIGHT_TOP = 1;
    public static final int EVENT_RIGHT_BOTTOM = 2;
    //x y 的位置
    private int mPositionX;
    private int mPositionY;
    //事件位置
    private int mEventPosition;
    //来源 主客队
    private String mPlace;

    public LineupsEventView(Context context) {
        this(context, null);
    }

    public LineupsEventView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineupsEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setPosition(int positionX, int positionY) {
        mPositionX = positionX;
        mPositionY = positionY;
    }

    /**
     * Only EVENT_RIGHT_TOP or EVENT_RIGHT_BOTTOM is stored, and any other value keeps the previous
     * one. A view whose slot stays at 0 is not laid out by LineupsView.
     */
    public void setEventPosition(int eventPosition) {
        if (eventPosition < 1 || eventPosition > 2) {
            return;
        }
        mEventPosition = eventPosition;
    }

    public void setPlace(String place) {
        mPlace = place;
    }

    /**
     * True only for the exact string "away"; null, empty or any other value counts as home.
     */
    public boolean isAway() {
        return !TextUtils.isEmpty(mPlace) && mPlace.equals(PLACE_AWAY);
    }

    public int getPositionX() {
        return mPositionX;
    }

    public int getPositionY() {
        return mPositionY;
    }

    public int getEventPosition() {
        return mEventPosition;
    }
}
