/*
 * Groups absent-player entries into home and away lists, and getMax returns the larger of the two
 * list sizes, counting a null list as size 0.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

/**
 * 缺阵 model
 */
public class AbsenteeModel {
    public List<AbsenteeDataModel> home;
    public List<AbsenteeDataModel> away;


    /**
     * Example: 3 home entries with a null away list gives 3, and two null lists give 0.
     */
    public int getMax() {
        int size1 = 0;
        int size2 = 0;
        if (home != null && home.size() > 0) {
            size1 = home.size();
        }
        if (away != null && away.size() > 0) {
            size2 = away.size();
        }
        return size1 > size2 ? size1 : size2;
    }
}
