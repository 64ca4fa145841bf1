/*
 * Response wrapper whose data field holds one TextLiveDataModel of commentary.
 */
package com.quaderel.news.model;

public class TextLiveModel extends BaseModel {

    private TextLiveDataModel data;

    public TextLiveDataModel getData() {
        return data;
    }

    public void setData(TextLiveDataModel data) {
        this.data = data;
    }
}
