/*
 * A plain FrameLayout subclass that adds no behaviour and offers only the single Context
 * constructor.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

/**
 * 广告容器
 */
public class MatchAdContainerView extends FrameLayout{

    public MatchAdContainerView(@NonNull Context context) {
        super(context);
    }
}
