/*
 * Builds the match event timeline as a vertical list with one row per event minute, and each row
 * shows the clock time in the middle, home events on the left and away events on the right.
 * setupViews clears the container and inflates a row for each non-null model, initView fills the
 * time and picks the sides, and setViews adds one child per team event with its icon, player name
 * and optional image preview. Clicking a player name opens that player's page through
 * PlayerScheme. Clicking an image either asks for confirmation before following the event's
 * scheme, or opens a picture viewer with every original image URL.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.match.model.OverviewEventImageModel;
import com.quaderel.news.match.model.overview.MatchEventModel;
import com.quaderel.news.match.model.overview.MatchTeamEventModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.quaderel.news.view.VideoConfirmDialog;
import com.alnodor.news.core.scheme.PlayerScheme;
import com.alnodor.news.core.scheme.ShowPicSchemer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 对阵信息事件
 */
public class MatchEventView extends LinearLayout {
    private String mMatchId;

    public MatchEventView(Context context) {
        super(context);
    }

    public MatchEventView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null or empty list returns before removeAllViews, so rows from an earlier call stay on
     * screen; mMatchId is still replaced in that case.
     */
    public void setupViews(List<MatchEventModel> models, String matchId) {
        mMatchId = matchId;
        if (models == null || models.size() <= 0) {
            return;
        }

        // Clearing first lets the same view be refilled on each data refresh without duplicating
        // rows.
        removeAllViews();
        int size = models.size();
        for (int i = 0; i < size; i++) {
            if (models.get(i) != null) {
                setupView(models.get(i));
            }
        }
    }

    private void setupView(MatchEventModel model) {
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View v = inflate(getContext(), R.layout.item_match_event, null);
        initView(v, model);
        v.setLayoutParams(lp);
        addView(v);
    }

    /**
     * The added-time value comes from the first home event, or from the first away event only when
     * there are no home events; extras on later events in the same row are ignored.
     */
    private void initView(View v, MatchEventModel model) {
        LocaleTextView tv_time1 = v.findViewById(R.id.tv_time_1);
        LocaleTextView tv_time2 = v.findViewById(R.id.tv_time_2);
        LinearLayout ll_left = v.findViewById(R.id.ll_left);
        LinearLayout ll_right = v.findViewById(R.id.ll_right);
        String minute_extra = "";
        if (model.home != null && model.home.size() > 0) {
            MatchTeamEventModel team = model.home.get(0);
            if (team != null) {
                minute_extra = team.minute_extra;
            }
        } else if (model.away != null && model.away.size() > 0) {
            MatchTeamEventModel team = model.away.get(0);
            if (team != null) {
                minute_extra = team.minute_extra;
            }
        }

        if (!TextUtils.isEmpty(model.minute)) {
            // An extra of "0" counts as no added time; for minute "90" and extra "3", tv_time1
            // shows "90" at text size 8 and tv_time2 shows "+3".
            if (!TextUtils.isEmpty(minute_extra) && !minute_extra.equals("0")) { //如果有补时，左上右下
                tv_time1.setTextSize(8);
                tv_time1.setText(model.minute);
                tv_time2.setText("+" + minute_extra);
                tv_time2.setVisibility(VISIBLE);
            } else {
                tv_time1.setText(model.minute);
            }
        }
        // INVISIBLE rather than GONE keeps the empty side's space, so a row with events on one
        // side only still lays out both columns.
        if (model.home == null || model.home.size() == 0) {
            ll_left.setVisibility(View.INVISIBLE);
        } else {
            setViews(ll_left, model.home, R.layout.item_overview_event_left);
        }
        if (model.away == null || model.away.size() == 0) {
            ll_right.setVisibility(View.INVISIBLE);
        } else {
            setViews(ll_right, model.away, R.layout.item_overview_event_right);
        }
    }

