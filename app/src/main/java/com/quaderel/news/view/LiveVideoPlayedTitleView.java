/*
 * Binds one match or one program to a header view and switches between a program section
 * (`showLayout`) and a match section (`matchInfoLayout`). `onFinishInflate` caches the child
 * views, and `setupViews` picks a branch from `relate_type`. The program branch shows the logo, a
 * start time converted from UTC to local time and a favourite icon. The match branch sets the
 * start text, scores, live markers and team click handlers from `status`, `suretime` and whether
 * `living` has entries. `living`, `mType`, `matchId` and both listeners are read only while
 * binding, so set them before calling `setupViews`.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.MatchLiveModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.FavoriteChecker;
import com.alnodor.news.core.model.MatchModel;
import com.alnodor.news.core.scheme.TeamScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LiveVideoPlayedTitleView extends RelativeLayout {
    LocaleTextView starttimeTextView;
    TextView scoreTextView;
    LocaleTextView scoreATextView;
    LocaleTextView scoreBTextView;
    TextView mLeagueName;
    TextView mLiveBtn;

    UnifyImageView teamAIconImageView;
    TextView teamATextView;
    LinearLayout teamALayout;

    UnifyImageView teamBIconImageView;
    TextView teamBTextView;
    LinearLayout teamBLayout;

    /**
     * Holds what `match.copy()` returned in `setupViews`; the team click handlers read this field
     * when clicked, so they act on the most recently bound match.
     */
    private MatchModel match;
    /**
     * Only whether this list is non-null and non-empty is checked, in the Playing and Fixture
     * branches of `setupView`.
     */
    private List<MatchLiveModel> living;
    /**
     * Parses program start strings such as "yyyy-MM-dd HH:mm:ss"; its zone is set to UTC before
     * parsing, so the text is read as UTC.
     */
    private final SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats in the device's default time zone and locale as month-day, two spaces, then
     * hour:minute.
     */
    private final SimpleDateFormat localFormater = new SimpleDateFormat("MM-dd  HH:mm",
            Locale.getDefault());

    UnifyImageView showIconImageView;
    TextView timeTextView;
    TextView gamePresentTextView;
    TextView gameNameTextView;
    RelativeLayout showLayout;
    View matchInfoLayout;
    LinearLayout mScoreLayout;
    /**
     * A value of 3 keeps `matchInfoLayout` hidden: `setType` hides it, and `setupView` only shows
     * it when the type is not 3.
     */
    private int mType;

    ImageView mVideoImageView;
    /**
     * Attached only in live cases, to `starttimeTextView` for Playing or to `mPlayIcon` for
     * Fixture, and only when `living` has entries.
     */
    private OnClickListener mVideoBtnOnClickListener;
    private OnClickListener mFavouriteBtnOnClickListener;

    private Context context;
    /**
     * The id passed to `FavoriteChecker` when choosing the focus or unfocus icon.
     */
    private long matchId;

    private ImageView mPlayIcon;
    private ImageView mImageView;
    private View mBottom;

    public LiveVideoPlayedTitleView(Context context) {
        this(context, null);
    }

    public LiveVideoPlayedTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps the context for string and colour lookups and for building team intents.
     */
    public LiveVideoPlayedTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Only stores the list; nothing is redrawn until `setupViews` runs again.
     */
    public void setLiving(List<MatchLiveModel> living) {
        this.living = living;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        starttimeTextView = (LocaleTextView) findViewById(R.id.today_item_starttime);
        mLiveBtn = (TextView) findViewById(R.id.live_btn);
        scoreATextView = (LocaleTextView) findViewById(R.id.today_item_score_tv1);
        scoreTextView = (TextView) findViewById(R.id.today_item_score_tv);
        scoreBTextView = (LocaleTextView) findViewById(R.id.today_item_score_tv2);
        mLeagueName = (TextView) findViewById(R.id.leaguename);

        teamAIconImageView = (UnifyImageView) findViewById(R.id.team_a_ico);
        teamATextView = (TextView) findViewById(R.id.today_item_team_a);
        teamALayout = (LinearLayout) findViewById(R.id.team_a_layout);
        teamBIconImageView = (UnifyImageView) findViewById(R.id.team_b_ico);
        teamBTextView = (TextView) findViewById(R.id.today_item_team_b);
        teamBLayout = (LinearLayout) findViewById(R.id.team_b_layout);

        showIconImageView = (UnifyImageView) findViewById(R.id.show_icon);

        timeTextView = (TextView) findViewById(R.id.time);
        gameNameTextView = (TextView) findViewById(R.id.game_name);
        gamePresentTextView = (TextView) findViewById(R.id.game_present);
        mVideoImageView = (ImageView) findViewById(R.id.video_btn_show);

        matchInfoLayout = findViewById(R.id.matchInfo);
        showLayout = (RelativeLayout) findViewById(R.id.show);
        mScoreLayout = (LinearLayout) findViewById(R.id.ll_match_score);

        mPlayIcon = (ImageView) findViewById(R.id.play_icon);
        mImageView = (ImageView) findViewById(R.id.image);
        mBottom = findViewById(R.id.bottom);
    }

    /**
     * Shows the program section, hides match info, attaches the favourite listener and picks the
     * icon from `matchId`. Call `setupFavouriteButton` first, or the lookup uses the previous or
     * default id.
     */
    public void initShowView() {
        showLayout.setVisibility(View.VISIBLE);
        matchInfoLayout.setVisibility(View.GONE);
        mVideoImageView.setOnClickListener(mFavouriteBtnOnClickListener);
        gamePresentTextView = (TextView) findViewById(R.id.game_present);
        gameNameTextView = (TextView) findViewById(R.id.game_name);
        timeTextView = (TextView) findViewById(R.id.time);
        mVideoImageView
                .setImageResource(FavoriteChecker.isFavorite(matchId) ? R.drawable.match_focus
                        : R.drawable.match_unfocus_white);
    }

    /**
     * Only hides the section; switching from 3 to another type does not show it again until
     * `setupView` runs.
     */
    public void setType(int type) {
        mType = type;
        if (mType == 3) {
            matchInfoLayout.setVisibility(View.GONE);
        }
    }

    public void setVideoButtonOnClickListener(OnClickListener onClickListener) {
        mVideoBtnOnClickListener = onClickListener;
    }

    /**
     * The null check lets this be called before inflation; in that case the listener is attached
     * later, by `initShowView`.
     */
    public void setFavouriteBtnOnClickListener(OnClickListener onClickListener) {
        mFavouriteBtnOnClickListener = onClickListener;
        if (mVideoImageView != null) {
            mVideoImageView.setOnClickListener(mFavouriteBtnOnClickListener);
        }
    }

    private void setUpShowView() {
        // `setupViews` sets `match` before calling here, so this guard only matters if the method
        // is reached another way.
        if (match == null) return;

        Uri uri = CommonUtils.parseLogoUri(match.program_logo);
        showIconImageView.setImageURI(uri);

        // If parsing fails, the exception is printed and `startTime` keeps the raw string, so the
        // unconverted text is shown. An empty start time leaves the previous text in
        // `timeTextView`.
        String startTime = match.start_play;
        if (!TextUtils.isEmpty(startTime)) {
            try {
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                long utcTime = utcFormater.parse(startTime).getTime();
                startTime = localFormater.format(utcTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            timeTextView.setText(startTime);
        }
        gameNameTextView.setText(match.program_name);
        gamePresentTextView.setText(match.program_summary);

        mVideoImageView.setVisibility(View.VISIBLE);
    }

    /**
     * A null argument returns at once and leaves the view showing the previous binding.
     */
    public void setupViews(MatchModel match) {
        if (match == null) return;
        // Later steps and click handlers read `this.match`, not the argument.
        this.match = match.copy();
        if ("program".equals(this.match.relate_type)) { // 电视节目
            initShowView();
            setUpShowView();
        } else {
            setupView();
        }
    }

    private void setScoreTextColor(int color) {
        scoreATextView.setTextColor(color);
        scoreBTextView.setTextColor(color);
        scoreTextView.setTextColor(color);
    }

    /**
     * Resets shared widgets, builds the start text from `status`, then runs one of three branches
     * (Played, Playing, everything else) before binding teams. Each branch sets visibility and
     * listeners itself because the view may be rebound to another match.
     */
    private void setupView() {
        if (match == null) return;
        showLayout.setVisibility(View.GONE);
        if (mType != 3) {
            matchInfoLayout.setVisibility(View.VISIBLE);
        }
        mLiveBtn.setVisibility(View.GONE);

        mLeagueName.setText(CommonUtils.buildLeagueTitle(match.competition_name, match.round_name, match.gameweek));
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));

        String startTime;
        // For statuses other than Cancelled, Postponed and Suspended, the formatted start date is
        // used; if `suretime` is false, the localized "uncertain" text is appended after a space.
        // Those three statuses get their own localized label instead.
        if (!"Cancelled".equals(match.status) && !"Postponed".equals(match.status)
                && !"Suspended".equals(match.status)) {
            if (match.suretime) {
                startTime = DateFormatUtil.formatDateWithYear(match.getStart_play(), false, true,
                        CommonUtils.isDateWithYearEnabled(context), false);
            } else {
                startTime = DateFormatUtil.formatDateWithYear(match.getStart_play(), false, true,
                        CommonUtils.isDateWithYearEnabled(context), false) + " " + context.getString(R.string.uncertain);
            }
        } else {
            if ("Cancelled".equals(match.status)) {
                startTime = getContext().getString(R.string.match_canceled);
            } else {
                startTime = (("Postponed".equals(match.status)) ? getContext().getString(R.string.match_postponed) : getContext().getString(R.string.match_suspended)) + "";
            }
        }

        // Clears live-only state from an earlier binding; without this, a play icon or its click
        // listener could remain on a match that is no longer live.
        mPlayIcon.setVisibility(View.GONE);
        mPlayIcon.setOnClickListener(null);
        mImageView.setVisibility(View.GONE);
        mBottom.setBackgroundResource(R.drawable.transparent);

        // Played is matched ignoring case, while every other status comparison is exact.
        if ("Played".equalsIgnoreCase(match.status)) {
            scoreATextView.setText(String.valueOf(match.getFs_A()));
            scoreBTextView.setText(String.valueOf(match.getFs_B()));
            scoreTextView.setText("  -  ");
            scoreTextView.setVisibility(View.VISIBLE);
            scoreATextView.setVisibility(View.VISIBLE);
            scoreBTextView.setVisibility(View.VISIBLE);
            setScoreTextColor(getContext().getResources().getColor(R.color.white));
            starttimeTextView.setText(startTime);
            starttimeTextView.setOnClickListener(null);
            starttimeTextView.setTextColor(context.getResources().getColor(R.color.white));
            mBottom.setBackgroundResource(R.drawable.transparent);
        }
        else if ("Playing".equals(match.status)) {
            // With streams available, the start text becomes a centred, tappable live label built
            // from the minute. Otherwise it is the plain minute with an apostrophe, e.g. minute 67
            // gives "67'", and it is not clickable.
            if (living != null && living.size() > 0) {
                starttimeTextView.setOnClickListener(mVideoBtnOnClickListener);
                starttimeTextView.setGravity(Gravity.CENTER);
                starttimeTextView.setVisibility(View.VISIBLE);
                starttimeTextView.setText(context.getString(R.string.news_match_live, String.valueOf(match.minute)));
                starttimeTextView.setTextColor(context.getResources().getColor(R.color.white));
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.news_match_live);
                mBottom.setBackgroundResource(R.drawable.shape_news_match_live_bg);
            } else {
                starttimeTextView.setOnClickListener(null);
                starttimeTextView.setText(match.minute + "'");
                starttimeTextView.setTextColor(context.getResources().getColor(R.color.title));
                mImageView.setVisibility(View.GONE);
                mBottom.setBackgroundResource(R.drawable.transparent);
            }
            scoreATextView.setText(String.valueOf(match.getFs_A()));
            scoreBTextView.setText(String.valueOf(match.getFs_B()));
            scoreTextView.setText("  -  ");
            scoreTextView.setVisibility(View.VISIBLE);
            scoreATextView.setVisibility(View.VISIBLE);
            scoreBTextView.setVisibility(View.VISIBLE);
            setScoreTextColor(context.getResources().getColor(R.color.title));
        }
        else {
            mBottom.setBackgroundResource(R.drawable.transparent);
            starttimeTextView.setText(startTime);
            scoreTextView.setVisibility(View.VISIBLE);
            scoreATextView.setVisibility(View.INVISIBLE);
            scoreBTextView.setVisibility(View.INVISIBLE);
            starttimeTextView.setOnClickListener(null);
            starttimeTextView.setTextColor(context.getResources().getColor(R.color.white));
            scoreTextView.setText("VS");
            scoreTextView.setTextColor(context.getResources().getColor(R.color.white));
            if ("Fixture".equals(match.status)) {
                // A Fixture with streams shows the live button and the tappable play icon, and
                // removes "VS" entirely with GONE.
                if (living != null && living.size() > 0) {
                    mLiveBtn.setVisibility(View.VISIBLE);
                    starttimeTextView.setGravity(Gravity.CENTER);
                    mPlayIcon.setOnClickListener(mVideoBtnOnClickListener);
                    mPlayIcon.setVisibility(View.VISIBLE);
                    scoreTextView.setVisibility(View.GONE);
                }
                // An unconfirmed kickoff time replaces the formatted date, including its
                // "uncertain" suffix, with a placeholder.
                if (!match.suretime) {
                    starttimeTextView.setText("- -:- -");
                }
            }
            else {
                // Cancelled shows a dash instead of "VS", Suspended shows the scores at that
                // point, and Postponed keeps "VS".
                if (("Cancelled".equals(match.status))) {
                    scoreTextView.setText("  -  ");
                    scoreTextView.setVisibility(View.VISIBLE);
                } else if ("Suspended".equals(match.status)) {
                    scoreATextView.setText(String.valueOf(match.getFs_A()));
                    scoreBTextView.setText(String.valueOf(match.getFs_B()));
                    scoreTextView.setText("  -  ");
                    scoreTextView.setVisibility(View.VISIBLE);
                    scoreATextView.setVisibility(View.VISIBLE);
                    scoreBTextView.setVisibility(View.VISIBLE);
                } else if ("Uncertain".equals(match.status)) {
                    starttimeTextView.setText("- -:- -");
                }
            }
        }
        teamATextView.setText(match.getTeam_A_name());
        teamBTextView.setText(match.getTeam_B_name());
        teamAIconImageView.setImageURI(CommonUtils.parseLogoUri(match.getTeam_A_logo()));
        teamBIconImageView.setImageURI(CommonUtils.parseLogoUri(match.getTeam_B_logo()));

        // The team id is read at click time; an id of 0 is treated as no team, so nothing opens.
        // The instrumentation enter and exit calls wrap the handler body.
        teamALayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (match != null) {
                    if (match.getTeam_A_id() != 0) {
                        Intent i = new TeamScheme.TeamBuilder().setId(match.getTeam_A_id()).build().toIntent(context);
                        getContext().startActivity(i);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        teamBLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (match != null) {
                    if (match.getTeam_B_id() != 0) {
                        Intent i = new TeamScheme.TeamBuilder().setId(match.getTeam_B_id()).build().toIntent(context);
                        getContext().startActivity(i);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setLiveingBtnVisiable(boolean vi) {
    }

    /**
     * Only stores the id; the icon changes the next time `initShowView` runs.
     */
    public void setupFavouriteButton(long matchID) {
        matchId = matchID;
    }

    /**
     * Stores the id and updates the icon immediately, so it needs the view already inflated.
     */
    public void setupShowFavouriteButton(long matchID) {
        this.matchId = matchID;
        mVideoImageView
                .setImageResource(FavoriteChecker.isFavorite(matchID) ? R.drawable.match_focus
                        : R.drawable.match_unfocus_white);
    }

    /**
     * Converts 18dp to pixels for the bottom margin. The cast requires the score layout's parent
     * to be a `LinearLayout`.
     */
    public void setScoreLayoutMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScoreLayout.getLayoutParams();
        params.bottomMargin = CommonUtils.dpToPx(context, 18.0F);
        mScoreLayout.setLayoutParams(params);
    }
}
