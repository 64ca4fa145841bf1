/*
 * Holds vote totals and the user's selection. getVotes turns the option list into home, draw and
 * away counts, and getVoteTeam maps the first selected option to a VOTE_ string.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

public class VotesDataModel {

    public int total_num;
    public String name;
    public String start_time;
    public List<VotesDataItemModel> data;
    public int[] select_opt;

    /**
     * Indexed by option number: 1 is home, 2 is draw, 3 is away, and 0 is none.
     */
    private final String[] votes = {VOTE_NONE, VOTE_HOME, VOTE_DRAW, VOTE_AWAY};

    public static final String VOTE_HOME = "voteHome";
    public static final String VOTE_AWAY = "voteAway";
    public static final String VOTE_DRAW = "voteDraw";
    public static final String VOTE_NONE = "voteNone";

    /**
     * Returns [home, draw, away]. Any name other than Home or Draw fills the away slot, a later
     * item with the same name overwrites an earlier one, and an unparsable count becomes 0.
     */
    public int[] getVotes() {
        if (data == null || data.size() == 0) {
            return new int[]{0, 0, 0};
        }
        int[] num = new int[3];
        for (VotesDataItemModel model : data) {
            int value = 0;
            try {
                value = Integer.valueOf(model.num);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("Home".equals(model.name)) {
                num[0] = value;
            } else if ("Draw".equals(model.name)) {
                num[1] = value;
            } else {
                num[2] = value;
            }
        }
        return num;
    }

    /**
     * 通过选项获取我的投票结果
     */
    public String getVoteTeam() {
        // Only options 1 to 3 index votes; for example, select_opt {2} gives VOTE_DRAW.
        if (select_opt == null || select_opt.length == 0 || select_opt[0] < 1 || select_opt[0] > 3) {
            return VOTE_NONE;
        }
        return votes[select_opt[0]];
    }
}
