/*
 * Wraps the list of titled odds groups for a preview section.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

/**
 * 盘口model
 */
public class PreviewOddsDataModel {
    public List<OddsModel> odds;
}
