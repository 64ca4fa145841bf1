/*
 * Holds one navigation label and whether it is currently selected.
 */
package com.quaderel.news.model;

public class NaviModel {
    public NaviModel() {

    }

    public NaviModel(String text, boolean select) {
        this.text = text;
        this.isSelect = select;
    }

    public String text;
    public boolean isSelect;
}
