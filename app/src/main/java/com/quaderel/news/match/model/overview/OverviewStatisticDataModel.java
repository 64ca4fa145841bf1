/*
 * Holds the list of named per-team statistic rows.
 */
package com.quaderel.news.match.model.overview;

import java.util.List;

/**
 * 比赛数据
 */
public class OverviewStatisticDataModel {
	public List<OverviewStatisticItemModel> statistics;
}