    /**
     * Null team entries are skipped, so they add no child view to parent.
     */
    private void setViews(LinearLayout parent, List<MatchTeamEventModel> models, int layoutId) {
        for (final MatchTeamEventModel team : models) {
            if (team == null) {
                continue;
            }
            View v = inflate(getContext(), layoutId, null);
            LinearLayout ll_event = v.findViewById(R.id.ll_event);
            UnifyImageView iv_icon = v.findViewById(R.id.iv_icon);
            TextView tv_name = v.findViewById(R.id.tv_name);
            FrameLayout fl_images = v.findViewById(R.id.fl_images);
            final UnifyImageView iv_image = v.findViewById(R.id.iv_image);
            ImageView iv_play = v.findViewById(R.id.iv_play);
            TextView tv_count = v.findViewById(R.id.tv_count);

            ll_event.setVisibility(VISIBLE);
            iv_icon.setImageURI(team.logo);
            // Without a person, the name field is left as the layout supplies it and gets no click
            // listener.
            if (team.person != null) {
                tv_name.setText(team.person.name);
                tv_name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enter and exit calls bracket the click handling, so exit runs after
                        // the activity start.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent i = new PlayerScheme.Builder()
                                .setPlayerId(team.person.id)
                                .build()
                                .toIntent(getContext());
                        // The intent is started only when the builder returns one; otherwise the
                        // click does nothing.
                        if (i != null) {
                            getContext().startActivity(i);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            // Events without images are added with no change to the image area, so fl_images keeps
            // whatever visibility the layout sets.
            if (team.images == null || team.images.size() <= 0) {
                parent.addView(v);
                continue;
            }

            String thumb = "";
            final ArrayList<String> imageUrls = new ArrayList<>();
            // 取最后一个宽高都有效的图片尺寸
            int gif_h = 0, gif_w = 0;
            // Null image entries are skipped. Every non-empty origin URL is collected for the
            // viewer, the first non-empty thumb is the preview, and the last image with both width
            // and height non-zero sets the aspect ratio.
            for (OverviewEventImageModel m : team.images) {
                if (m == null) {
                    continue;
                }

                if (!TextUtils.isEmpty(m.origin)) {
                    imageUrls.add(m.origin);
                }
                if (!TextUtils.isEmpty(m.thumb) && TextUtils.isEmpty(thumb)) {
                    thumb = m.thumb;
                }
                if (m.width != 0 && m.height != 0) {
                    gif_w = m.width;
                    gif_h = m.height;
                }
            }

            fl_images.setVisibility(View.VISIBLE);
            iv_image.setImageURI(thumb);
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_image.getLayoutParams();
            // Only a known size gives a proportional height; without one, the preview falls back
            // to a fixed 80dp height.
            if (gif_w != 0 && gif_h != 0) {
                final int h = gif_h;
                final int w = gif_w;
                // The width is read in a posted runnable because it is still 0 before layout; for
                // a 400x300 image and a view width of 900, height = 300 * 900 / 400 = 675,
                // multiplied before dividing to keep integer precision.
                iv_image.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = iv_image.getWidth();
                        lp.height = (h * width / w);
                        iv_image.setLayoutParams(lp);
                    }
                });
            } else {
                lp.height = CommonUtils.dip2px(getContext(), 80);
                iv_image.setLayoutParams(lp);
            }

            // The count badge counts origin URLs and not image entries, and it appears only when
            // there are two or more.
            if (imageUrls.size() > 1) {
                tv_count.setVisibility(VISIBLE);
                tv_count.setText(String.valueOf(imageUrls.size()));
            }

            iv_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A non-empty scheme takes priority over the image URLs, and the user must
                    // confirm in the dialog before the converted scheme is dispatched; only cancel
                    // dismisses it here.
                    if (!TextUtils.isEmpty(team.scheme)) {
                        final VideoConfirmDialog dialog = new VideoConfirmDialog(getContext());
                        dialog.setConfirmDialogListener(new VideoConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View view) {
                                String url = CommonUtils.convertScheme(team.scheme);
                                Intent activityIntent = SchemeDispatcher.dealScheme(getContext(),
                                        url, null, true);
                                if (activityIntent != null) {
                                    getContext().startActivity(activityIntent);
                                }
                            }

                            @Override
                            public void onCancel(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // The title, content and button texts are set after show() on the shown
                        // dialog instance.
                        dialog.title(getContext().getString(R.string.attention_gif_title))
                                .content(getContext().getString(R.string.attention_gif_content))
                                .cancelText(getContext().getString(R.string.cancel))
                                .confirmText(getContext().getString(R.string.go_to));
                    } else {
                        // Without a scheme, all collected origin URLs open in the picture viewer;
                        // if no intent is built, nothing starts.
                        Intent i = new ShowPicSchemer.Builder().setUrls(imageUrls).build().buildIntent(getContext());
                        if (i != null) {
                            getContext().startActivity(i);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            parent.addView(v);
        }
    }

}
