/*
 * The result of a vote submission: a boolean rs flag and an error code.
 */
package com.quaderel.news.match.model.preview;

public class SubmitVoteModel {

    public boolean rs;
    public int errCode;
}
