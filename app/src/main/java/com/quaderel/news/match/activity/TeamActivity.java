/*
 * Shows a team. The id from the intent forms the request. The reply fills the logo, name and
 * venue, and its members object is flattened into mRows: each role gets a header row followed by
 * its members two to a row. MemberAdapter serves mRows to a ListView and binds each row either as
 * a section title or as a left/right pair. A tap on a member builds a coach or player intent from
 * its person_id. mAdapter is set in onCreate before the request starts, because onInfoResponse
 * notifies it.
 */
package com.quaderel.news.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnodor.news.core.scheme.CoachScheme;
import com.alnodor.news.core.scheme.PlayerScheme;
import com.alnodor.news.core.scheme.TeamScheme;
import com.android.volley2.error.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.match.contract.DetailInfoContract;
import com.quaderel.news.match.presenter.DetailInfoPresenter;
import com.quaderel.news.model.TeamDetailInfoModel;
import com.quaderel.news.model.TeamMemberListModel;
import com.quaderel.news.model.TeamMemberModel;
import com.quaderel.news.model.TeamMemberPairModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.UnifyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * af://team/&lt;id&gt;: a team's base info and its squad, two members a row under a header per
 * role; a member opens the player or coach screen.
 */
public class TeamActivity extends LeftRightActivity<DetailInfoContract.DetailInfoView, DetailInfoContract.DetailInfoPresenter>
        implements DetailInfoContract.DetailInfoView {
    /**
     * Rows shown by the list, each a section header or a pair of members. Owned by the activity
     * and rebuilt whole on every reply.
     */
    private final List<TeamMemberPairModel> mRows = new ArrayList<>();
    private MemberAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.match_team;
    }

    @Override
    public DetailInfoContract.DetailInfoPresenter createMvpPresenter() {
        return new DetailInfoPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TeamScheme scheme = (TeamScheme) new TeamScheme.TeamBuilder().build().parseIntent(getIntent());
        // Unlike the player and coach screens, the id is only checked for null, not for digits.
        if (scheme == null || scheme.id == null) {
            finish();
            return;
        }
        ListView list = (ListView) findViewById(R.id.match_team_members);
        mAdapter = new MemberAdapter();
        list.setAdapter(mAdapter);
        getMvpPresenter().requestInfo(ApiUrls.API_HOST + "/data/team/" + scheme.id);
    }

    @Override
    public void onInfoResponse(String response) {
        // The reply is parsed twice: once into the detail model for the header, and once as a raw
        // object to pull out members.
        TeamDetailInfoModel info = JSON.parseObject(response, TeamDetailInfoModel.class);
        JSONObject body = JSON.parseObject(response);
        // When the raw parse gives null, members stays null and the list ends up empty.
        TeamMemberListModel members = body == null ? null : body.getObject("members", TeamMemberListModel.class);
        // The header views are touched only when base_info is present; otherwise they keep
        // whatever they showed.
        if (info != null && info.base_info != null) {
            ((UnifyImageView) findViewById(R.id.match_team_logo)).setImageURI(info.base_info.logo);
            ((TextView) findViewById(R.id.match_team_name)).setText(info.base_info.name);
            ((TextView) findViewById(R.id.match_team_venue)).setText(info.base_info.venue);
        }
        // Clearing first makes a second reply replace the list instead of adding to it. Sections
        // always come in the order coach, goalkeeper, defender, midfielder, attacker, whatever
        // order the reply uses.
        mRows.clear();
        if (members != null) {
            addSection(TeamMemberPairModel.SECTION_TYPE_COACH, members.coach);
            addSection(TeamMemberPairModel.SECTION_TYPE_GOALKEEPER, members.goalkeeper);
            addSection(TeamMemberPairModel.SECTION_TYPE_DEFENDER, members.defender);
            addSection(TeamMemberPairModel.SECTION_TYPE_MIDFIELDER, members.midfielder);
            addSection(TeamMemberPairModel.SECTION_TYPE_ATTACKER, members.attacker);
        }
        // Notified even when nothing was added, so an empty reply clears the rows on screen.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a header, then the members in pairs; a null or empty list adds nothing, not even the
     * header. For five members the rows are header, (0,1), (2,3), (4,null), so with an odd count
     * the last row's right side is null.
     */
    private void addSection(int sectionType, List<TeamMemberModel> members) {
        if (members == null || members.isEmpty()) {
            return;
        }
        mRows.add(new TeamMemberPairModel(sectionType));
        for (int i = 0; i < members.size(); i += 2) {
            TeamMemberModel left = members.get(i);
            TeamMemberModel right = i + 1 < members.size() ? members.get(i + 1) : null;
            for (TeamMemberModel member : new TeamMemberModel[]{left, right}) {
                // Members of the coach section are marked as coaches in place on the parsed
                // models. openMember and bindMember read this mark to choose the screen and to
                // hide the shirt number.
                if (member != null && sectionType == TeamMemberPairModel.SECTION_TYPE_COACH) {
                    member.memberType = TeamMemberModel.MEMBER_TYPE_COACH;
                }
            }
            mRows.add(new TeamMemberPairModel(left, right));
        }
    }

    @Override
    public void onInfoError(VolleyError error) {
        CommonUtils.showToast(this, getString(R.string.request_fail));
    }

    private void openMember(TeamMemberModel member) {
        Intent intent;
        // Coaches open the coach screen by id. Everyone else opens the player screen, which also
        // receives the member model.
        if (member.memberType == TeamMemberModel.MEMBER_TYPE_COACH) {
            intent = new CoachScheme.CoachBuilder().setId(String.valueOf(member.person_id)).build().toIntent(this);
        } else {
            intent = new PlayerScheme.Builder().setPlayerId(String.valueOf(member.person_id)).setModel(member).build().toIntent(this);
        }
        // A null intent from the scheme builder is skipped.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public TeamMemberPairModel getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position stands as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused as they are, so every bind sets the visibility of both
            // the header and the pair, and resets both member slots.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(TeamActivity.this).inflate(R.layout.match_team_member, parent, false);
            TeamMemberPairModel row = getItem(position);
            TextView section = (TextView) view.findViewById(R.id.match_member_section);
            // Any sectionType other than SECTION_TYPE_NORMAL is a header. Its title is taken from
            // match_team_sections at sectionType - 1, so a section type of 1 shows the first
            // entry.
            boolean header = row.sectionType != TeamMemberPairModel.SECTION_TYPE_NORMAL;
            section.setVisibility(header ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.match_member_pair).setVisibility(header ? View.GONE : View.VISIBLE);
            if (header) {
                section.setText(getResources().getStringArray(R.array.match_team_sections)[row.sectionType - 1]);
            } else {
                bindMember((TextView) view.findViewById(R.id.match_member_left), row.leftModel);
                bindMember((TextView) view.findViewById(R.id.match_member_right), row.rightModel);
            }
            return view;
        }

        private void bindMember(TextView text, final TeamMemberModel member) {
            // An empty slot clears both text and listener, since a recycled view may still hold a
            // member from another row.
            if (member == null) {
                text.setText("");
                text.setOnClickListener(null);
                return;
            }
            // Non-coach members with a shirt number of zero or more show it before the name, as in
            // "7  Name". Coaches and negative numbers show the name alone.
            text.setText(member.shirtnumber >= 0 && member.memberType != TeamMemberModel.MEMBER_TYPE_COACH
                    ? member.shirtnumber + "  " + member.name : member.name);
            // The listener is replaced on each bind and captures this member, so a recycled view
            // opens the member it now shows.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMember(member);
                }
            });
        }
    }
}
