/*
 * Renders one text-live match event row (a goal, a card, a substitution, a special event or a
 * plain event), and each kind has its own setup method that reads a TextLiveGoalModel. Every setup
 * method sets the icon, colours, time, title, team and score badge. It then calls setupPersonView
 * for the player lines and showGifView for the attached image. Both of these rebuild layout
 * constraints by cloning the live layout into applyConstraintSet, editing that set and applying
 * it, so a rebind inherits earlier edits unless resetConstraintSet, captured after inflation, is
 * applied first. Taps act on String tags written during binding, and onClick turns them into
 * navigation intents or a GIF load.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.imageloader.progress.CircleProgressView;
import com.quaderel.news.imageloader.progress.ProgressListener;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.match.model.TextLiveGoalModel;
import com.quaderel.news.match.model.TextLiveGoalModel.ImagesEntity;
import com.quaderel.news.match.model.TextLiveGoalModel.PlayerRefEntity;
import com.quaderel.news.match.model.TextLiveGoalModel.TeamEntity;
import com.quaderel.news.match.model.preview.TeamInfoModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.scheme.ShowPicSchemer;

/**
 * Child views are looked up only in onFinishInflate, so this view must be inflated from XML; a
 * view built only through a constructor keeps every child field null and the setup methods would
 * fail on it.
 */
public class TextLiveGoalView extends ConstraintLayout implements View.OnClickListener {

    public ImageView gifMarkView;
    public UnifyImageView gifView;
    public ImageView gifBgView;
    public Space space4View;
    public Space space3View;
    public UnifyImageView eventPersonIconView;
    private String mDefaultColor = "#2d2f32";
    /**
     * Working set for layout edits: each edit clones the current layout into it first, so its
     * contents only matter for one clone, edit and apply step.
     */
    private ConstraintSet applyConstraintSet = new ConstraintSet();
    /**
     * Snapshot of the constraints, margins and child visibilities as inflated; applying it undoes
     * earlier edits made through applyConstraintSet.
     */
    private ConstraintSet resetConstraintSet = new ConstraintSet();
    public ImageView bgView;
    public TextView eventDescView;
    public TextView eventPerson1NameView;
    public TextView eventPersonNameView;
    public ImageView eventNameBgView;
    public TextView scopeTextView;
    public Space spaceView;
    public UnifyImageView scopeTeamBView;
    public UnifyImageView scopeTeamAView;
    public Space space2View;
    public Space space1View;
    public ImageView scopeBgView;
    public TextView teamNameView;
    public TextView eventNameView;
    public TextView timeView;
    public ImageView eventTypeView;
    public ImageView eventTypeBgView;
    public ImageView lineView;
    public ImageView gifPlayView;
    public ImageView line3View;
    /**
     * Shows download percent while the full GIF is fetched after the play button is tapped.
     */
    public CircleProgressView circleProgressView;

    public TextLiveGoalView(Context context) {
        this(context, null);
    }


