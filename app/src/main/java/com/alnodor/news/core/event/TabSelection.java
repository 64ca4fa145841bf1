/*
 * Pairs a TabsDbModel with an int position; the no-argument constructor leaves tab null and
 * position zero.
 */
package com.alnodor.news.core.event;

import com.quaderel.news.model.db.TabsDbModel;

public class TabSelection {

    public TabSelection(TabsDbModel tab, int pos) {
        this.tab = tab;
        this.position = pos;
    }

    public TabSelection() {
    }

    public TabsDbModel tab;
    public int position;
}
