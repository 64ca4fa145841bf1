package com.quaderel.news.match.model.preview;

public class VotesModel {

    /**
     * Vote payload together with an error code.
     */
    public int errCode;
    public VotesDataModel data;
}
