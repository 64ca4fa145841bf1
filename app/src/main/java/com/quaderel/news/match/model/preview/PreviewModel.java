/*
 * The top-level preview: both teams plus a list of generic preview sections.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

public class PreviewModel {
    public TeamModel team;
    public List<PreviewDataModel> data;
}
