/*
 * Builds a match preview screen whose sections are added on demand to one container. The fragment
 * reads a match id and status from its arguments. Once the view is bound and the fragment is
 * visible, lazyLoad asks the presenter for preview and team data. The presenter answers through
 * the show* callbacks, and each one reuses its section if it already sits in mContainerLL, or
 * inflates it and appends it, so sections stack in the order they first arrive. Team names and
 * logos come from mTeamInfo, which only onResponseTeamData sets. Votes go from the three vote
 * buttons through submitVote to onVoteSuccess, which updates the cached vote model and redraws the
 * vote block.
 */
package com.quaderel.news.match.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.match.contract.MatchPreviewContract;
import com.quaderel.news.match.model.preview.AbsenteeDataModel;
import com.quaderel.news.match.model.preview.LastGameItemDataModel;
import com.quaderel.news.match.model.preview.LeagueGroupItemModel;
import com.quaderel.news.match.model.preview.LeagueTableTeamDataModel;
import com.quaderel.news.match.model.preview.LeagueTableTeamModel;
import com.quaderel.news.match.model.preview.OddsModel;
import com.quaderel.news.match.model.preview.PreviewAbsenteeDataModel;
import com.quaderel.news.match.model.preview.PreviewLastGameDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueGroupDataModel;
import com.quaderel.news.match.model.preview.PreviewOddsModel;
import com.quaderel.news.match.model.preview.PreviewPersonModel;
import com.quaderel.news.match.model.preview.PreviewRecentGameDataModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.match.model.preview.VotesDataModel;
import com.quaderel.news.match.model.preview.VotesModel;
import com.quaderel.news.match.presenter.PreviewPresenter;
import com.quaderel.news.model.match_odds.OddsDataModel;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.event.LabelHolder;
import com.alnodor.news.core.scheme.MatchDetailScheme;
import com.alnodor.news.core.scheme.PlayerScheme;
import com.android.volley2.error.VolleyError;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

/**
 * Acts both as the MVP view that PreviewPresenter calls back and as the owner of that presenter
 * through createMvpPresenter. All rendering happens here, mostly by inflating row layouts into
 * LinearLayouts.
 */
public class PreviewFragment extends BaseLazyFragment<MatchPreviewContract.MatchPreviewView, MatchPreviewContract.MatchPreviewPresenter> implements MatchPreviewContract.MatchPreviewView {

    private static final String TAG = "PreviewFragment";

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String MATCH_ID = "MATCH_ID";
    private static final String MATCH_STATUS = "MATCH_STATUS";
    private String mMatchId;
    /**
     * Match state string that showVotesView compares against "Cancelled", "Playing" and "Played"
     * to decide whether voting is still open.
     */
    private String mStatus;
    private LinearLayout mContainerLL;
    private EmptyView mEmptyView;
    /**
     * Created in onCreate and used by every section builder below, so any rendering must happen
     * after onCreate.
     */
    private LayoutInflater mInflater = null;
    /**
     * Built in setListener. It is attached to the three vote buttons only when the user has not
     * voted yet and the match status still allows voting.
     */
    private View.OnClickListener mOnClickListener;

    private LinearLayout mVoteLL;
    private LocaleTextView mLabelSupportTv;
    private LocaleTextView mHomeVoteTv;
    private LocaleTextView mDrawVoteTv;
    private LocaleTextView mAwayVoteTv;
    private ImageView mVoteIv1;
    private ImageView mVoteIv2;
    private ImageView mVoteIv3;
    private TextView mVoteTv1;
    private TextView mVoteTv2;
    private TextView mVoteTv3;
    private UnifyImageView mVoteLogoHomeIv;
    private UnifyImageView mVoteLogoAwayTv;
    /**
     * Last vote data passed to showVotesView with a non-null data field. onVoteSuccess changes it
     * in place and redraws it, so it must be set before any vote can succeed.
     */
    private VotesModel mVoteModel = null;
    /**
     * Home and away team info from onResponseTeamData. The past games, absentee, league and recent
     * games sections read names and logos from it when they render, so a section drawn before this
     * arrives is left without them.
     */
    private TeamModel mTeamInfo;
    /**
     * Selected option: 1 for tv_vote_1 (home), 2 for tv_vote_2 (draw), 3 for tv_vote_3 (away).
     * onVoteSuccess uses mVoteItem - 1 as an index into the vote data list.
     */
    private int mVoteItem;

    public PreviewFragment() {
    }

    /**
     * Factory that stores the match id and status as arguments, so they are restored when the
     * system recreates the fragment and re-reads them in onCreate.
     */
    public static PreviewFragment newInstance(String matchId, String status) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putString(MATCH_ID, matchId);
        args.putString(MATCH_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both the match id and the status stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMatchId = bundle.getString(MATCH_ID);
            mStatus = bundle.getString(MATCH_STATUS);
        }
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public MatchPreviewContract.MatchPreviewPresenter createMvpPresenter() {
        // The presenter is created with this fragment's request tag.
        return new PreviewPresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview;
    }

