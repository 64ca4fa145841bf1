package com.quaderel.news.view.wheel.widget;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter {
    /**
     * @return The number of items in the wheel.
     */
    int getItemsCount();
    
    /**
     * Returns an element for a specific position in the wheel.
     *
     * @param index The element position
     * @return Wheel item
     */
    String getItem(int index);
    
    /**
     * Returns a maximum length of texts in wheel items.
     * Used to calculating wheel width.
     *
     * @return Maximum length of text list.
     */
    int getMaximumLength();
}
