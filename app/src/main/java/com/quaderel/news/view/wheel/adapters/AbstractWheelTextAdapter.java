/*
 * Gives a wheel its item views. Each index in range becomes a TextView from one layout, reusing
 * the wheel's old row when it is a TextView, filled with the subclass's text. Rows outside the
 * data get the same view with no text. The wheel's data observers are kept in one observable.
 */
package com.quaderel.news.view.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are the given layout, a TextView, showing getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    private final int itemResourceId;
    /**
     * Holds the observers that the wheel registers through the two methods below.
     */
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            // Out-of-range indexes give null; WheelView adds no row for a null item.
            return null;
        }
        TextView view = getTextView(convertView, parent);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = getTextView(convertView, parent);
        // Blank rows use the same layout, so padding rows keep the same height as real ones.
        view.setText("");
        return view;
    }

    private TextView getTextView(View convertView, ViewGroup parent) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        // The layout's root must be a TextView or this cast throws. parent only supplies layout
        // params, since attachToRoot is false.
        return (TextView) LayoutInflater.from(context).inflate(itemResourceId, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