    /**
     * Binds the container, the empty view and every vote widget by id. Then it marks the fragment
     * as prepared and tries the first load.
     */
    @Override
    protected void initView(View v) {
        mContainerLL = (LinearLayout) v.findViewById(R.id.ll_container);
        mEmptyView = (EmptyView) v.findViewById(R.id.view_list_empty_layout);
        mVoteLL = (LinearLayout) v.findViewById(R.id.ll_vote);
        mLabelSupportTv = (LocaleTextView) v.findViewById(R.id.tv_label_support);
        mHomeVoteTv = (LocaleTextView) v.findViewById(R.id.tv_home_vote);
        mDrawVoteTv = (LocaleTextView) v.findViewById(R.id.tv_draw_vote);
        mAwayVoteTv = (LocaleTextView) v.findViewById(R.id.tv_away_vote);
        mVoteIv1 = (ImageView) v.findViewById(R.id.iv_vote_1);
        mVoteIv2 = (ImageView) v.findViewById(R.id.iv_vote_2);
        mVoteIv3 = (ImageView) v.findViewById(R.id.iv_vote_3);
        mVoteTv1 = (TextView) v.findViewById(R.id.tv_vote_1);
        mVoteTv2 = (TextView) v.findViewById(R.id.tv_vote_2);
        mVoteTv3 = (TextView) v.findViewById(R.id.tv_vote_3);
        mVoteLogoHomeIv = (UnifyImageView) v.findViewById(R.id.iv_vote_logo_home);
        mVoteLogoAwayTv = (UnifyImageView) v.findViewById(R.id.iv_vote_logo_away);
        // Must be set before lazyLoad. Otherwise the guard there returns and nothing is requested
        // until a later lazyLoad call.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void setListener() {
        // One shared handler for all three vote buttons. The clicked view's id picks the option.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_vote_1) {
                    mVoteItem = 1;
                } else if (v.getId() == R.id.tv_vote_2) {
                    mVoteItem = 2;
                } else if (v.getId() == R.id.tv_vote_3) {
                    mVoteItem = 3;
                }
                // All three buttons stop taking clicks before the request goes out, so further
                // taps cannot send another vote while this one is in flight.
                mVoteTv1.setClickable(false);
                mVoteTv2.setClickable(false);
                mVoteTv3.setClickable(false);
                getMvpPresenter().submitVote(mMatchId, mVoteItem);
            }
        };
    }

    @Override
    protected void lazyLoad() {
        // Loads only when both conditions hold: the views exist (isPrepared, set in initView) and
        // the fragment is visible. This call runs from initView and can run again once the
        // fragment becomes visible.
        if (!isVisible || !isPrepared) {
            return;
        }
        // The two requests are issued one after another. The order of their responses decides
        // whether the preview sections render before mTeamInfo is available.
        getMvpPresenter().requestPreview(mMatchId);
        getMvpPresenter().requestTeam(mMatchId);
    }

    @Override
    public void showConnectError(VolleyError error) {
        // The server's own error message comes first. If parsing the error throws, the exception
        // is only printed and msg stays empty, so the generic fallback below applies.
        String msg = "";
        try {
            ErrorEntity errorEntity = CommonUtils.getErrorEntity(error);
            if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                msg = errorEntity.getMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a server message, the text depends on the error type: a network error gets
        // network_disable, and anything else gets request_fail.
        if (TextUtils.isEmpty(msg)) {
            if (CommonUtils.isNetworkError(error)) {
                msg = getString(R.string.network_disable);
            } else {
                msg = getString(R.string.request_fail);
            }
        }
        mEmptyView.showNothingData(R.drawable.no_network, msg, getString(R.string.refresh_retry));
        // The retry button shows the empty view again and repeats both requests, with the team
        // request first this time.
        mEmptyView.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.show(true);
                getMvpPresenter().requestTeam(mMatchId);
                getMvpPresenter().requestPreview(mMatchId);
            }
        });
    }

    @Override
    public void showEmptyView() {
        mEmptyView.onEmpty();
    }

    @Override
    public void onResponseTeamData(TeamModel model) {
        // Null is stored as well, but it returns early, leaving the empty view and the logos
        // untouched.
        mTeamInfo = model;
        if (mTeamInfo == null) {
            return;
        }
        // The empty view is hidden as soon as team data arrives, whether or not any preview
        // section has rendered yet.
        mEmptyView.show(false);
        if (mTeamInfo.home != null) {
            mVoteLogoHomeIv.setImageURI(mTeamInfo.home.logo);
        }
        if (mTeamInfo.away != null) {
            mVoteLogoAwayTv.setImageURI(mTeamInfo.away.logo);
        }
    }

    /**
     * Draws the vote block: who voted, the total, three percentages and three animated bars. A
     * null model or null data hides the whole block.
     */
    @Override
    public void showVotesView(VotesModel model) {
        if (model != null && model.data != null) {
            mVoteLL.setVisibility(View.VISIBLE);
            VotesDataModel voteData = model.data;
            mVoteModel = model;
            String voteTeam = voteData.getVoteTeam();
            // If nobody has voted yet, a match that is cancelled, playing or played is greyed out
            // with no click handlers. Otherwise the shared listener is attached so the user can
            // vote.
            if ("voteNone".equals(voteTeam)) {
                if (mStatus.equals("Cancelled") || mStatus.equals("Playing") || mStatus.equals("Played")) {
                    mVoteTv1.setTextColor(getResources().getColor(R.color.color_vote_txt));
                    mVoteTv2.setTextColor(getResources().getColor(R.color.color_vote_txt));
                    mVoteTv3.setTextColor(getResources().getColor(R.color.color_vote_txt));
                    mVoteIv1.setAlpha(0.5f);
                    mVoteIv2.setAlpha(0.5f);
                    mVoteIv3.setAlpha(0.5f);
                } else {
                    mVoteTv1.setOnClickListener(mOnClickListener);
                    mVoteTv2.setOnClickListener(mOnClickListener);
                    mVoteTv3.setOnClickListener(mOnClickListener);
                }
            } else {
                // Once a vote exists, the chosen option's label changes to the "voted" text and
                // every option is greyed out. Any value other than voteHome or voteDraw is treated
                // as the away option.
                if ("voteHome".equals(voteTeam)) {
                    mVoteTv1.setText(getString(R.string.voted));
                } else if ("voteDraw".equals(voteTeam)) {
                    mVoteTv2.setText(getString(R.string.voted));
                } else {
                    mVoteTv3.setText(getString(R.string.voted));
                }
                mVoteTv1.setTextColor(getResources().getColor(R.color.color_vote_txt));
                mVoteTv2.setTextColor(getResources().getColor(R.color.color_vote_txt));
                mVoteTv3.setTextColor(getResources().getColor(R.color.color_vote_txt));
                mVoteIv1.setAlpha(0.5f);
                mVoteIv2.setAlpha(0.5f);
                mVoteIv3.setAlpha(0.5f);
            }

            // Each bar animates from 50 dp to a height between 50 dp and 100 dp: 100 dp × (0.5 +
            // share × 0.5). A 3-of-7 share gives 100 × (0.5 + 0.214) ≈ 71 dp, converted to pixels.
            int totalNum = voteData.total_num;
            int defaultHeight = CommonUtils.dpToPx(getContext(), 50.0f);
            mLabelSupportTv.setText(getString(R.string.support_count), voteData.total_num);
            if (totalNum > 0) {
                // Index 0, 1 and 2 of this array feed the home, draw and away views in that order.
                int[] values = voteData.getVotes();
                // Home percentage is rounded half up. For votes {3,3,1}, 300 / 7 = 42.857, which
                // rounds to 43.
                int homeValue = new BigDecimal(values[0] * 100f / totalNum).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                mHomeVoteTv.setText(String.valueOf(homeValue) + " %");
                setVoteAnimator(mHomeVoteTv, defaultHeight, (int) (CommonUtils.dpToPx(getContext(), 100.0f) * (0.5f + values[0] * 1.0f / totalNum * 0.5f)));
                float common = values[0] * 100f;
                int drawValue;
                // When home was rounded up, draw is truncated instead of rounded. With {3,3,1},
                // 42.857 < 43, so draw = (int) 42.857 = 42 rather than 43.
                if (common / totalNum < homeValue) {
                    drawValue = (int) (values[1] * 100f / totalNum);
                } else {
                    drawValue = new BigDecimal(values[1] * 100f / totalNum).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
                mDrawVoteTv.setText(String.valueOf(drawValue) + "%");
                setVoteAnimator(mDrawVoteTv, defaultHeight, (int) (CommonUtils.dpToPx(getContext(), 100.0f) * (0.5f + values[1] * 1.0f / totalNum * 0.5f)));
                // Away is the remainder, so the three numbers always add up to 100. With {3,3,1}
                // it is 100 - 43 - 42 = 15.
                mAwayVoteTv.setText(String.valueOf(100 - homeValue - drawValue) + "%");
                setVoteAnimator(mAwayVoteTv, defaultHeight, (int) (CommonUtils.dpToPx(getContext(), 100.0f) * (0.5f + values[2] * 1.0f / totalNum * 0.5f)));
            } else {
                mHomeVoteTv.setText("0%");
                mAwayVoteTv.setText("0%");
                mDrawVoteTv.setText("0%");
            }
        } else {
            mVoteLL.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the head-to-head section: a title, the team names, the match count, a win/draw/win bar
     * and a list of past matches. Nothing is drawn unless the match list is non-null.
     */
    @Override
    public void showPastGamesView(PreviewLastGameDataModel model) {
        if (model != null && model.data != null && model.data.matches != null) {
            // Looked up by R.id.ll_past_games inside the container, which the inflated layout
            // carries. A second call therefore refills the existing section instead of appending a
            // duplicate.
            View v = mContainerLL.findViewById(R.id.ll_past_games);

            if (v == null) {
                v = mInflater.inflate(R.layout.view_pastgame, null);
                mContainerLL.addView(v);
            }
            TextView labelPastTv = (TextView) v.findViewById(R.id.tv_label_last_game);
            TextView homeTv = (TextView) v.findViewById(R.id.tv_home_name);
            LocaleTextView countTv = (LocaleTextView) v.findViewById(R.id.tv_count);
            TextView awayTv = (TextView) v.findViewById(R.id.tv_away_name);

            LinearLayout dataLL = (LinearLayout) v.findViewById(R.id.ll_last_game_data);
            LocaleTextView tv1 = (LocaleTextView) v.findViewById(R.id.tv_home_win);
            LocaleTextView tv2 = (LocaleTextView) v.findViewById(R.id.tv_home_draw);
            LocaleTextView tv3 = (LocaleTextView) v.findViewById(R.id.tv_away_win);

            LinearLayout gamesLL = (LinearLayout) v.findViewById(R.id.ll_last_game_list);
            if (!TextUtils.isEmpty(model.title)) {
                labelPastTv.setText(model.title);
            }

            //获取球队名称和logo
            if (mTeamInfo != null) {
                if (mTeamInfo.home != null) {
                    homeTv.setText(mTeamInfo.home.name);
                }
                if (mTeamInfo.away != null) {
                    awayTv.setText(mTeamInfo.away.name);
                }
            }

            //主客场胜负和比赛的场数
            countTv.setText(getString(R.string.last_games), model.data.matches.size());
            if (model.data.statistic == null) {
                dataLL.setVisibility(View.GONE);
            } else {
                int home = model.data.statistic.home;
                int draw = model.data.statistic.draw;
                int away = model.data.statistic.away;
                tv1.setText(getString(R.string.w), home);
                tv2.setText(getString(R.string.d), draw);
                tv3.setText(getString(R.string.w), away);
                // Layout weights make the three segments proportional to home wins, draws and away
                // wins. For 3, 1 and 2 the free width splits 3:1:2. A zero count gets WRAP_CONTENT
                // so its label still takes its own width.
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                lp1.weight = home;
                if (home == 0) {
                    lp1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                tv1.setLayoutParams(lp1);

                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) tv2.getLayoutParams();
                lp2.weight = draw;
                if (draw == 0) {
                    lp2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                tv2.setLayoutParams(lp2);

                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) tv3.getLayoutParams();
                lp3.weight = away;
                if (away == 0) {
                    lp3.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                tv3.setLayoutParams(lp3);
            }

            //设置比赛列表
            if (model.data.matches == null || model.data.matches.size() == 0) {
                gamesLL.setVisibility(View.GONE);
            } else {
                setGames(gamesLL, model.data.matches);
            }
        }
    }

    /**
     * Lists missing players side by side, home on the left and away on the right. The section is
     * skipped entirely when both lists are null or empty.
     */
    @Override
    public void showAbsenteeView(PreviewAbsenteeDataModel model) {
        if (model != null && model.data != null) {
            if ((model.data.home == null || model.data.home.size() == 0) && (model.data.away == null || model.data.away.size() == 0)) {
                return;
            }
            View v = mContainerLL.findViewById(R.id.ll_absentee);
            if (v == null) {
                v = mInflater.inflate(R.layout.view_absentee, null);
                mContainerLL.addView(v);
            }

            TextView labelTv = (TextView) v.findViewById(R.id.tv_label_absentee);
            UnifyImageView iv1 = (UnifyImageView) v.findViewById(R.id.iv_logo_a);
            UnifyImageView iv2 = (UnifyImageView) v.findViewById(R.id.iv_logo_b);
            TextView tv1 = (TextView) v.findViewById(R.id.tv_name_a);
            TextView tv2 = (TextView) v.findViewById(R.id.tv_name_b);
            LinearLayout content = (LinearLayout) v.findViewById(R.id.ll_absentee_player);
            // Old rows are cleared first, so re-rendering does not stack player rows.
            content.removeAllViews();
            //获取球队名称和logo
            if (mTeamInfo != null) {
                if (mTeamInfo.home != null) {
                    tv1.setText(mTeamInfo.home.name);
                    iv1.setImageURI(CommonUtils.toImageUri(mTeamInfo.home.logo));
                }
                if (mTeamInfo.away != null) {
                    tv2.setText(mTeamInfo.away.name);
                    iv2.setImageURI(CommonUtils.toImageUri(mTeamInfo.away.logo));
                }
            }
            // Number of rows to draw, which also appears after the title. Each row index i takes
            // the i-th player from each list when that list has one.
            int max = model.data.getMax();
            if (!TextUtils.isEmpty(model.title)) {
                labelTv.setText(model.title + " " + max);
            }
            List<AbsenteeDataModel> list1 = model.data.home;
            List<AbsenteeDataModel> list2 = model.data.away;

            for (int i = 0; i < max; i++) {
                View itemView = mInflater.inflate(R.layout.item_absentee_player, null);
                LinearLayout llA = (LinearLayout) itemView.findViewById(R.id.ll_a);
                LinearLayout llB = (LinearLayout) itemView.findViewById(R.id.ll_b);
                TextView numA = (TextView) itemView.findViewById(R.id.tv_num_player_a);
                TextView numB = (TextView) itemView.findViewById(R.id.tv_num_player_b);
                TextView namePA = (TextView) itemView.findViewById(R.id.tv_name_player_a);
                TextView namePB = (TextView) itemView.findViewById(R.id.tv_name_player_b);
                UnifyImageView iconPA = (UnifyImageView) itemView.findViewById(R.id.iv_reason_player_a);
                UnifyImageView iconPB = (UnifyImageView) itemView.findViewById(R.id.iv_reason_player_b);

                // A side is shown only while i is inside its list. A shorter list leaves later
                // rows on that side at the layout's default visibility with no data.
                if (list1 != null && list1.size() > 0 && i < list1.size()) {
                    llA.setVisibility(View.VISIBLE);
                    final AbsenteeDataModel dm1 = list1.get(i);
                    if (dm1 != null) {
                        if (dm1.person != null) {
                            namePA.setText(dm1.person.name);
                            final PreviewPersonModel person = dm1.person;
                            // Tapping the name opens the player screen for that person's id. If
                            // the scheme produces no intent, nothing happens.
                            namePA.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i1 = new PlayerScheme.Builder().setPlayerId(person.id).build().toIntent(getContext());
                                    if (i1 != null) {
                                        startActivity(i1);
                                    }
                                }
                            });
                        }
                        numA.setText(dm1.shirt_number);
                        iconPA.setImageURI(CommonUtils.toImageUri(dm1.logo));
                    }
                }

                if (list2 != null && list2.size() > 0 && i < list2.size()) {
                    llB.setVisibility(View.VISIBLE);
                    final AbsenteeDataModel dm2 = list2.get(i);
                    if (dm2 != null) {
                        if (dm2.person != null) {
                            namePB.setText(dm2.person.name);
                            final PreviewPersonModel person = dm2.person;
                            namePB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i1 = new PlayerScheme.Builder().setPlayerId(person.id).build().toIntent(getContext());
                                    if (i1 != null) {
                                        startActivity(i1);
                                    }
                                }
                            });
                        }
                        numB.setText(dm2.shirt_number);
                        iconPB.setImageURI(CommonUtils.toImageUri(dm2.logo));
                    }
                }
                content.addView(itemView);
            }
        }
    }

    /**
     * Draws the standings section with one column per team. setLeague fills each column from
     * rankings.home and rankings.away, and a null side leaves its column as it was.
     */
    @Override
    public void showLeagueView(PreviewLeagueDataModel model) {
        if (model != null && model.data != null && model.data.rankings != null) {
            View v = mContainerLL.findViewById(R.id.ll_league);
            if (v == null) {
                v = mInflater.inflate(R.layout.view_league, null);
                mContainerLL.addView(v);
            }
            TextView labelTv = (TextView) v.findViewById(R.id.tv_label_league);
            UnifyImageView iv1 = (UnifyImageView) v.findViewById(R.id.iv_league_logo_a);
            TextView tv1 = (TextView) v.findViewById(R.id.tv_league_name_a);
            LinearLayout ll1 = (LinearLayout) v.findViewById(R.id.ll_league_list_a);
            UnifyImageView iv2 = (UnifyImageView) v.findViewById(R.id.iv_league_logo_b);
            TextView tv2 = (TextView) v.findViewById(R.id.tv_league_name_b);
            LinearLayout ll2 = (LinearLayout) v.findViewById(R.id.ll_league_list_b);
            if (!TextUtils.isEmpty(model.title)) {
                labelTv.setText(model.title);
            }
            if (mTeamInfo != null) {
                if (mTeamInfo.home != null) {
                    tv1.setText(mTeamInfo.home.name);
                    iv1.setImageURI(mTeamInfo.home.logo);
                }
                if (mTeamInfo.away != null) {
                    tv2.setText(mTeamInfo.away.name);
                    iv2.setImageURI(mTeamInfo.away.logo);
                }
            }
            if (model.data.rankings.home != null) {
                setLeague(ll1, model.data.rankings.home);
            }
            if (model.data.rankings.away != null) {
                setLeague(ll2, model.data.rankings.away);
            }
        }
    }

    /**
     * Draws the group table as numbered rows. Previous rows are removed first, so repeated calls
     * replace the table.
     */
    @Override
    public void showGroupView(PreviewLeagueGroupDataModel model) {
        if (model != null && model.data != null && model.data.rankings != null) {
            View v = mContainerLL.findViewById(R.id.ll_league_group);
            if (v == null) {
                v = mInflater.inflate(R.layout.view_league_group, null);
                mContainerLL.addView(v);
            }
            TextView labelTv = (TextView) v.findViewById(R.id.tv_label_group);
            LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_container);
            ll.removeAllViews();
            if (!TextUtils.isEmpty(model.title)) {
                labelTv.setText(model.title);
            }
            // The position counter only advances for non-null rows. For [A, null, B], A is 1 and B
            // is 2.
            int order = 1;
            for (LeagueGroupItemModel dm : model.data.rankings) {
                if (dm == null) {
                    continue;
                }
                View itemView = mInflater.inflate(R.layout.item_league_group, null);
                LocaleTextView tvOrder = (LocaleTextView) itemView.findViewById(R.id.tv_order);
                UnifyImageView iv = (UnifyImageView) itemView.findViewById(R.id.iv_logo);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                LocaleTextView tvP = (LocaleTextView) itemView.findViewById(R.id.tv_p);
                LocaleTextView tvW = (LocaleTextView) itemView.findViewById(R.id.tv_w);
                LocaleTextView tvD = (LocaleTextView) itemView.findViewById(R.id.tv_d);
                LocaleTextView tvL = (LocaleTextView) itemView.findViewById(R.id.tv_l);
                LocaleTextView tvFA = (LocaleTextView) itemView.findViewById(R.id.tv_f_a);
                LocaleTextView tvPts = (LocaleTextView) itemView.findViewById(R.id.tv_pts);

                tvOrder.setText(String.valueOf(order++));

                if (dm.team != null) {
                    iv.setImageURI(dm.team.logo);
                    tvName.setText(dm.team.name);
                }
                tvP.setText(dm.matches_total);
                tvW.setText(dm.matches_won);
                tvD.setText(dm.matches_draw);
                tvL.setText(dm.matches_lost);
                // Goals are shown as "scored/conceded", for example "5/3".
                tvFA.setText(dm.goals_pro + "/" + dm.goals_against);
                tvPts.setText(dm.points);

                ll.addView(itemView);
            }
        }
    }

    /**
     * Draws the odds section with one block per non-null OddsModel. A null or empty list returns
     * before the section is created.
     */
    @Override
    public void showOddsView(PreviewOddsModel model) {
        if (model != null && model.data != null && model.data.odds != null) {
            if (model.data.odds.size() == 0) {
                return;
            }
            View v = mContainerLL.findViewById(R.id.ll_odds);
            if (v == null) {
                v = mInflater.inflate(R.layout.view_odds, null);
                mContainerLL.addView(v);
            }
            TextView labelTv = (TextView) v.findViewById(R.id.tv_label_odds);
            TextView moreTv = (TextView) v.findViewById(R.id.tv_more);
            LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_container);
            if (!TextUtils.isEmpty(model.title)) {
                labelTv.setText(model.title);
            }
            // The "more" link only posts a LabelHolder("odd") event on the default EventBus. Any
            // reaction is left to subscribers of that event.
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new LabelHolder("odd"));
                }
            });

            // Blocks are removed before appending, so every call shows only the current list.
            ll.removeAllViews();
            for (OddsModel odds : model.data.odds) {
                if (odds == null) {
                    continue;
                }
                setOdds(ll, odds);
            }
        }
    }

    /**
     * Draws each team's recent matches in its own column, with a team logo and name above each
     * column taken from mTeamInfo.
     */
    @Override
    public void showRecentGamesView(PreviewRecentGameDataModel model) {
        if (model != null && model.data != null) {
            View v = mContainerLL.findViewById(R.id.ll_recent_game);
            if (v == null) {
                v = mInflater.inflate(R.layout.view_recentgame, null);
                mContainerLL.addView(v);
            }
            TextView labelRecentTv = (TextView) v.findViewById(R.id.tv_label_recent);

            UnifyImageView iv1 = (UnifyImageView) v.findViewById(R.id.iv_recent_logo_a);
            TextView tv1 = (TextView) v.findViewById(R.id.tv_recent_name_a);
            LinearLayout ll1 = (LinearLayout) v.findViewById(R.id.ll_recent_game_a);

            UnifyImageView iv2 = (UnifyImageView) v.findViewById(R.id.iv_recent_logo_b);
            TextView tv2 = (TextView) v.findViewById(R.id.tv_recent_name_b);
            LinearLayout ll2 = (LinearLayout) v.findViewById(R.id.ll_recent_game_b);
            if (!TextUtils.isEmpty(model.title)) {
                labelRecentTv.setText(model.title);
            }
            if (mTeamInfo != null) {
                if (mTeamInfo.home != null) {
                    tv1.setText(mTeamInfo.home.name);
                    iv1.setImageURI(mTeamInfo.home.logo);
                }
                if (mTeamInfo.away != null) {
                    tv2.setText(mTeamInfo.away.name);
                    iv2.setImageURI(mTeamInfo.away.logo);
                }
            }
            // setGames clears a column before filling it, while an empty or null side leaves that
            // column as it was.
            if (model.data.home != null && model.data.home.size() > 0) {
                setGames(ll1, model.data.home);
            }
            if (model.data.away != null && model.data.away.size() > 0) {
                setGames(ll2, model.data.away);
            }
        }
    }

    /**
     * The local vote data is updated in place instead of being requested again: select_opt becomes
     * the chosen option, the total grows by one, and the chosen entry's count grows by one. The
     * block is then redrawn. It relies on showVotesView having stored mVoteModel and on mVoteItem
     * being 1 to 3.
     */
    @Override
    public void onVoteSuccess() {
        mVoteModel.data.select_opt = new int[]{mVoteItem};
        mVoteModel.data.total_num++;
        mVoteModel.data.data.get(mVoteItem - 1).addOne();
        showVotesView(mVoteModel);
    }

    /**
     * Rebuilds a match list: it clears the target and adds one row per non-null game. A null
     * target is a no-op.
     */
    private void setGames(LinearLayout ll, List<LastGameItemDataModel> models) {
        if (ll == null) {
            return;
        }
        ll.removeAllViews();
        for (final LastGameItemDataModel game : models) {
            if (game == null) {
                continue;
            }
            View v = mInflater.inflate(R.layout.item_preview_pastgame, null);
            LinearLayout item = (LinearLayout) v.findViewById(R.id.ll_item);
            TextView dateTv = (TextView) v.findViewById(R.id.tv_date);
            TextView cpTv = (TextView) v.findViewById(R.id.tv_competition);
            TextView homeTv = (TextView) v.findViewById(R.id.tv_home);
            LinearLayout result = (LinearLayout) v.findViewById(R.id.result);
            TextView awayTv = (TextView) v.findViewById(R.id.tv_away);
            LocaleTextView homePointTv = (LocaleTextView) v.findViewById(R.id.tv_home_point);
            LocaleTextView awayPointTv = (LocaleTextView) v.findViewById(R.id.tv_away_point);
            // Tapping a row opens the match detail screen for that game's id. If the scheme yields
            // no intent, nothing happens.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new MatchDetailScheme.MatchDetailBuilder()
                            .setId(game.id)
                            .build().toIntent(getContext());
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });

            dateTv.setText(DateFormatUtil.formatMonthDayYear(game.start_time));
            cpTv.setText(game.competition);
            if (game.home_team != null && !TextUtils.isEmpty(game.home_team.getName())) {
                homeTv.setText(game.home_team.getName());
            }
            if (game.away_team != null && !TextUtils.isEmpty(game.away_team.getName())) {
                awayTv.setText(game.away_team.getName());
            }
            homePointTv.setText(game.home_score);
            awayPointTv.setText(game.away_score);
            int color;
            // The result colour comes from game.color: "win", "draw", and anything else is treated
            // as a loss. The colour fills the score background and tints the name of the main
            // team.
            if ("win".equals(game.color)) {
                color = R.color.color_home_win;
            } else if ("draw".equals(game.color)) {
                color = R.color.color_home_draw;
            } else {
                color = R.color.color_home_lose;
            }
            result.setBackgroundColor(getResources().getColor(color));
            // Only "home" tints the home name. Any other main_team value tints the away name.
            if ("home".equals(game.main_team)) {
                homeTv.setTextColor(getResources().getColor(color));
            } else {
                awayTv.setTextColor(getResources().getColor(color));
            }
            ll.addView(v);
        }
    }

    /**
     * Appends one odds block, a title plus one row per non-null bookmaker entry, to the given
     * layout. A null layout or a null model is a no-op.
     */
    private void setOdds(LinearLayout ll, final OddsModel model) {
        if (ll == null || model == null) {
            return;
        }
        View view = mInflater.inflate(R.layout.view_item_odds, null);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_odds_title);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.ll_odds_list);
        content.removeAllViews();
        titleTv.setText(model.title);
        for (final OddsDataModel dm : model.odds) {
            if (dm == null) {
                continue;
            }
            View v = mInflater.inflate(R.layout.item_preview_odds, null);
            TextView companyTv = (TextView) v.findViewById(R.id.tv_company);
            TextView typeTv = (TextView) v.findViewById(R.id.tv_type);
            LocaleTextView homeTv = (LocaleTextView) v.findViewById(R.id.tv_home);
            LocaleTextView hdpTv = (LocaleTextView) v.findViewById(R.id.tv_hdp);
            LocaleTextView awayTv = (LocaleTextView) v.findViewById(R.id.tv_away);
            TextView timeUpdateTv = (TextView) v.findViewById(R.id.tv_time_update);
            if (dm.company != null && !TextUtils.isEmpty(dm.company.name)) {
                companyTv.setText(dm.company.name);
            }
            // Only the latest ("last") odds are shown, labelled with the spot type. Its draw value
            // goes into the hdp view, and the update time comes from its timestamp.
            if (dm.odds != null && dm.odds.last != null) {
                typeTv.setText(getString(R.string.type_odds_spot));
                homeTv.setText(dm.odds.last.home);
                hdpTv.setText(dm.odds.last.draw);
                awayTv.setText(dm.odds.last.away);
                timeUpdateTv.setText(DateFormatUtil.formatMonthDayTime(dm.odds.last.timestamp));
            }
            content.addView(v);
        }
        ll.addView(view);
    }

    /**
     * Writes up to three standing rows in the fixed order total, home, away. A missing split is
     * skipped, so a column can have fewer than three rows.
     */
    private void setLeague(LinearLayout ll, LeagueTableTeamModel dms) {
        if (ll == null) {
            return;
        }
        ll.removeAllViews();
        for (int i = 0; i < 3; i++) {
            String name;
            LeagueTableTeamDataModel dm;
            if (i == 0) {
                dm = dms.total;
                name = getString(R.string.total);
            } else if (i == 1) {
                dm = dms.home;
                name = getString(R.string.home);
            } else {
                dm = dms.away;
                name = getString(R.string.away);
            }
            if (dm == null) {
                continue;
            }
            // The model's name field is overwritten with the localised row label before it is
            // displayed.
            dm.name = name;
            View v = mInflater.inflate(R.layout.item_preview_league, null);
            TextView formatTv = (TextView) v.findViewById(R.id.tv_format);
            LocaleTextView pTv = (LocaleTextView) v.findViewById(R.id.tv_p);
            LocaleTextView wTv = (LocaleTextView) v.findViewById(R.id.tv_w);
            LocaleTextView dTv = (LocaleTextView) v.findViewById(R.id.tv_d);
            LocaleTextView lTv = (LocaleTextView) v.findViewById(R.id.tv_l);
            LocaleTextView goalsForTv = (LocaleTextView) v.findViewById(R.id.tv_more);
            LocaleTextView goalsAgainstTv = (LocaleTextView) v.findViewById(R.id.tv_lose);
            LocaleTextView ptsTv = (LocaleTextView) v.findViewById(R.id.tv_pts);
            LocaleTextView rankTv = (LocaleTextView) v.findViewById(R.id.tv_rank);
            LocaleTextView wpTv = (LocaleTextView) v.findViewById(R.id.tv_wp);

            // Empty or null values leave that cell's text as the row layout provides it.
            if (!TextUtils.isEmpty(dm.name)) {
                formatTv.setText(dm.name);
            }
            if (!TextUtils.isEmpty(dm.matches_total)) {
                pTv.setText(dm.matches_total);
            }
            if (!TextUtils.isEmpty(dm.matches_won)) {
                wTv.setText(dm.matches_won);
            }
            if (!TextUtils.isEmpty(dm.matches_draw)) {
                dTv.setText(dm.matches_draw);
            }
            if (!TextUtils.isEmpty(dm.matches_lost)) {
                lTv.setText(dm.matches_lost);
            }
            if (!TextUtils.isEmpty(dm.goals_pro)) {
                goalsForTv.setText(dm.goals_pro);
            }
            if (!TextUtils.isEmpty(dm.goals_against)) {
                goalsAgainstTv.setText(dm.goals_against);
            }
            if (!TextUtils.isEmpty(dm.points)) {
                ptsTv.setText(dm.points);
            }
            if (!TextUtils.isEmpty(dm.rank)) {
                rankTv.setText(dm.rank);
            }
            // The win percentage comes from the model's getWP, with "%" appended.
            wpTv.setText(dm.getWP() + "%");
            ll.addView(v);
        }
    }

    /**
     * Animates a view's height in pixels from start to end over 100 ms. The view's layout params
     * must be FrameLayout.LayoutParams for the cast to succeed.
     */
    private void setVoteAnimator(final View view, int start, int end) {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.setDuration(100);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame writes the new height into the shared params object and requests a
                // layout, so the bar grows visibly.
                lp.height = ((Integer) animation.getAnimatedValue()).intValue();
                view.setLayoutParams(lp);
                view.requestLayout();
            }
        });
        va.start();
    }

}
