/*
 * Loads and shows one match's lineup once the fragment is both visible and has a created view,
 * asking the presenter for data and receiving results through the LineupView callbacks. onShowTeam
 * adds a name row per team, tagged so that showViews can later write each team's formation into
 * that row. showViews then fills in the venue, weather and starting players with their event
 * badges on LineupsView, or falls back to list adapters, and always lists substitutes. Nested
 * scrolling of the scroll view follows ToggleHolder events from EventBus, and request errors show
 * a retry action on the empty view.
 */
package com.quaderel.news.match.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.match.adapter.TournamentFakeAdapter;
import com.quaderel.news.match.contract.LineupContract;
import com.quaderel.news.match.model.lineup.EventModel;
import com.quaderel.news.match.model.lineup.LineupMatchPersonModel;
import com.quaderel.news.match.model.lineup.LineupPersonModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.match.presenter.LineupPresenter;
import com.quaderel.news.match.view.LineupsEventView;
import com.quaderel.news.match.view.LineupsItemView;
import com.quaderel.news.match.view.LineupsView;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.FakeListView;
import com.quaderel.news.view.InterceptNestedScrollView;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.event.ToggleHolder;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TournamentNewLineupsFragment extends BaseLazyFragment<LineupContract.LineupView, LineupContract.LineupPresenter> implements LineupContract.LineupView {

    /**
     * Argument key for the match id; the collapsing height uses the literal key "collapsingHeight"
     * in both newInstance and onCreate.
     */
    public static final String MATCH_ID="MATCH_ID";
    private EmptyView mEmptyView;
    private LineupsView mLineupsView;
    private TextView mLocationTv;
    private TextView mUmpireTv;
    private ViewGroup mDescLayout;
    private String mMatchId;
    private InterceptNestedScrollView nestedScrollView;
    /**
     * Read from the arguments in onCreate; in this class it is only stored, never used for layout.
     */
    private int collapsingHeight;
    private LinearLayout mFakeLayoutList;
    private FakeListView mFakeListStart;
    private FakeListView mFakeListSub;
    /**
     * Remembered nested-scrolling state, starting true in onCreate and flipped by ToggleHolder
     * events, so it can be reapplied when the page becomes visible again even if the event arrived
     * while it was hidden or had no view.
     */
    private boolean isNestedScrollingEnabled;

    /**
     * Team from onShowTeam, later passed to buildLineups for the fallback lists; it stays null if
     * onShowTeam has not run.
     */
    private TeamModel mTeamModel;
    /**
     * Guards lazyLoad so the lineup is requested once per created view; initView resets it to
     * false.
     */
    private boolean isLoaded;

    /**
     * Both values go into the arguments Bundle rather than fields, so onCreate can read them back
     * after the system recreates the fragment.
     */
    public static TournamentNewLineupsFragment newInstance(String matchId, int collapsingHeight){
        Logger.info("wanglin", "TournamentNewLineupsFragment "  + collapsingHeight);
        TournamentNewLineupsFragment fragment = new TournamentNewLineupsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("collapsingHeight",collapsingHeight);
        bundle.putString(MATCH_ID, matchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive ToggleHolder events; the matching unregister is
        // in onDestroy, so the bus stops holding this fragment once it is destroyed.
        EventBus.getDefault().register(this);
        isNestedScrollingEnabled=true;
        // getArguments() is only non-null when the fragment was built through newInstance or had
        // arguments set some other way.
        collapsingHeight = getArguments().getInt("collapsingHeight");
        mMatchId=getArguments().getString(MATCH_ID);
    }

    @Override
    public LineupContract.LineupPresenter createMvpPresenter() {
        return new LineupPresenter(getRequestTag());
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tournament_lineup;
    }

    @Override
    protected void initView(View v) {
        // These lookups must run before lazyLoad, because the request's callbacks write into these
        // views.
        nestedScrollView = v.findViewById(R.id.scrollayout);
        mEmptyView = (EmptyView) v.findViewById(R.id.view_list_empty_layout);
        mDescLayout = (ViewGroup) v.findViewById(R.id.desc_layout);
        mLocationTv = (TextView) v.findViewById(R.id.line_up_location);
        mUmpireTv = (TextView) v.findViewById(R.id.line_up_umpire);
        mLineupsView = (LineupsView) v.findViewById(R.id.lineups_view);
        mFakeLayoutList=v.findViewById(R.id.fake_layout3);
        mFakeListStart=v.findViewById(R.id.fake_layout1);
        mFakeListSub=v.findViewById(R.id.fake_layout2);
        // A new view starts unloaded, so recreating the view triggers a fresh request;
        // onActivityCreated calls lazyLoad again, and the isLoaded guard turns that second call
        // into a no-op.
        isLoaded=false;
        isPrepared=true;
        lazyLoad();
    }

    @Override
    public void onResume() {
        // Page start and end are reported in onResume and onPause so each analytics page session
        // covers exactly the resumed period.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view is null before initView, and the stored flag is only pushed when the page
        // becomes visible; hiding the page leaves the current scrolling setting in place.
        if(nestedScrollView!=null){
            if(isVisibleToUser){
                nestedScrollView.setNestedScrollingEnabled(isNestedScrollingEnabled);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared=true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Both flags must be set: isPrepared is set in initView and onActivityCreated, and
        // isVisible comes from the base class. Each of those callers runs this, but the lineup is
        // requested only once per created view.
        if (!isVisible || !isPrepared || isLoaded) {
            return;
        }
        // Set before the request goes out, so a later call from another lifecycle callback returns
        // early instead of sending a duplicate request.
        isLoaded = true;
        getMvpPresenter().requestLineup(mMatchId);
    }

    public void onEventMainThread(ToggleHolder toggle) {
        // The flag is stored before the null check so a toggle that arrives with no view is still
        // applied later by setUserVisibleHint.
        isNestedScrollingEnabled=!toggle.on;
        if(nestedScrollView==null) return;
        nestedScrollView.setNestedScrollingEnabled(!toggle.on);
    }

    @Override
    public void hideLoadingView() {
        mEmptyView.show(false);
    }

    @Override
    public void onShowTeam(TeamModel data) {
        this.mTeamModel=data;
        // A row is added only when the model, the side and a non-empty name all exist; its tv_2
        // stays empty until showViews finds the row by its tag and writes the formation.
        if(mTeamModel!=null && mTeamModel.home!=null &&!TextUtils.isEmpty(mTeamModel.home.getName())){
            View view =
                LayoutInflater.from(getContext()).inflate(R.layout.view_lineup_formation, null);
            LinearLayout tvStart = (LinearLayout) view;
            TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
            tvStart.setVisibility(View.VISIBLE);
            tv1.setText(mTeamModel.home.getName());
            view.setTag("home_formation");
            mLineupsView.addView(view);
        }
        if(mTeamModel!=null && mTeamModel.away!=null && !TextUtils.isEmpty(mTeamModel.away.getName())){
            View viewAway =
                LayoutInflater.from(getContext()).inflate(R.layout.view_lineup_formation, null);
            LinearLayout tvEndHome = (LinearLayout) viewAway;
            TextView tv2 = (TextView) viewAway.findViewById(R.id.tv_1);
            tv2.setText(mTeamModel.away.getName());
            tvEndHome.setVisibility(View.VISIBLE);
            viewAway.setTag("away_formation");
            mLineupsView.addView(viewAway);
        }
    }

    /**
     * Hides the whole description row when both texts are empty. Otherwise exactly one TextView
     * gets weight 1 and width 0 to take the spare space: the only one present, or, when both are
     * present, the location if its text is longer and the umpire otherwise. For example, a
     * 20-character court and an 8-character referee stretch the location, while equal lengths
     * stretch the umpire.
     */
    private void showVenue(String courtName, String referrer) {
        if (TextUtils.isEmpty(courtName) && TextUtils.isEmpty(referrer)) {
            mDescLayout.setVisibility(View.GONE);
            return;
        }
        // court and referee
        if (TextUtils.isEmpty(courtName)) { // only referee
            LinearLayout.LayoutParams uLp = (LinearLayout.LayoutParams) mUmpireTv.getLayoutParams();
            uLp.weight = 1;
            uLp.width = 0;
            mUmpireTv.setLayoutParams(uLp);
        } else if (TextUtils.isEmpty(referrer)) { // only court name
            LinearLayout.LayoutParams uLp = (LinearLayout.LayoutParams) mLocationTv.getLayoutParams();
            uLp.weight = 1;
            uLp.width = 0;
            mLocationTv.setLayoutParams(uLp);
        } else { // referee and court name
            if (courtName.length() > referrer.length()) {
                LinearLayout.LayoutParams uLp = (LinearLayout.LayoutParams) mLocationTv.getLayoutParams();
                uLp.weight = 1;
                uLp.width = 0;
                mLocationTv.setLayoutParams(uLp);
            } else {
                LinearLayout.LayoutParams uLp = (LinearLayout.LayoutParams) mUmpireTv.getLayoutParams();
                uLp.weight = 1;
                uLp.width = 0;
                mUmpireTv.setLayoutParams(uLp);
            }
        }
        mDescLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(courtName)) {
            // An empty text is set GONE and never set back to VISIBLE here, so a later call with
            // both values would still leave it hidden.
            mLocationTv.setVisibility(View.GONE);
        } else {
            mLocationTv.setText(courtName);
        }
        if (TextUtils.isEmpty(referrer)) {
            mUmpireTv.setVisibility(View.GONE);
        } else {
            mUmpireTv.setText(referrer);
        }

    }

    /**
     * For each non-null player, adds one item view, then gathers that player's events into at most
     * two overlay views, one top-right and one bottom-right, positioned at the player's
     * coordinates. Each overlay is added after the player's item view, once all that player's
     * events have been processed. A null list adds nothing.
     */
    private void showStartPlayer(List<LineupPersonModel> players, String side) {
        if (players == null) return;
        for (int i = 0; i < players.size(); i++) {
            LineupPersonModel person = players.get(i);
            if (person == null) continue;
            // The side string is written into the model itself before the item view reads it in
            // setData.
            person.place = side;
            LineupsItemView v = (LineupsItemView) LayoutInflater.from(getContext()).inflate(R.layout.item_lineup_player, null);
            v.setData(person);
            mLineupsView.addView(v);
            List<EventModel> events = person.events;
            if (events != null && events.size() > 0) {
                View lineupsEventViewTR = null;
                View lineupsEventViewBR = null;
                for (EventModel event : events) {
                    if (event == null) continue;
                    // Events without a code are skipped before they can create an overlay.
                    if (TextUtils.isEmpty(event.code)) continue;
                    if (event.isRightTopEvent()) {
                        if (lineupsEventViewTR == null) {
                            lineupsEventViewTR = LayoutInflater.from(getContext()).inflate(R.layout.view_lineups_event, null);
                        }
                        LineupsEventView uView = (LineupsEventView) lineupsEventViewTR;
                        // Event position 1 marks the top-right overlay and 2 the bottom-right;
                        // position and side are set again for every event, with the same values
                        // each time.
                        uView.setEventPosition(1);
                        uView.setPosition(person.getPositionX(), person.getPositionY());
                        uView.setPlace(side);
                        View contentView = null;
                        // Show type 2 adds an icon with a minute label and type 1 an icon only;
                        // any other type leaves contentView null, but the overlay created above is
                        // still kept and later added, possibly without children.
                        if (event.getShowType() == 2) {
                            contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_lineup_img_time, null);
                            LocaleTextView tvTime = (LocaleTextView) contentView.findViewById(R.id.tv_time);
                            if (!TextUtils.isEmpty(event.minute)) {
                                // Minute "90" with extra "3" renders as 90'+3'; an extra of "0" or
                                // empty renders as 90'; an empty minute leaves the label blank.
                                if (!TextUtils.isEmpty(event.minute_extra) && !event.minute_extra.equals("0")) {
                                    tvTime.setText().addText(event.minute).addText("'").addText("+").addText(event.minute_extra).addText("'");
                                } else {
                                    tvTime.setText().addText(event.minute).addText("'");
                                }
                            } else {
                                tvTime.setText("");
                            }
                        } else if (event.getShowType() == 1) {
                            contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_lineup_img, null);
                        }
                        if (contentView != null) {
                            UnifyImageView imageView = (UnifyImageView) contentView.findViewById(R.id.img);
                            imageView.setImageURI(CommonUtils.toImageUri(event.logo));
                            uView.addView(contentView);
                        }
                    } else if (event.isRightBottomEvent()) {
                        if (lineupsEventViewBR == null) {
                            lineupsEventViewBR = LayoutInflater.from(getContext()).inflate(R.layout.view_lineups_event, null);
                        }
                        LineupsEventView uView = (LineupsEventView) lineupsEventViewBR;
                        uView.setEventPosition(2);
                        uView.setPosition(person.getPositionX(), person.getPositionY());
                        uView.setPlace(side);
                        // Bottom-right events always use the icon-only layout, whatever their show
                        // type.
                        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_lineup_img, null);
                        UnifyImageView imageView = (UnifyImageView) contentView.findViewById(R.id.img);
                        imageView.setImageURI(CommonUtils.toImageUri(event.logo));
                        uView.addView(contentView);
                    }
                }
                if (lineupsEventViewTR != null) {
                    mLineupsView.addView(lineupsEventViewTR);
                }
                if (lineupsEventViewBR != null) {
                    mLineupsView.addView(lineupsEventViewBR);
                }
            }
        }
    }

    @Override
    public void showViews(LineupMatchPersonModel data) {
        // With no payload nothing changes, so the empty view keeps whatever state it had.
        if(data==null || data.data==null) return;

        showVenue(data.data.venue, data.data.getReferrerName());
        String weather = data.data.weather;
        String temperature = data.data.temperature;
        // The weather row reuses the team-row layout, with weather in tv_1 and temperature in
        // tv_2, and right-aligns both; a missing value leaves its TextView with the layout's own
        // text.
        if (!TextUtils.isEmpty(weather) || !TextUtils.isEmpty(temperature)) {
            View viewHome =
                LayoutInflater.from(getContext()).inflate(R.layout.view_lineup_formation, null);
            LinearLayout tvStart = (LinearLayout) viewHome;
            TextView tv1 = (TextView) viewHome.findViewById(R.id.tv_1);
            TextView tv2 = (TextView) viewHome.findViewById(R.id.tv_2);
            LinearLayout.LayoutParams tvStartLayout = (LinearLayout.LayoutParams) tv1.getLayoutParams();
            LinearLayout.LayoutParams tvEidLayout = (LinearLayout.LayoutParams) tv2.getLayoutParams();
            // The chained assignment gives both text views right gravity within their
            // LinearLayout.
            tvStartLayout.gravity = tvEidLayout.gravity = Gravity.RIGHT;
            tv1.setLayoutParams(tvStartLayout);
            tv2.setLayoutParams(tvEidLayout);
            if (!TextUtils.isEmpty(weather)) {
                tv1.setText(weather);
            }
            if (!TextUtils.isEmpty(temperature)) {
                tv2.setText(temperature);
            }
            tvStart.setVisibility(View.VISIBLE);
            viewHome.setTag("weather");
            mLineupsView.addView(viewHome);
        }
        String homeFormation = data.data.getHomeFormation();
        String awayFormation = data.data.getAwayFormation();
        if (!TextUtils.isEmpty(homeFormation)) {
            // Works only if onShowTeam already added the tagged row; without it the formation is
            // dropped without any error.
            View view = mLineupsView.findViewWithTag("home_formation");
            if (view != null) {
                LocaleTextView tvFormation = (LocaleTextView) view.findViewById(R.id.tv_2);
                tvFormation.setText(homeFormation);
            }
        }
        if (!TextUtils.isEmpty(awayFormation)) {
            View view = mLineupsView.findViewWithTag("away_formation");
            if (view != null) {
                LocaleTextView tvFormation = (LocaleTextView) view.findViewById(R.id.tv_2);
                tvFormation.setText(awayFormation);
            }
        }
        if(data.data==null){
            mEmptyView.showNothingData(0,getActivity().getString(R.string.line_up_not_confirmed),null);
            return;
        }

        // Empty state shows when both sides are null, or when both are present and each has no
        // starters and no subs. If only one side is null this test is false and the else branch
        // below runs, passing null lists for the missing side.
        if (((data.data.home == null && data.data.away == null) ||
            (
                (data.data.home != null &&
                	((data.data.home.sub==null||data.data.home.sub.isEmpty()) && (data.data.home.start==null||data.data.home.start.isEmpty()))) &&
                (data.data.away != null &&
                    ((data.data.away.sub==null||data.data.away.sub.isEmpty()) && (data.data.away.start==null||data.data.away.start.isEmpty())))))
            ) {
            mEmptyView.showNothingData(0, getActivity().getString(R.string.line_up_not_confirmed), null);
        } else {
            // The pitch view is used only when the presenter's checkPerson accepts the data and
            // isDisplay() is true; otherwise starters go to the fallback list.
            boolean result = getMvpPresenter().checkPerson(data.data);
            if (data.data.isDisplay() && result) {
                mLineupsView.setVisibility(View.VISIBLE);
                showStartPlayer(data.data.home == null ? null : data.data.home.start, "home");
                showStartPlayer(data.data.away == null ? null : data.data.away.start, "away");
            } else {
                mLineupsView.setVisibility(View.GONE);
                //显示fakeListView
                mFakeLayoutList.setVisibility(View.VISIBLE);
                // The fallback list is built by the presenter from mTeamModel and both starter
                // lists, with null passed for a missing side.
                TournamentFakeAdapter adapter = new TournamentFakeAdapter(getActivity(),
                    getMvpPresenter().buildLineups(mTeamModel, data.data.home == null ? null : data.data.home.start,
                        data.data.away == null ? null : data.data.away.start));
                mFakeListStart.setAdapter(adapter);
            }

            //显示替補球員名單
            TournamentFakeAdapter adapter = new TournamentFakeAdapter(getActivity(),
                getMvpPresenter().buildLineups(mTeamModel, data.data.home == null ? null : data.data.home.sub,
                    data.data.away == null ? null : data.data.away.sub));
            // Substitutes are listed the same way in both branches, so they appear whether
            // starters went to the pitch or to the list.
            mFakeListSub.setAdapter(adapter);
            // Hides the loading or empty state only after the content is in place.
            mEmptyView.show(false);
        }
    }

    @Override
    public void onEmpty() {
        // Passes no image (0) and no button text (null), so only the not-confirmed message is
        // shown.
        mEmptyView.showNothingData(0, getActivity().getString(R.string.line_up_not_confirmed), null);
    }

    @Override
    public void onError(VolleyError volleyError) {
        String errorMsg = "";
        // The message comes first from the server's error entity; a parsing exception is printed
        // and ignored, and an empty message falls back to the network-disabled or request-failed
        // string.
        try{
            ErrorEntity entity = CommonUtils.getErrorEntity(volleyError);
            if(null != entity && !TextUtils.isEmpty(entity.getMessage())){
                errorMsg = entity.getMessage();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(errorMsg)){
            errorMsg = CommonUtils.isNetworkError(volleyError)?getString(R.string.network_disable):getString(R.string.request_fail);
        }
        // Unlike the other empty states, this one gets an image and a retry label, and the click
        // listener below makes that retry work.
        mEmptyView.showNothingData(R.drawable.no_network, errorMsg, getString(R.string.refresh_retry));
        mEmptyView.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The retry calls the presenter directly rather than lazyLoad, so the isLoaded
                // guard does not stop it.
                mEmptyView.show(true);
                getMvpPresenter().requestLineup(mMatchId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
