package com.github.anzewei.parallaxbacklayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for ParallaxBackLayout's layout: keeps the edge mode that is set.
 */
public class ParallaxBackLayout extends FrameLayout {
    private int edgeMode;

    public ParallaxBackLayout(Context context) {
        super(context);
    }

    public void setEdgeMode(int edgeMode) {
        this.edgeMode = edgeMode;
    }
}
