package com.quaderel.news.match.model.preview;

/**
 * 投票 基本数据
 */
public class VotesInfoModel {


}
