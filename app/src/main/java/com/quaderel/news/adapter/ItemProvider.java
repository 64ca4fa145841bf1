/*
 * Lets a caller ask, by list position, for an item's type and label.
 */
package com.quaderel.news.adapter;

public interface ItemProvider {
    int getItemType(int position);

    String getItemLabel(int position);
}
