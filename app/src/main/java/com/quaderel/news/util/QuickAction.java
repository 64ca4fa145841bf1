/*
 * A PopupWindow whose content is a LinearLayout of text buttons built from IconItems. Items are
 * appended with addActionItem, and each remembers its position at the time it was added. A tap
 * reports that position and the item's actionId to the listener and, unless disabled, closes the
 * popup. show measures the layout itself and places it over an anchor in screen coordinates.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small popup of actions (a row for orientation 0, a column otherwise) shown over a view. A
 * click on an action reports the source, the action's position and its id.
 */
public class QuickAction extends PopupWindow {
    private final Context context;
    private final LinearLayout itemLayout;
    /**
     * When true, tapping an item also dismisses the popup after the listener has run.
     */
    private final boolean dismissOnClick;
    private ActionItemListener listener;

    public interface ActionItemListener {
        void onActionItemClick(QuickAction source, int pos, int actionId);
    }

    public QuickAction(Context context, int orientation) {
        // The two-argument form always dismisses on click.
        this(context, orientation, true);
    }

    public QuickAction(Context context, int orientation, boolean dismissOnClick) {
        super(context);
        this.context = context;
        this.dismissOnClick = dismissOnClick;
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(0xEE333333);
        setContentView(itemLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets PopupWindow handle outside touches. With outside-touchable
        // and focusable also set, a touch outside or the back key closes it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void addActionItem(final IconItem item) {
        // Position is fixed now from the child count: the third item added gets pos 2, whatever is
        // added later.
        final int pos = itemLayout.getChildCount();
        TextView view = new TextView(context);
        // 10 dp converted to pixels; at density 2 this is 20 px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(0xFFFFFFFF);
        view.setText(item.title);
        // The icon sits above the title; a null icon leaves just the text.
        view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after items are
                // added.
                if (listener != null) {
                    listener.onActionItemClick(QuickAction.this, pos, item.actionId);
                }
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
        itemLayout.addView(view);
    }

    public void setOnActionItemClickListener(ActionItemListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the popup centred over the anchor, its bottom at the screen height y.
     */
    public void show(View anchor, int y) {
        // The popup has not been laid out yet, so its content is measured here to get the size
        // needed for placement.
        itemLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the popup horizontally on the anchor: an anchor at x 100 with width 200 and a
        // popup 120 wide gives x 140. A popup wider than the anchor gets a smaller x, possibly
        // negative.
        int x = location[0] + (anchor.getWidth() - itemLayout.getMeasuredWidth()) / 2;
        // The top is y minus the popup height, clamped at 0, so a tall popup near the top starts
        // at the screen edge instead.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, Math.max(0, y - itemLayout.getMeasuredHeight()));
    }

    /**
     * Shows the popup centred just above the anchor.
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Uses the anchor's top edge as the popup's bottom, so the popup sits directly above the
        // anchor.
        show(anchor, location[1]);
    }

    /**
     * Any non-zero style makes the popup fade in and out.
     */
    public void setAnimStyle(int style) {
        setAnimationStyle(style == 0 ? 0 : android.R.style.Animation_Dialog);
    }
}
