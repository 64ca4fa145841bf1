/*
 * Rebuilds its rows from scratch on every setupView call: a sorted copy of the modules is split
 * into horizontal rows of four MenuModuleView cells, each cell one equal weight share. A null or
 * empty list hides the whole table.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quaderel.news.model.ModuleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Side-menu modules in rows of four, ordered by their sort value.
 */
public class MenuModuleTableView extends LinearLayout {
    private static final int COLUMNS = 4;

    public MenuModuleTableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MenuModuleTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @SuppressWarnings("unchecked")
    public void setupView(List<ModuleModel> modules, MenuModuleView.OnMenuModelClickListener listener) {
        removeAllViews();
        if (modules == null || modules.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Sorts a copy so the caller's list keeps its order; the order comes from the modules' own
        // compareTo.
        List<ModuleModel> sorted = new ArrayList<>(modules);
        Collections.sort(sorted);
        LinearLayout row = null;
        for (int i = 0; i < sorted.size(); i++) {
            // A new row starts at every multiple of four: indexes 0, 4, 8 and so on.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                // The weight sum is fixed at four, so a short last row keeps quarter-width cells
                // instead of stretching. Example: six modules give a row of four and a row of two,
                // each cell a quarter wide.
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(new MenuModuleView(getContext(), sorted.get(i), listener),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
