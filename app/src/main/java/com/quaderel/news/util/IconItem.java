/*
 * Plain holder of one QuickAction entry. addActionItem reads the title and icon to build the
 * item's view, and passes actionId back to the listener on a tap.
 */
package com.quaderel.news.util;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction: the id handed back on a click, its title and an optional icon.
 */
public class IconItem {
    public int actionId;
    public String title;
    public Drawable icon;

    public IconItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
}