    public TextLiveGoalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextLiveGoalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gifMarkView = findViewById(R.id.gif_mark);
        gifView = findViewById(R.id.gif);
        gifBgView = findViewById(R.id.gif_bg);
        space4View = findViewById(R.id.space4);
        space3View = findViewById(R.id.space3);
        eventDescView = findViewById(R.id.event_desc);
        eventPerson1NameView = findViewById(R.id.event_person_1_name);
        eventPersonNameView = findViewById(R.id.event_person_name);
        eventPersonIconView = findViewById(R.id.event_person_icon);
        eventNameBgView = findViewById(R.id.event_name_bg);
        scopeTextView = findViewById(R.id.scope_text);
        spaceView = findViewById(R.id.space);
        scopeTeamBView = findViewById(R.id.scope_team_b);
        scopeTeamAView = findViewById(R.id.scope_team_a);
        space2View = findViewById(R.id.space2);
        space1View = findViewById(R.id.space1);
        scopeBgView = findViewById(R.id.scope_bg);
        teamNameView = findViewById(R.id.team_name);
        eventNameView = findViewById(R.id.event_name);
        timeView = findViewById(R.id.time);
        eventTypeView = findViewById(R.id.event_type);
        eventTypeBgView = findViewById(R.id.event_type_bg);
        lineView = findViewById(R.id.line);
        gifPlayView = findViewById(R.id.gif_play);
        line3View = findViewById(R.id.line3);
        bgView = findViewById(R.id.text_live_bg);
        circleProgressView = findViewById(R.id.progressView);
        // Only these five children get this listener; onClick tells them apart by id and acts only
        // when binding left a non-empty String tag on the tapped view.
        eventPersonIconView.setOnClickListener(this);
        eventPerson1NameView.setOnClickListener(this);
        eventPersonNameView.setOnClickListener(this);
        gifView.setOnClickListener(this);
        gifPlayView.setOnClickListener(this);
        // Taken here, before any setup method edits the layout, so resetConstraintSet keeps the
        // inflated arrangement; the applyConstraintSet clone is replaced before each later use.
        resetConstraintSet.clone(this);
        applyConstraintSet.clone(this);

    }

    @Override
    public void onClick(View v) {
        // Tags are written per bind: player views carry a player scheme, gif carries the origin
        // image URL and gif_play the GIF URL. Views whose tag was cleared, for example when there
        // is no second player, do nothing.
        if (v.getTag() != null && v.getTag() instanceof String) {
            String value = (String) v.getTag();
            if (!TextUtils.isEmpty(value)) {
                if (R.id.event_person_name == v.getId() || R.id.event_person_1_name == v.getId() || R.id.event_person_icon == v.getId()) {
                    // The scheme string is handed to SchemeDispatcher; a null intent means no
                    // activity is started.
                    Intent intent = SchemeDispatcher.dealScheme(getContext(), value, null, true);
                    if (intent != null) {
                        getContext().startActivity(intent);
                    }
                }else if (R.id.gif ==v.getId()) {
                    // Opens the picture viewer with the origin URL, not the thumbnail that gifView
                    // displays.
                    Intent intent = new ShowPicSchemer.Builder().addUrl(value).build().buildIntent(getContext());
                    if (intent != null) {
                        getContext().startActivity(intent);
                    }
                } else if(v.getId()== R.id.gif_play){
                  // The loaded GIF replaces the thumbnail in gifView, and the play button is
                  // hidden so it can't be tapped twice; the next bind through showGifView shows it
                  // again for a GIF.
                  loadGif(value);
                  gifPlayView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setupYellowView(TextLiveGoalModel model) {
        setupColorView(model, 0);
    }

    public void setupRedView(TextLiveGoalModel model) {
        setupColorView(model, 1);
    }

    public void setupSecondYellowView(TextLiveGoalModel model) {
        setupColorView(model, 2);
    }


    /**
     * @param model
     * @param type  0 黄色  1红色 2二次黄色
     */
    public void setupColorView(final TextLiveGoalModel model, int type) {
        // A null model returns early and leaves the view showing whatever the previous bind
        // displayed; the other setup methods do the same.
        if (model == null) {
            return;
        }
        // Only setupGoalView shows the highlighted background; every other event style hides it.
        bgView.setVisibility(GONE);
        // Icon: 0 gives yellow, 1 red, and any other value second yellow. Text colour: 0 gives
        // yellow and any other value red, so type 2 shows the second-yellow icon with red title
        // and team text.
        eventTypeView.setBackgroundResource(type == 0 ? R.drawable.icon_yellow : (type == 1 ? R.drawable.icon_red : R.drawable.icon_second_yellow));
        eventNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        eventNameView.setTextColor(type == 0 ? getResources().getColor(R.color.textlive_yellow) : getResources().getColor(R.color.textlive_red));
        eventDescView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
        timeView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
        // TextUtils.isEmpty covers both null and zero length; either hides the time view with
        // GONE, so it takes no space.
        if (TextUtils.isEmpty(model.time)) {
            timeView.setVisibility(GONE);
        } else {
            timeView.setVisibility(VISIBLE);
            timeView.setText(model.time);
        }
        eventNameView.setText(model.title);
        TeamEntity teamEntity = model.team;
        if (teamEntity != null) {
            // The team name is wrapped in parentheses, so the name Home shows as (Home); without a
            // team the text is cleared so the previous row's team does not linger.
            teamNameView.setText("(" + teamEntity.name + ")");
            teamNameView.setTextColor(type == 0 ? getResources().getColor(R.color.textlive_yellow) : getResources().getColor(R.color.textlive_red));
        } else {
            teamNameView.setText("");
        }

        // Cards have no score badge; INVISIBLE rather than GONE keeps the badge's space in the
        // layout.
        scopeTextView.setText("");
        scopeTeamAView.setImageURI("");
        scopeTeamBView.setImageURI("");
        scopeTextView.setVisibility(View.INVISIBLE);
        scopeTeamAView.setVisibility(View.INVISIBLE);
        scopeTeamBView.setVisibility(View.INVISIBLE);
        scopeBgView.setVisibility(View.INVISIBLE);
        // Style 2 gives plain player lines without an icon or arrow drawables, and it also
        // re-anchors event_desc.
        setupPersonView(model, 2);
        eventDescView.setText(model.content);
        // Runs after setupPersonView because both rebuild constraints from the current layout;
        // showGifView then attaches line3 under either the description or the image.
        showGifView(model);
        // line3 is shown for every style except goals, which set it INVISIBLE.
        line3View.setVisibility(VISIBLE);
    }

    public void setupSpecialView(final TextLiveGoalModel model) {
        if (model == null) {
            return;
        }
        // A type of penalty_missed gets the saved-penalty icon; every other special type,
        // including a null type, gets the end icon.
        if ("penalty_missed".equals(model.type)) {  //未进球
            eventTypeView.setBackgroundResource(R.drawable.icon_penalty_saved);
        } else {
            eventTypeView.setBackgroundResource(R.drawable.icon_text_live_end);
        }
        bgView.setVisibility(GONE);
        eventNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        eventNameView.setTextColor(getResources().getColor(R.color.title));
        eventDescView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
        timeView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
        if (TextUtils.isEmpty(model.time)) {
            timeView.setVisibility(GONE);
        } else {
            timeView.setVisibility(VISIBLE);
            timeView.setText(model.time);
        }
        eventNameView.setText(model.title);
        teamNameView.setText("");
        scopeTextView.setText("");
        scopeTeamAView.setImageURI("");
        scopeTeamBView.setImageURI("");
        scopeTextView.setVisibility(View.INVISIBLE);
        scopeTeamAView.setVisibility(View.INVISIBLE);
        scopeTeamBView.setVisibility(View.INVISIBLE);
        scopeBgView.setVisibility(View.INVISIBLE);
        // These hides are provisional: setupPersonView runs afterwards and shows the name views
        // again when player_ref1 is present.
        eventPersonIconView.setVisibility(GONE);
        eventPersonNameView.setVisibility(GONE);
        eventPerson1NameView.setVisibility(GONE);
        eventNameBgView.setVisibility(GONE);
        eventDescView.setText(model.content);
        setupPersonView(model, 2);
        showGifView(model);
        line3View.setVisibility(VISIBLE);
    }

    public void setupNormalView(final TextLiveGoalModel model) {
        if (model == null) {
            return;
        }
        // Normal events take the neutral icon and the substitution colour for the title, with the
        // team in the description colour.
        eventTypeView.setBackgroundResource(R.drawable.icon_match_normal);
        bgView.setVisibility(GONE);
        eventNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        eventNameView.setTextColor(getResources().getColor(R.color.textlive_subtitution));
        eventDescView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
        timeView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
        if (TextUtils.isEmpty(model.time)) {
            timeView.setVisibility(GONE);
        } else {
            timeView.setVisibility(VISIBLE);
            timeView.setText(model.time);
        }
        eventNameView.setText(model.title);
        TeamEntity teamEntity = model.team;
        if (teamEntity != null) {
            teamNameView.setText("(" + teamEntity.name + ")");
            teamNameView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
        } else {
            teamNameView.setText("");
        }

        scopeTextView.setText("");
        scopeTeamAView.setImageURI("");
        scopeTeamBView.setImageURI("");
        scopeTextView.setVisibility(View.INVISIBLE);
        scopeTeamAView.setVisibility(View.INVISIBLE);
        scopeTeamBView.setVisibility(View.INVISIBLE);
        scopeBgView.setVisibility(View.INVISIBLE);
        eventPersonIconView.setVisibility(GONE);
        eventPersonNameView.setVisibility(GONE);
        eventPerson1NameView.setVisibility(GONE);
        eventNameBgView.setVisibility(GONE);
        eventDescView.setText(model.content);
        // As in setupSpecialView, setupPersonView decides the final visibility of the player views
        // hidden above.
        setupPersonView(model, 2);
        showGifView(model);
        line3View.setVisibility(VISIBLE);
    }

    /**
     * 替补
     *
     * @param model
     */
    public void setupSubstitutionView(final TextLiveGoalModel model) {
        if (model == null) {
            return;
        }
        eventTypeView.setBackgroundResource(R.drawable.icon_substitution);
        // Restores the inflated constraints and visibilities before anything else is set. Edits
        // from an earlier bind, such as the goal style's 10 dp top margin on event_desc, are
        // dropped, and the visibility changes below are not overwritten by the reset.
        resetConstraintSet.applyTo(this);
        bgView.setVisibility(GONE);
        eventNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        eventNameView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
        eventDescView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
        timeView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
        if (TextUtils.isEmpty(model.time)) {
            timeView.setVisibility(GONE);
        } else {
            timeView.setVisibility(VISIBLE);
            timeView.setText(model.time);
        }
        eventNameView.setText(model.title);
        TeamEntity teamEntity = model.team;
        if (teamEntity != null) {
            teamNameView.setText("(" + teamEntity.name + ")");
            teamNameView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
        } else {
            teamNameView.setText("");
        }
        scopeTextView.setText("");
        scopeTeamAView.setImageURI("");
        scopeTeamBView.setImageURI("");
        scopeTextView.setVisibility(View.INVISIBLE);
        scopeTeamAView.setVisibility(View.INVISIBLE);
        scopeTeamBView.setVisibility(View.INVISIBLE);
        scopeBgView.setVisibility(View.INVISIBLE);
        // Style 1 gives player_ref1 the in arrow and player_ref2 the out arrow.
        setupPersonView(model, 1);
        eventDescView.setText(model.content);
        showGifView(model);
        line3View.setVisibility(VISIBLE);
    }


    /**
     * Fills the one or two player lines and re-anchors event_desc for a style: 0 is goal (icon,
     * white name, assist line), 1 is substitution (in and out arrows) and 2 covers every other
     * event. Each branch changes visibilities before cloning the layout into applyConstraintSet,
     * because clone captures child visibility and applyTo writes it back; cloning first would
     * revert those changes.
     */
    private void setupPersonView(final TextLiveGoalModel model, final int style) {
        // style 0 Goal Style 1 Substitution style  2 Card(yellow ,red ,second yellow card, normal event, special event
        PlayerRefEntity playerRefEntity1 = model.player_ref1;
        final PlayerRefEntity playerRefEntity2 = model.player_ref2;
        // Clears drawables and tags left by an earlier bind. Without this, a card row rebound
        // after a substitution would keep the arrows, and a tap would open the old player's
        // scheme.
        eventPersonNameView.setCompoundDrawables(null, null, null, null);
        eventPerson1NameView.setCompoundDrawables(null, null, null, null);
        eventPersonNameView.setTag(null);
        eventPersonIconView.setTag(null);
        eventPerson1NameView.setTag(null);
        if (playerRefEntity1 != null) {
            if (style == 0) { // 显示ICON  goal
                eventPersonNameView.setTextColor(getResources().getColor(R.color.white));
                // In goal style the second line shows only player_ref2's name, with no shirt
                // number, in smaller green non-bold text.
                eventPerson1NameView.setTextColor(Color.parseColor("#6fec8c"));
                eventPerson1NameView.setTypeface(Typeface.DEFAULT);
                eventPerson1NameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                eventNameBgView.setVisibility(VISIBLE);
                eventPersonIconView.setVisibility(VISIBLE);
                eventPersonNameView.setVisibility(VISIBLE);
                eventPersonIconView.setImageURI(CommonUtils.getImageUrl(playerRefEntity1.logo));
                // The label is the shirt number, a dot and the name: shirt_number 9 with name N
                // gives 9.N.
                eventPersonNameView.setText(playerRefEntity1.shirt_number + "." + playerRefEntity1.name);
                eventPersonIconView.setTag(playerRefEntity1.scheme);
                eventPersonNameView.setTag(playerRefEntity1.scheme);
                if (model.player_ref2 != null) {
                    eventPerson1NameView.setText(model.player_ref2.name);
                    eventPerson1NameView.setVisibility(View.VISIBLE);
                    eventPerson1NameView.setTag(model.player_ref2.scheme);
                } else {
                    eventPerson1NameView.setVisibility(View.GONE);
                }
                // Only event_desc's top margin changes here (10 dp). The inflated anchors stay,
                // since setupGoalView, the only caller of style 0, applied resetConstraintSet just
                // before.
                applyConstraintSet.clone(this);
                applyConstraintSet.setMargin(R.id.event_desc, ConstraintSet.TOP, CommonUtils.dip2px(getContext(), 10));
                applyConstraintSet.applyTo(this);
            } else {
                eventNameBgView.setVisibility(GONE);
                eventPersonIconView.setVisibility(GONE);
                eventPersonNameView.setVisibility(VISIBLE);
                eventPersonNameView.setText(playerRefEntity1.shirt_number + "." + playerRefEntity1.name);
                // The icon stays GONE in this branch but still gets the scheme tag; it can't be
                // tapped while hidden.
                eventPersonIconView.setTag(playerRefEntity1.scheme);
                eventPersonNameView.setTag(playerRefEntity1.scheme);
                if (style == 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.text_live_substitution_in);
                    drawable.setBounds(0, 0, CommonUtils.dip2px(getContext(), 14), CommonUtils.dip2px(getContext(), 14));//必须设置图片大小，否则不显示
                    eventPersonNameView.setCompoundDrawables(drawable, null, null, null);
                    eventPersonNameView.setCompoundDrawablePadding(CommonUtils.dip2px(getContext(), 7));
                }
                // Without player_ref2 the second line is GONE, and its tag, cleared above, stays
                // null so it ignores taps.
                if (playerRefEntity2 != null) {
                    eventPerson1NameView.setVisibility(VISIBLE);
                    eventPerson1NameView.setText(playerRefEntity2.shirt_number + "." + playerRefEntity2.name);
                    eventPerson1NameView.setTag(playerRefEntity2.scheme);
                    if (style == 1) {
                        Drawable drawable = getResources().getDrawable(R.drawable.text_live_substitution_out);
                        drawable.setBounds(0, 0, CommonUtils.dip2px(getContext(), 14), CommonUtils.dip2px(getContext(), 14));//必须设置图片大小，否则不显示
                        eventPerson1NameView.setCompoundDrawables(drawable, null, null, null);
                        eventPerson1NameView.setCompoundDrawablePadding(CommonUtils.dip2px(getContext(), 7));
                    }
                } else {
                    eventPerson1NameView.setVisibility(View.GONE);
                }
                eventPersonNameView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
                eventPerson1NameView.setTextColor(getResources().getColor(R.color.textlive_evnt_desc));
                // Undoes the normal 11 dp typeface and size that goal style sets, so these styles
                // always show the second name bold at 13 dp.
                eventPerson1NameView.setTypeface(Typeface.DEFAULT_BOLD);
                eventPerson1NameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // Builds a vertical stack (event_name, event_person_name, event_person_1_name,
                // event_desc), each start-aligned to the view above it with zero side margins.
                applyConstraintSet.clone(this);
                applyConstraintSet.setMargin(R.id.event_person_name, ConstraintSet.LEFT, 0);
                applyConstraintSet.setMargin(R.id.event_person_name, ConstraintSet.START, 0);
                applyConstraintSet.connect(R.id.event_person_name, ConstraintSet.START, R.id.event_name, ConstraintSet.START);
                applyConstraintSet.connect(R.id.event_person_name, ConstraintSet.TOP, R.id.event_name, ConstraintSet.BOTTOM);
                applyConstraintSet.connect(R.id.event_person_name, ConstraintSet.BOTTOM, R.id.event_person_1_name, ConstraintSet.TOP);
                applyConstraintSet.setMargin(R.id.event_person_1_name, ConstraintSet.LEFT, 0);
                applyConstraintSet.setMargin(R.id.event_person_1_name, ConstraintSet.START, 0);
                applyConstraintSet.connect(R.id.event_person_1_name, ConstraintSet.START, R.id.event_person_name, ConstraintSet.START);
                applyConstraintSet.connect(R.id.event_person_1_name, ConstraintSet.TOP, R.id.event_person_name, ConstraintSet.BOTTOM);
                applyConstraintSet.connect(R.id.event_person_1_name, ConstraintSet.BOTTOM, R.id.event_desc, ConstraintSet.BOTTOM);
                applyConstraintSet.connect(R.id.event_desc, ConstraintSet.TOP, R.id.event_person_1_name, ConstraintSet.BOTTOM);
                // Gaps are 5 dp above the first name and 3 dp above the second name and the
                // description, converted by CommonUtils.dip2px.
                applyConstraintSet.setMargin(R.id.event_desc, ConstraintSet.TOP, CommonUtils.dip2px(getContext(), 3));
                applyConstraintSet.setMargin(R.id.event_person_name, ConstraintSet.TOP, CommonUtils.dip2px(getContext(), 5));
                applyConstraintSet.setMargin(R.id.event_person_1_name, ConstraintSet.TOP, CommonUtils.dip2px(getContext(), 3));
                applyConstraintSet.applyTo(this);
            }
        } else {
            // With no first player every player view is hidden, even when player_ref2 exists, and
            // event_desc is re-anchored according to whether a title is shown.
            eventPersonIconView.setVisibility(GONE);
            eventPersonNameView.setVisibility(GONE);
            eventPerson1NameView.setVisibility(GONE);
            eventNameBgView.setVisibility(GONE);
            // With an empty title, event_desc moves up to the top of event_type_bg with a 6 dp
            // margin to fill the empty title line; otherwise it sits 3 dp under event_name.
            if (TextUtils.isEmpty(model.title)) {
                applyConstraintSet.clone(this);
                applyConstraintSet.connect(R.id.event_desc, ConstraintSet.TOP, R.id.event_type_bg, ConstraintSet.TOP);
                applyConstraintSet.setMargin(R.id.event_desc, ConstraintSet.TOP, CommonUtils.dip2px(getContext(), 6));
                applyConstraintSet.applyTo(this);
            } else {
                applyConstraintSet.clone(this);
                applyConstraintSet.connect(R.id.event_desc, ConstraintSet.TOP, R.id.event_name, ConstraintSet.BOTTOM);
                applyConstraintSet.setMargin(R.id.event_desc, ConstraintSet.TOP, CommonUtils.dip2px(getContext(), 3));
                applyConstraintSet.applyTo(this);
            }
        }

    }

    /**
     * Binds a goal row with a highlighted background, white text, an optional score badge with
     * both team logos, and goal-style player lines; teamHomeModel and teamAwayModel only supply
     * the logos and may be null.
     */
    public void setupGoalView(final TextLiveGoalModel model, TeamInfoModel teamHomeModel, TeamInfoModel teamAwayModel) {
        if (model == null) {
            return;
        }
        // A switch on a String calls hashCode on it, so model.type must be non-null here; an
        // unknown type falls back to the goal icon.
        switch (model.type) {
            case "goal":   //进球
                eventTypeView.setBackgroundResource(R.drawable.icon_goal);
                break;
            case "own_goal": //乌龙
                eventTypeView.setBackgroundResource(R.drawable.icon_own_goal);
                break;
            case "penalty": //点球
                eventTypeView.setBackgroundResource(R.drawable.icon_penalty);
                break;
            default:
                eventTypeView.setBackgroundResource(R.drawable.icon_goal);
                break;
        }
        // Applied before the visibility changes below, because applying a ConstraintSet also sets
        // each child's visibility back to the inflated snapshot.
        resetConstraintSet.applyTo(this);
        bgView.setVisibility(VISIBLE);
        bgView.setImageResource(R.drawable.text_live_item_bg);
        eventNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        eventNameView.setTextColor(getResources().getColor(R.color.white));
        eventDescView.setTextColor(getResources().getColor(R.color.white));
        timeView.setTextColor(getResources().getColor(R.color.white));
        if (TextUtils.isEmpty(model.time)) {
            timeView.setVisibility(GONE);
        } else {
            timeView.setVisibility(VISIBLE);
            timeView.setText(model.time);
        }
        eventNameView.setText(model.title);
        TeamEntity teamEntity = model.team;
        if (teamEntity != null) {
            teamNameView.setText("(" + teamEntity.name + ")");
            teamNameView.setTextColor(getResources().getColor(R.color.white));
        } else {
            teamNameView.setText("");
        }

        // The badge appears only with a non-empty score. A missing or empty logo still passes an
        // empty path through getImageUrl, so the previous row's logo URI is replaced.
        if (!TextUtils.isEmpty(model.score)) {
            scopeTextView.setText(model.score);
          if( teamHomeModel!=null&&!TextUtils.isEmpty(teamHomeModel.logo)){
                scopeTeamAView.setImageURI(CommonUtils.getImageUrl(teamHomeModel.logo));
            }else{
                scopeTeamAView.setImageURI(CommonUtils.getImageUrl(""));
            }
            if( teamAwayModel!=null&&!TextUtils.isEmpty(teamAwayModel.logo)){
                scopeTeamBView.setImageURI(CommonUtils.getImageUrl(teamAwayModel.logo));
            }else{
                scopeTeamBView.setImageURI(CommonUtils.getImageUrl(""));
            }

            scopeTextView.setVisibility(View.VISIBLE);
            scopeTeamAView.setVisibility(View.VISIBLE);
            scopeTeamBView.setVisibility(View.VISIBLE);
            scopeBgView.setVisibility(View.VISIBLE);
        } else {
            scopeTextView.setText("");
            scopeTeamAView.setImageURI("");
            scopeTeamBView.setImageURI("");
            scopeTextView.setVisibility(View.INVISIBLE);
            scopeTeamAView.setVisibility(View.INVISIBLE);
            scopeTeamBView.setVisibility(View.INVISIBLE);
            scopeBgView.setVisibility(View.INVISIBLE);
        }
        // Style 0 only adjusts event_desc's top margin and relies on the reset applied above for
        // the anchors.
        setupPersonView(model, 0);
        eventDescView.setText(model.content);
        showGifView(model);
        // Goals keep line3 INVISIBLE: hidden, but unlike GONE it still takes its space.
        line3View.setVisibility(INVISIBLE);
    }

    /**
     * Shows only the first entry of model.images, and only when it has a non-empty thumb; any
     * other case hides the whole image group. A GIF origin also shows the mark and play button.
     * Returns whether an image is shown.
     */
    private boolean showGifView(TextLiveGoalModel model) {
        gifView.setTag(null);
        gifPlayView.setTag(null);
        boolean showGif = false;
        if (model.images != null && !model.images.isEmpty()) {
            ImagesEntity imagesEntity = model.images.get(0);
            if (imagesEntity != null && !TextUtils.isEmpty(imagesEntity.thumb)) {
                // GIF detection looks at origin, while the check that decides whether anything is
                // shown looks at thumb.
                if(CommonUtils.isGif(imagesEntity.origin)){
                    gifMarkView.setVisibility(VISIBLE);
                    gifPlayView.setVisibility(VISIBLE);
                    gifPlayView.setTag(imagesEntity.origin);
                }else{
                    gifMarkView.setVisibility(GONE);
                    gifPlayView.setVisibility(GONE);
                }
                showGif = true;
                // gif gets the origin URL as its tag, so a tap opens the full image in the viewer
                // rather than the thumbnail.
                gifView.setTag(imagesEntity.origin);
                gifView.setImageURI(CommonUtils.getImageUrl(imagesEntity.thumb));
                // The aspect ratio is width over height in float: 480 by 270 gives about 1.78.
                gifView.setAspectRatio(imagesEntity.width * 1.0f / imagesEntity.height);
                gifView.setVisibility(VISIBLE);
                gifBgView.setVisibility(VISIBLE);
            }
        }
        // The visibility changes above happen before this clone so applyTo keeps them; in the
        // no-image branch the hides come after applyTo for the same reason.
        applyConstraintSet.clone(this);
        if (!showGif) {
            // line3 sits 20 dp below whichever view ends the row: the description when there is no
            // image, or gif_bg when there is one.
            applyConstraintSet.connect(R.id.line3, ConstraintSet.TOP, R.id.event_desc, ConstraintSet.BOTTOM, CommonUtils.dip2px(getContext(), 20));
            applyConstraintSet.applyTo(this);
            gifMarkView.setVisibility(View.GONE);
            gifPlayView.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
            gifBgView.setVisibility(View.GONE);
        } else {
            applyConstraintSet.connect(R.id.line3, ConstraintSet.TOP, R.id.gif_bg, ConstraintSet.BOTTOM, CommonUtils.dip2px(getContext(), 20));
            applyConstraintSet.applyTo(this);
        }
        return showGif;
    }

    /**
     * Loads the URL into gifView through ImageLoader2 with the boolean flag set to true.
     * circleProgressView is hidden when the listener reports done or when the success callback
     * fires.
     */
    private void loadGif(String url) {
        ImageLoader2.getInstance().loadImage(getContext(), url, gifView, true, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onSuccess(Drawable drawable, boolean isGif) {
                super.onSuccess(drawable, isGif);
                circleProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onFail() {
                // Failure only calls the base callback, so circleProgressView keeps its last
                // visibility and progress.
                super.onFail();
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(boolean done, int percent, long bytesRead, long totalBytes) {
                // percent goes straight to the progress view, and each not-done report also makes
                // the view visible, so it appears with the first report.
                if (done) {
                    circleProgressView.setVisibility(View.GONE);
                } else {
                    circleProgressView.setProgress(percent);
                    circleProgressView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
