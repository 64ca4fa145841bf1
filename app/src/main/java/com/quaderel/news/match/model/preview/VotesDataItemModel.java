/*
 * One vote option with an id, a name and a count kept as a string.
 */
package com.quaderel.news.match.model.preview;

public class VotesDataItemModel {
    public int id;
    public String name;
    public String num;

    /**
     * An unparsable or null num counts as 0, so it becomes "1".
     */
    public void addOne() {
        int n = 0;
        try {
            n = Integer.valueOf(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        n += 1;
        num = String.valueOf(n);
    }
}
