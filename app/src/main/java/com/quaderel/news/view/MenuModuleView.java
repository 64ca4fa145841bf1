/*
 * Builds the whole cell in code: an icon frame with a small red dot in its top-end corner, then
 * the module name below, centred horizontally with 8dp padding above and below. The dot starts
 * visible only when the module's firstTip is 1, and updateMarkView lets the owner hide or show it
 * later. A tap passes this view and its model to the listener, so the listener can call
 * updateMarkView on the tapped cell.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.model.ModuleModel;

/**
 * One module of the side menu: its icon and name, with a red mark while the module has a tip.
 */
public class MenuModuleView extends LinearLayout {
    /**
     * Kept so updateMarkView can toggle the dot after construction.
     */
    private final View markView;

    public interface OnMenuModelClickListener {
        void onClick(MenuModuleView moduleView, ModuleModel model);
    }

    public MenuModuleView(Context context, final ModuleModel model, final OnMenuModelClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        setPadding(0, padding, 0, padding);
        FrameLayout iconLayout = new FrameLayout(context);
        UnifyImageView icon = new UnifyImageView(context);
        icon.setImageURI(model.image);
        // Icon and dot sizes are in dp: at density 3.0 the icon is 96 px and the dot 24 px.
        int iconSize = (int) (32 * density);
        iconLayout.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize));
        markView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        markView.setBackground(dot);
        int markSize = (int) (8 * density);
        // Added after the icon, so the dot is drawn on top of it; TOP|END puts it at the right in
        // a left-to-right layout and at the left in a right-to-left one.
        iconLayout.addView(markView, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
        addView(iconLayout);
        TextView name = new TextView(context);
        name.setText(model.name);
        name.setTextColor(0xFF333333);
        name.setGravity(Gravity.CENTER);
        addView(name);
        // Any firstTip other than 1 hides the dot at first.
        updateMarkView(model.firstTip == 1);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; taps are then ignored.
                if (listener != null) {
                    listener.onClick(MenuModuleView.this, model);
                }
            }
        });
    }

    public void updateMarkView(boolean show) {
        markView.setVisibility(show ? VISIBLE : GONE);
    }
}
