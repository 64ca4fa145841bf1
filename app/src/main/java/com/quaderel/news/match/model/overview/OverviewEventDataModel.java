/*
 * Lists minute groups that can be sorted by MatchEventModel's minute ordering.
 */
package com.quaderel.news.match.model.overview;

import java.util.List;

/**
 * 比赛关键事件数据结构
 */
public class OverviewEventDataModel {
	public List<MatchEventModel> events;
}
