/*
 * Turns a list of news models into RecyclerView rows, choosing a layout for each row from flags on
 * its model and adding a load-more footer supplied by the parent adapter. getItemViewType maps a
 * position to an integer code through getViewType. onCreateViewHolder inflates the layout and
 * holder for that code, and onBindViewHolder fills the row, either through the holder's own bind
 * or through the private bind helpers here. The match row works differently: bindMatchList keeps
 * its container in a soft reference, groupMatches splits the matches into pairs, and
 * updateMatchHeader redraws that container as a program card or as match cards. appendNews and
 * insertNews do not notify the adapter, and replaceNews notifies only through clearNews, before it
 * adds the new items.
 */
package com.quaderel.news.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.adapter.LoadMoreFooterAdapter;
import com.quaderel.news.config.ItemViews;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.model.LabelsModel;
import com.quaderel.news.model.NewsMenuModel;
import com.quaderel.news.model.gson.AdsNewsListGsonModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.news.R;
import com.quaderel.news.news.holder.NewsItemHolders.AdsHolder;
import com.quaderel.news.news.holder.NewsItemHolders.AlbumHolder;
import com.quaderel.news.news.holder.NewsItemHolders.GifGalleryHolder;
import com.quaderel.news.news.holder.NewsItemHolders.HeadGalleryHolder;
import com.quaderel.news.news.holder.NewsItemHolders.HotHolder;
import com.quaderel.news.news.holder.NewsItemHolders.IconCardHolder;
import com.quaderel.news.news.holder.NewsItemHolders.ImageNewsHolder;
import com.quaderel.news.news.holder.NewsItemHolders.LabelHolder;
import com.quaderel.news.news.holder.NewsItemHolders.MenuBarHolder;
import com.quaderel.news.news.holder.NewsItemHolders.MenuHolder;
import com.quaderel.news.news.holder.NewsItemHolders.ModuleTitleHolder;
import com.quaderel.news.news.holder.NewsItemHolders.MoreHolder;
import com.quaderel.news.news.holder.NewsItemHolders.SocialVideoHolder;
import com.quaderel.news.news.holder.NewsItemHolders.VideoNewsHolder;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.ReadNewsIdHelper;
import com.quaderel.news.view.NewsHeadGalleryView;
import com.quaderel.news.view.NewsMenuView;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.alnodor.news.core.scheme.MatchDetailScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter state falls into three groups: the news list, derived screen sizes and listMode fixed at
 * construction, and softly held views (the head gallery and the match container) that public
 * methods reach after binding.
 */
public class LatestNewsAdapter extends LoadMoreFooterAdapter {
    private final String TAG = "LatestNewsAdapter";
    /**
     * Nothing in this class reads this flag; resetPlaying is the only method here that writes it,
     * and it sets it to false.
     */
    public boolean pendingPlay = false;
    /**
     * Points at the gallery view from the most recent bindGallery call. The collector may clear a
     * soft reference under memory pressure, so hideGallery, showGallery and stopGallery all check
     * get() for null before they use it.
     */
    private SoftReference<NewsHeadGalleryView> galleryRef;
    /**
     * Stays null until appendNews or replaceNews creates it. getDataCount and getItem treat null
     * the same as an empty list.
     */
    private List<NewsGsonModel> newsList;
    private Resources resources;
    private View.OnClickListener itemClickListener;
    /**
     * Parses start times from match data. It has no explicit locale, and addProgramHeader sets it
     * to UTC before each parse. SimpleDateFormat instances are not synchronized, and binding runs
     * on the main thread, so this shared instance is not used from two threads at once.
     */
    private final SimpleDateFormat sourceDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * No time zone is set, so it formats in the device's default zone. For example, a start of
     * 13:05:00 UTC parsed by sourceDateFormat shows as 15:05 on a device at UTC+2.
     */
    private final SimpleDateFormat timeDateFormat = new SimpleDateFormat(
            "HH:mm", Locale.getDefault());
    /**
     * Numeric tab id passed to the gallery, the gif holder and ad view reports. It is 0 until
     * setTabId runs, and it is separate from the String tab id given to the constructor, which
     * only picks listMode.
     */
    private long tabId;
    /**
     * The last list given to setMatches. getMatches returns this same reference.
     */
    List<MatchEntity> matchList;
    /**
     * Built by groupMatches in input order. Each inner list holds one or two non-null matches, and
     * no inner list is empty, which addProgramHeader relies on when it reads get(0).get(0).
     */
    List<List<MatchEntity>> groupedMatches = new ArrayList<>();
    /**
     * The view that match cards are drawn into. bindMatchList sets it only when it is unset or has
     * been cleared, so the first bound match row stays the target while its view is still
     * reachable.
     */
    private SoftReference<ViewGroup> menuRef;
    /**
     * All values are in pixels and are computed once in the constructor. imageHeight and
     * imageWidth size the player in bindVideo, and screenWidth decides how bindVideo sets text.
     */
    private int screenWidth, imageHeight, imageWidth;
    /**
     * Handed to the head gallery view in bindGallery.
     */
    private NewsHeadGalleryView.ViewPagerInterceptTouchEventListener viewPagerListener;
    /**
     * When true, it turns off the big-video clause in getViewType; listMode 1 still yields type
     * 10. No method in this class changes it from false.
     */
    private boolean videoDisabled = false;
    /**
     * 0 when the constructor got an empty tab id, 1 for a tab id with tagStyle 0, and 2 for a tab
     * id with any other tagStyle. Mode 1 makes getViewType return 10 for every item that reaches
     * that check. Mode 2 turns off the big-video clause and hides the social block in bindVideo.
     * Mode 0 shows the video row's top line instead of its bottom line.
     */
    private int listMode;
    /**
     * Used for inflating layouts, reading resources and starting activities from the click
     * listeners.
     */
    Context context;

    /**
     * The String tabId is used only to choose listMode; the numeric tabId field has to be set
     * separately through setTabId. A null or empty tabId gives mode 0 whatever tagStyle is.
     */
    public LatestNewsAdapter(Context context, NewsHeadGalleryView.ViewPagerInterceptTouchEventListener viewPagerListener, View.OnClickListener itemClickListener, String tabId, int tagStyle) {
        super(context);
        this.context = context;
        this.viewPagerListener = viewPagerListener;
        resources = context.getResources();
        // Takes the width of the default display at construction time. Nothing here recomputes it,
        // so the sizes derived from it stay fixed for the life of the adapter.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Gives a 16:9 player height from the full width. For example, with a width of 1080, 1080
        // * 9 / 16 = 607 after integer division.
        imageHeight = screenWidth * 9 / 16;
        // The player width is the screen width minus the pixel size of 24dp, which leaves room for
        // the row's side margins.
        imageWidth = screenWidth - CommonUtils.dip2px(context, 24f);
        this.itemClickListener = itemClickListener;
        if (TextUtils.isEmpty(tabId)) {
            listMode = 0;
        } else {
            if (tagStyle == 0) {
                listMode = 1;
            } else {
                listMode = 2;
            }
        }
    }

    /**
     * Code 100 marks the footer position chosen by the parent's isFooterPosition.
     * onCreateViewHolder and onBindViewHolder hand that code back to the parent.
     */
    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 100;
        }
        // getItem returns null for an index outside the list, and getViewType maps null to 0.
        NewsGsonModel newsGsonModel = getItem(position);
        return getViewType(newsGsonModel);
    }

    /**
     * Only rows bound after this call see the new id; rows already on screen keep the old id until
     * they are bound again.
     */
    public void setTabId(long tabId) {
        this.tabId = tabId;
    }

    /**
     * The checks run in order and the first one that matches wins, so a model flagged as both
     * album and gallery gets 3. Moving a check changes which layout such a model receives. Code 5
     * is never returned.
     */
    public int getViewType(NewsGsonModel newsGsonModel) {
        if (newsGsonModel == null) {
            return 0;
        }
        if (newsGsonModel.isAlbum()) {
            return 3;
        }
        if (newsGsonModel.isMatch()) {
            return 1;
        }
        if (newsGsonModel.isGallery()) {
            return 2;
        }
        if (newsGsonModel.isCover()) {
            return 4;
        }
        if (newsGsonModel.isGifGallery()) {
            return 6;
        }
        if (newsGsonModel.isHotDate()) {
            return 7;
        }
        if (newsGsonModel.isScover() || newsGsonModel.isCcover()) {
            return 8;
        }
        if (newsGsonModel.itemType == 9) {
            return 9;
        }
        // && binds tighter than ||, so this reads as (big video, not top, mode other than 2, not
        // disabled) || listMode == 1. In mode 1 every model that reaches this line gets 10,
        // including ones that would otherwise have become menu, ad or later types.
        if (newsGsonModel.is_video() && !TextUtils.isEmpty(newsGsonModel.video_show_type) && newsGsonModel.video_show_type.equals("big") && !newsGsonModel.isTop() && listMode != 2 && !videoDisabled || listMode == 1) {
            return 10;
        }
        if (newsGsonModel.isMenu()) {
            return 11;
        }
        if (newsGsonModel.isFaceBookAd) {
            return 12;
        }
        //大图动效新闻
        if (newsGsonModel.recommend_large_image == 1) {
            return 13;
        }
        //广告组件
        if (newsGsonModel.isSelfAd) {
            return 14;
        }
        //合辑 标题
        if (newsGsonModel.itemType == 15) {
            return 15;
        }

        //合辑 更多
        if (newsGsonModel.itemType == 16) {
            return 16;
        }

        return 0;
    }

    /**
     * The number of news rows without the footer. A null list and an empty list both give 0.
     */
    @Override
    public int getDataCount() {
        return (newsList != null && !newsList.isEmpty()) ? newsList.size() : 0;
    }

    /**
     * Rejects any index outside 0 to size - 1 by returning null. For example, with 3 items, both 3
     * and -1 give null.
     */
    public NewsGsonModel getItem(int position) {
        if (newsList != null && newsList.size() - 1 >= position && position >= 0) {
            return newsList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Most cases inflate with the RecyclerView as parent and attachToRoot false, so the XML root's
     * layout parameters are kept. Cases 14, 15 and 16 inflate with a null root, and LayoutInflater
     * then ignores the root element's layout_ attributes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 100:
                // Relies on the parent creating a FooterViewHolder for code 100. Its footer view
                // gets the shared click listener so a tap on it reaches the same handler as the
                // rows.
                FooterViewHolder footerViewHolder = (FooterViewHolder) super.onCreateViewHolder(parent, viewType);
                footerViewHolder.footer.setOnClickListener(itemClickListener);
                return footerViewHolder;
            case 0:
                View articleView = LayoutInflater.from(context).inflate(R.layout.item_base_news, parent, false);
                // The root of every row gets the same itemClickListener, so that listener has to
                // tell rows apart from the View it receives.
                articleView.setOnClickListener(itemClickListener);
                return new VideoNewsHolder(articleView);
            case 1:
                View menuBarView = LayoutInflater.from(context).inflate(R.layout.view_news_menu, parent, false);
                menuBarView.setOnClickListener(itemClickListener);
                return new MenuBarHolder(menuBarView);
            case 10:
                View videoView = LayoutInflater.from(context).inflate(R.layout.item_news_video, parent, false);
                videoView.setOnClickListener(itemClickListener);
                SocialVideoHolder videoHolder = new SocialVideoHolder(videoView);
                // Keeps the row root so that bindVideo's start-icon callback can call performClick
                // on it, which routes the tap to itemClickListener.
                videoHolder.placeholderView = videoView;
                return videoHolder;
            case 2:
                View topGalleryView = LayoutInflater.from(context).inflate(R.layout.view_top_gallery, parent, false);
                topGalleryView.setOnClickListener(itemClickListener);
                return new HeadGalleryHolder(topGalleryView);
            case 3:
                View albumView = LayoutInflater.from(context).inflate(R.layout.item_album_news, parent, false);
                albumView.setOnClickListener(itemClickListener);
                return new AlbumHolder(albumView);
            case 6:
                View gifView = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery, parent, false);
                gifView.setOnClickListener(itemClickListener);
                return new GifGalleryHolder(gifView);
            case 7:
                View dateView = LayoutInflater.from(context).inflate(R.layout.item_hot_news_date, parent, false);
                dateView.setOnClickListener(itemClickListener);
                return new HotHolder(dateView);
            case 8:
                View specialsView = LayoutInflater.from(context).inflate(R.layout.item_news_specials, parent, false);
                specialsView.setOnClickListener(itemClickListener);
                return new IconCardHolder(specialsView);
            case 4:
                View coverView = LayoutInflater.from(context).inflate(R.layout.item_cover_news, parent, false);
                coverView.setOnClickListener(itemClickListener);
                return new ImageNewsHolder(coverView);
            case 11:
                View menuView = LayoutInflater.from(context).inflate(R.layout.view_news_menu, parent, false);
                // The menu row root gets no click listener; taps on its entries are handled by
                // NewsMenuView through menuClickListener.
                return new MenuHolder(menuView);
            //大图动效新闻
            case 13: {
                View landscapeNewsContainerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_recommend, parent, false);
                landscapeNewsContainerView.setOnClickListener(itemClickListener);
                final LabelHolder holder = new LabelHolder(landscapeNewsContainerView);
                // The posted task runs after this holder has been bound, so getAdapterPosition
                // resolves to a row. It is posted once per created holder, not once per bind, so a
                // recycled holder showing another item does not report again. If the position is
                // -1, getItem returns null and nothing is sent.
                landscapeNewsContainerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NewsGsonModel model = getItem(holder.getAdapterPosition());
                            if (model != null) {
                                JSONObject fbParam = new JSONObject();
                                fbParam.put("action", "show");
                                fbParam.put("is_recommend_tag", model.is_recommend_tag);
                                fbParam.put("article_id", model.id);
                                EventTracker.trackEvent(BaseApplication.context(), "af_large_image", fbParam);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return holder;
            }
            //广告组件
            case 14: {
                // The view's tag holds its holder, so code that only has the view can get the
                // holder back.
                View adView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_container, null);
                AdsHolder holder = new AdsHolder(adView);
                adView.setTag(holder);
                return holder;
            }

            //合辑 标题
            case 15: {
                View adView = LayoutInflater.from(context).inflate(R.layout.item_news_module_title, null);
                ModuleTitleHolder holder = new ModuleTitleHolder(adView);
                adView.setTag(holder);
                return holder;
            }

            //合辑 更多
            case 16: {
                View adView = LayoutInflater.from(context).inflate(R.layout.item_news_module_view_more, null);
                // The "more" row gets the shared click listener; the title row created in case 15
                // gets none.
                adView.setOnClickListener(itemClickListener);
                MoreHolder holder = new MoreHolder(adView);
                adView.setTag(holder);
                return holder;
            }
        }
        return null;
    }

    /**
     * A position with no model, which includes any index past the list, goes to the parent binder
     * and is logged. Everything below this point can assume newsModel is not null.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewsGsonModel newsModel = getItem(position);
        if (newsModel == null) {
            super.onBindViewHolder(holder, position);
            Logger.error(TAG, "onBindViewHolder:" + newsModel);
            return;
        }
        //统计显示广告
        if (newsModel.isFaceBookAd && newsModel.facebookAdModel != null) {
            AdsNewsListGsonModel adsMode = newsModel.facebookAdModel;
            AppService.reportAds(context, String.valueOf(adsMode.id), "tab", String.valueOf(adsMode.position), String.valueOf(tabId), "view");
        }
        // Recomputes the type from the same model. The cast in each case holds only if the list
        // has not changed between creating and binding this holder.
        int type = getItemViewType(position);
        switch (type) {
            case 100:
                super.onBindViewHolder(holder, position);
                break;
            case 0:
                VideoNewsHolder videoNewsHolder = (VideoNewsHolder) holder;
                videoNewsHolder.bind(context, newsModel);
                break;
            case 1:
                MenuBarHolder menuBarHolder = (MenuBarHolder) holder;
                bindMatchList(menuBarHolder, newsModel);
                break;
            case 10:
                SocialVideoHolder socialVideoHolder = (SocialVideoHolder) holder;
                bindVideo(socialVideoHolder, newsModel);
                break;
            case 2:
                HeadGalleryHolder headGalleryHolder = (HeadGalleryHolder) holder;
                bindGallery(headGalleryHolder, newsModel);
                break;
            case 3:
                AlbumHolder albumHolder = (AlbumHolder) holder;
                albumHolder.bind(context, newsModel);
                break;
            case 6:
                GifGalleryHolder gifGalleryHolder = (GifGalleryHolder) holder;
                gifGalleryHolder.bind(newsModel, tabId, position);
                break;
            case 7:
                HotHolder hotHolder = (HotHolder) holder;
                bindHotDate(hotHolder, newsModel);
                break;
            case 8:
                IconCardHolder iconCardHolder = (IconCardHolder) holder;
                bindSpecials(iconCardHolder, newsModel);
                break;
            case 4:
                ImageNewsHolder imageNewsHolder = (ImageNewsHolder) holder;
                imageNewsHolder.bind(context, newsModel);
                break;
            case 11:
                MenuHolder menuHolder = (MenuHolder) holder;
                bindMenu(menuHolder, newsModel);
                break;
            //大图动效新闻
            case 13: {
                final LabelHolder label = (LabelHolder) holder;

                label.bgImage.setImageURI(CommonUtils.parseUri(newsModel.thumb));
                // Loads the typeface from assets on each bind of this row type.
                Typeface fontface = Typeface.createFromAsset(context.getAssets(), "impact.ttf");
                label.titleView.setTypeface(fontface);
                // The title always ends with ">", even when the title is empty.
                label.titleView.setText(newsModel.title + ">");
                label.commentCount.setText(newsModel.getComments_total() + "");
                label.commentCount.setVisibility(View.VISIBLE);
                // Recycled holders still contain the label views of their previous item, so these
                // views are cleared before new ones are added.
                label.labelLayout.removeAllViews();
                if (newsModel.labels != null && newsModel.labels.size() > 0) {
                    int size = newsModel.labels.size();
                    for (int i = 0; i < size; i++) {
                        LabelsModel labelsModel = newsModel.labels.get(i);
                        // Null entries and empty label texts are skipped, so they leave no gap in
                        // the label row.
                        if (labelsModel == null || TextUtils.isEmpty(labelsModel.label))
                            continue;
                        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.label_layout, null);
                        textView.setText(context.getString(R.string.dot) + labelsModel.label);
                        textView.setTextColor(Color.WHITE);
                        label.labelLayout.addView(textView);
                    }
                }
                break;
            }
            case 15:
                ModuleTitleHolder moduleTitleHolder = (ModuleTitleHolder) holder;
                moduleTitleHolder.bind(context, newsModel, position);
                break;
            case 16:
                MoreHolder moreHolder = (MoreHolder) holder;
                moreHolder.bind(newsModel);
                break;
        }
    }

    /**
     * Sets the gallery height to two fifths of the screen width; for example, a width of 1080
     * gives 1080 * 2 / 5 = 432. It then hands over the data, the touch listener and the tab id.
     * Each bind replaces galleryRef, so the show and hide calls reach the gallery bound last.
     */
    private void bindGallery(HeadGalleryHolder headGalleryHolder, NewsGsonModel newsModel) {
        if (newsModel == null) {
            return;
        }
        // Without recommendList the holder keeps whatever content it last showed.
        if (newsModel.recommendList == null) {
            return;
        }
        int height = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
        headGalleryHolder.headGallery.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height));
        headGalleryHolder.headGallery.setData(newsModel.recommendList);
        headGalleryHolder.headGallery.setViewPagerInterceptTouchEventListener(viewPagerListener);
        headGalleryHolder.headGallery.setTabId(tabId);
        galleryRef = new SoftReference<>(headGalleryHolder.headGallery);
    }

    /**
     * Draws nothing itself; groupMatches ends by calling updateMatchHeader, which draws into
     * menuRef. If menuRef still holds a view from an earlier holder, that view is redrawn and this
     * holder's menuView is not used.
     */
    private void bindMatchList(MenuBarHolder menuBarHolder, NewsGsonModel model) {
        if (model == null) {
            return;
        }
        if (model.matchMap == null) {
            return;
        }
        if (menuRef == null || menuRef.get() == null) {
            menuRef = new SoftReference<ViewGroup>(menuBarHolder.menuView);
        }
        groupMatches(model.matchMap);
    }

    /**
     * Does nothing until a match row has been bound. If the first match of the first group has
     * relate_type "program", one program card is drawn; otherwise one card is drawn per group.
     */
    public void updateMatchHeader() {
        if (menuRef == null || menuRef.get() == null) {
            return;
        }
        if (groupedMatches.size() > 0 && groupedMatches.get(0) != null &&
                groupedMatches.get(0).size() > 0 && groupedMatches.get(0).get(0) != null
                && !TextUtils.isEmpty(groupedMatches.get(0).get(0).relate_type)
                && groupedMatches.get(0).get(0).relate_type.equals("program")
                ) {
            addProgramHeader(menuRef.get());
        } else {
            addMatchList(menuRef.get());
        }

    }

    /**
     * A null model clears the title and icon and hides the subtitle, so a recycled row shows
     * nothing from its previous item.
     */
    private void bindSpecials(IconCardHolder iconCardHolder, NewsGsonModel newsModel) {
        if (newsModel == null) {
            iconCardHolder.titleView.setText("");
            iconCardHolder.subTitleView.setVisibility(View.GONE);
            iconCardHolder.icon.setImageURI(CommonUtils.parseUri(""));
            return;
        }
        iconCardHolder.titleView.setText(newsModel.title);
        iconCardHolder.subTitleView.setVisibility(TextUtils.isEmpty(newsModel.description) ? View.GONE : View.VISIBLE);
        iconCardHolder.subTitleView.setText(newsModel.description);
        iconCardHolder.icon.setImageURI(CommonUtils.parseUri(newsModel.thumb));
        // Passing the view its own layout parameters again requests a new layout pass.
        iconCardHolder.icon.setLayoutParams(iconCardHolder.icon.getLayoutParams());
        iconCardHolder.icon.setAspectRatio(2f);
        iconCardHolder.shadowImage.setAspectRatio(2f);
    }

    /**
     * Clears pendingPlay.
     */
    public void resetPlaying() {
        pendingPlay = false;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public List<MatchEntity> getMatches() {
        return matchList;
    }

    /**
     * Stores the list and regroups it. The regroup redraws the match container if a match row has
     * already been bound.
     */
    public void setMatches(List<MatchEntity> matchList) {
        this.matchList = matchList;
        groupMatches(matchList);
    }

    /**
     * Forwards to the gallery bound last, if it is still reachable.
     */
    public void hideGallery() {
        if (galleryRef != null && galleryRef.get() != null) {
            galleryRef.get().onHide();
        }
    }

    /**
     * The counterpart of hideGallery; calls onShow on the same gallery.
     */
    public void showGallery() {
        if (galleryRef != null && galleryRef.get() != null) {
            galleryRef.get().onShow();
        }
    }

    /**
     * Calls the same onHide as hideGallery.
     */
    public void stopGallery() {
        if (galleryRef != null && galleryRef.get() != null) {
            galleryRef.get().onHide();
        }
    }

    /**
     * Clears the text when there is no date, so a recycled row does not keep its old date.
     */
    private void bindHotDate(HotHolder hotHolder, NewsGsonModel newsModel) {
        if (newsModel == null || TextUtils.isEmpty(newsModel.hotDate)) {
            hotHolder.hotView.setText("");
            return;
        }
        hotHolder.hotView.setText(newsModel.hotDate);
    }

    /**
     * An inner listener for one match card. Program entries open the detail screen with type 3.
     * Other entries open it with type 4, log an analytics event and start a click report.
     */
    @NBSInstrumented
    class MatchClickListener implements View.OnClickListener {
        MatchEntity entity;

        public MatchClickListener(MatchEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            // The enter call here and the exit call at the end of onClick wrap the handler for the
            // instrumentation library.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if ("program".equals(entity.relate_type)) {
                Intent intent = new MatchDetailScheme.MatchDetailBuilder().setMatch(MatchEntity.parse(entity)).setId(entity.relate_id).setType(3).build().toIntent(context);
                if (intent != null) {
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new MatchDetailScheme.MatchDetailBuilder().setMatch(MatchEntity.parse(entity)).setId(entity.relate_id).setType(4).build().toIntent(context);
                if (intent != null) {
                    context.startActivity(intent);
                }
                MobclickAgent.onEvent(BaseApplication.context(), "main_headline_matchmodule_click");

                // The click report takes a NewsGsonModel, so the clicked match is wrapped in a new
                // one-entry matchMap and reported at position 0.
                NewsGsonModel gsonModel = new NewsGsonModel();
                List<MatchEntity> list = new ArrayList<MatchEntity>();
                list.add(entity);
                gsonModel.matchMap = list;
                AppJobService.startCtrClickReport(BaseApplication.context(), gsonModel, 0);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Not used as a RecyclerView holder. It only caches the views of the inflated program card so
     * addProgramHeader can look them up once.
     */
    static class ProgramViewHolder extends RecyclerView.ViewHolder {
        UnifyImageView logo;
        TextView present, startTime, competitionName, onlineCount, liveMark;

        ProgramViewHolder(View v) {
            super(v);
            logo = (UnifyImageView) v.findViewById(R.id.team_a_ico);
            startTime = (TextView) v.findViewById(R.id.today_item_starttime);
            competitionName = (TextView) v.findViewById(R.id.today_item_competitionname);
            present = (TextView) v.findViewById(R.id.present);
            onlineCount = (TextView) v.findViewById(R.id.online_count);
            liveMark = (TextView) v.findViewById(R.id.live_mark);
        }
    }

    /**
     * Replaces everything in the container with one card for the first grouped entry. Only the
     * statuses Playing, Played and Fixture are handled; any other status leaves the XML defaults
     * in place for the text and marks. An empty group list empties the container and makes its
     * background transparent.
     */
    public void addProgramHeader(ViewGroup menuView) {
        if (groupedMatches != null && groupedMatches.size() > 0) {
            MatchEntity item = groupedMatches.get(0).get(0);
            menuView.removeAllViews();
            View itemView = LayoutInflater.from(context).inflate(R.layout.news_show, null);
            ProgramViewHolder holder = new ProgramViewHolder(itemView);

            Uri uri = CommonUtils.parseUri(item.program_logo);
            holder.logo.setImageURI(uri);

            holder.competitionName.setText(item.program_name);
            holder.competitionName.setTextColor(context.getResources().getColor(R.color.show));
            holder.competitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Playing shows the online count. The live mark with a 7x8dp play icon appears only
            // when the web-living flag is "true".
            if ("Playing".equals(item.getStatus())) {
                holder.onlineCount.setVisibility(View.VISIBLE);
                holder.present.setVisibility(View.INVISIBLE);
                holder.startTime.setVisibility(View.GONE);
                holder.competitionName.setTextColor(context.getResources().getColor(R.color.title));
                holder.onlineCount.setText(item.online_num);
                if ("true".equals(item.getWebLivingFlag())) {
                    Drawable drawableLeft = context.getResources().getDrawable(R.drawable.video_play_icon_white);
                    int width = CommonUtils.dip2px(context, 7f);
                    int height = CommonUtils.dip2px(context, 8f);
                    drawableLeft.setBounds(new Rect(0, 0, width, height));
                    holder.liveMark.setCompoundDrawables(drawableLeft, null, null, null);
                    holder.liveMark.setBackgroundResource(R.drawable.btn_blue_stroke_pressed2);
                    holder.liveMark.setText(context.getString(R.string.match_live_playing));
                    holder.liveMark.setVisibility(View.VISIBLE);
                    holder.liveMark.setCompoundDrawablePadding(CommonUtils.dip2px(context, 4f));
                } else {
                    holder.liveMark.setVisibility(View.INVISIBLE);
                }
            } else if ("Played".equals(item.getStatus())) {
                holder.onlineCount.setVisibility(View.VISIBLE);
                holder.onlineCount.setText(context.getString(R.string.news_match_end));
                holder.startTime.setVisibility(View.GONE);
                holder.present.setVisibility(View.GONE);
                if ("true".equals(item.getVideoFlag())) {
                    Drawable drawableLeft = context.getResources().getDrawable(R.drawable.icon_video_pressed);
                    int width = CommonUtils.dip2px(context, 21f);
                    int height = CommonUtils.dip2px(context, 11f);
                    drawableLeft.setBounds(new Rect(0, 0, width, height));
                    holder.liveMark.setCompoundDrawables(drawableLeft, null, null, null);
                    holder.liveMark.setBackgroundResource(0);
                    holder.liveMark.setText(context.getString(R.string.finished));
                    holder.liveMark.setVisibility(View.VISIBLE);
                    holder.liveMark.setCompoundDrawablePadding(0);
                } else {
                    holder.liveMark.setVisibility(View.GONE);
                    holder.present.setVisibility(View.VISIBLE);
                    holder.present.setText(item.program_summary);
                }
            } else if ("Fixture".equals(item.getStatus())) {
                // The raw start string is the fallback shown if parsing fails.
                String timeSrc = item.getStart_play();
                holder.startTime.setVisibility(View.VISIBLE);
                holder.onlineCount.setVisibility(View.GONE);
                holder.liveMark.setVisibility(View.GONE);
                if (TextUtils.isEmpty(item.program_summary)) {
                    holder.present.setVisibility(View.INVISIBLE);
                } else {
                    holder.present.setVisibility(View.VISIBLE);
                    holder.present.setText(item.program_summary);
                }
                try {
                    // The zone is set before every parse, so the server string is always read as
                    // UTC; timeDateFormat then converts it to local hours and minutes.
                    sourceDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long timeMillions = sourceDateFormat.parse(item.getStart_play()).getTime();
                    timeSrc = timeDateFormat.format(timeMillions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.startTime.setText(timeSrc);
                holder.competitionName.setText(item.program_name);

                if (!"true".equals(item.getWebLivingFlag())) {
                    holder.competitionName.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, null, null);
                }
            }
            // The click target is the same entry the card was drawn from.
            itemView.setOnClickListener(new MatchClickListener(groupedMatches.get(0).get(0)));
            itemView.setBackgroundResource(R.drawable.list_selector_background);
            menuView.addView(itemView);
        } else {
            menuView.removeAllViews();
            // A color of 0 is fully transparent, so the empty container leaves no visible band.
            menuView.setBackgroundColor(0);
        }
    }

    /**
     * Rebuilds the container with one card per group. A group of two non-null matches gets the
     * double layout; any other group uses its first match in the single layout. With no groups,
     * the container is emptied and made transparent.
     */
    private void addMatchList(ViewGroup menuView) {
        if (groupedMatches != null && groupedMatches.size() > 0) {
            menuView.removeAllViews();
            for (int i = 0; i < groupedMatches.size(); i++) {
                List<MatchEntity> matches = groupedMatches.get(i);
                if (matches == null || matches.isEmpty()) {
                    continue;
                }
                if (matches.size() == 2 && matches.get(0) != null && matches.get(1) != null) {
                    View cardView = LayoutInflater.from(context).inflate(R.layout.news_game_list_double, null);

                    // The two calls read the same layout with first_ and sec_ ids. findMatchViews
                    // maps them by position, not by the ItemViews setter names.
                    ItemViews itemViews = findMatchViews(cardView, R.id.first_league, R.id.first_living_btn,
                            R.id.first_status, R.id.first_fs_a_ico, R.id.first_fs_a_name,
                            R.id.first_fs_a_point, R.id.first_fs_b_ico, R.id.first_fs_b_name,
                            R.id.first_fs_b_point, R.id.first_time, R.id.first,
                            R.id.first_status_layout, R.id.first_status_image, R.id.first_match_status);

                    ItemViews itemViews1 = findMatchViews(cardView, R.id.sec_league, R.id.sec_living_btn,
                            R.id.sec_status, R.id.sec_fs_a_ico, R.id.sec_fs_a_name,
                            R.id.sec_fs_a_point, R.id.sec_fs_b_ico, R.id.sec_fs_b_name,
                            R.id.sec_fs_b_point, R.id.sec_time, R.id.sec
                            , R.id.sec_status_layout, R.id.sec_status_image, R.id.sec_match_status);
                    bindMatchCard(itemViews, matches.get(0));
                    bindMatchCard(itemViews1, matches.get(1));
                    cardView.setBackgroundResource(R.drawable.list_selector_background);
                    menuView.addView(cardView);
                } else if (matches.get(0) != null) {
                    MatchEntity match0 = matches.get(0);
                    View cardView = LayoutInflater.from(context).inflate(R.layout.news_game_list_single, null);
                    TextView competeFunction = (TextView) cardView.findViewById(R.id.leagueName);
                    TextView fs_A = (TextView) cardView.findViewById(R.id.fs_a_name);
                    TextView fs_B = (TextView) cardView.findViewById(R.id.fs_b_name);
                    TextView status = (TextView) cardView.findViewById(R.id.status);
                    View statusLayout = cardView.findViewById(R.id.status_layout);
                    ImageView statusImage = (ImageView) cardView.findViewById(R.id.status_image);
                    TextView point = (TextView) cardView.findViewById(R.id.point);
                    TextView minute = (TextView) cardView.findViewById(R.id.minute);
                    TextView living_btn = (TextView) cardView.findViewById(R.id.living_btn);
                    ImageView logo_a = (ImageView) cardView.findViewById(R.id.fs_a_ico);
                    ImageView logo_b = (ImageView) cardView.findViewById(R.id.fs_b_ico);
                    competeFunction.setText(CommonUtils.formatLeagueName(match0.getCompetition_name(), match0.getRound_name(), match0.getGameweek()));
                    fs_A.setText(match0.getTeam_A_name());
                    fs_B.setText(match0.getTeam_B_name());
                    statusLayout.setBackgroundResource(R.drawable.transparent);
                    statusImage.setVisibility(View.GONE);
                    living_btn.setVisibility(View.GONE);

                    if ("Playing".equals(match0.getStatus())) {
                        // Storing "" here means the text shows "'" instead of "null'" when no
                        // playing time was sent; it also changes the entity itself.
                        if (TextUtils.isEmpty(match0.getPlaying_time())) {
                            match0.setPlaying_time("");
                        }
                        // The score is written as A, two spaces, a dash, two spaces and B, for
                        // example "2  -  1".
                        point.setText(match0.getFs_A() + "  -  " + match0.getFs_B());
                        point.setTextColor(context.getResources().getColor(R.color.title));
                        // Live matches show the minute inside the styled live label; other playing
                        // matches show it in the plain minute view.
                        if ("true".equals(match0.getWebLivingFlag())) {
                            bindLiveLabel(status);
                            minute.setVisibility(View.GONE);
                            status.setVisibility(View.VISIBLE);
                            status.setText(context.getString(R.string.news_match_live, match0.getPlaying_time()) + "'");
                            status.setTextColor(context.getResources().getColor(R.color.white));
                        } else {
                            minute.setVisibility(View.VISIBLE);
                            minute.setText(match0.getPlaying_time() + "'");
                            minute.setTextColor(context.getResources().getColor(R.color.title));
                            status.setVisibility(View.GONE);

                        }
                    } else if ("Played".equals(match0.getStatus())) {
                        point.setText(match0.getFs_A() + "  -  " + match0.getFs_B());
                        point.setTextColor(context.getResources().getColor(R.color.news_match_team_name));
                        // A highlight flag of "true" shows the highlight badge and text; otherwise
                        // the end text is shown in the minute view.
                        if ("true".equals(match0.getHighlight())) {
                            statusLayout.setBackgroundResource(R.drawable.tour_match_status_bg);
                            statusImage.setVisibility(View.VISIBLE);
                            statusImage.setImageResource(R.drawable.news_match_highlight);
                            status.setTextColor(context.getResources().getColor(R.color.title));
                            status.setGravity(Gravity.CENTER);
                            status.setVisibility(View.VISIBLE);
                            minute.setVisibility(View.GONE);
                            status.setText(context.getString(R.string.news_match_hightlight));
                        } else {
                            minute.setVisibility(View.VISIBLE);
                            minute.setText(context.getString(R.string.news_match_end));
                            minute.setTextColor(context.getResources().getColor(R.color.news_match_score));
                            status.setVisibility(View.GONE);
                            statusLayout.setBackgroundResource(R.drawable.transparent);
                            statusImage.setVisibility(View.GONE);
                        }
                    } else {
                        // Covers Fixture and any other status: it shows the formatted start time,
                        // an empty score, and the live button when web-living is "true".
                        minute.setVisibility(View.GONE);
                        status.setVisibility(View.VISIBLE);
                        status.setText(DateFormatUtil.formatStatusTime(context, match0.getStart_play(), CommonUtils.getTimeFormat(context)));
                        point.setText("  -  ");
                        point.setTextColor(context.getResources().getColor(R.color.news_match_team_name));
                        if ("true".equals(match0.getWebLivingFlag())) {
                            status.setGravity(Gravity.CENTER);
                            living_btn.setVisibility(View.VISIBLE);
                        }
                    }

                    logo_a.setImageURI(CommonUtils.parseUri(match0.getTeam_A_logo()));
                    logo_b.setImageURI(CommonUtils.parseUri(match0.getTeam_B_logo()));
                    cardView.setOnClickListener(new MatchClickListener(match0));
                    cardView.setBackgroundResource(R.drawable.list_selector_background);
                    menuView.addView(cardView);
                }
            }
        } else {
            menuView.removeAllViews();
            menuView.setBackgroundColor(0);
        }
    }

    /**
     * Styles a status TextView as a live badge: a 7x8dp icon with 4dp spacing, 10dp side padding,
     * white centered text and the live background.
     */
    private void bindLiveLabel(TextView status) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.news_match_live);
        int width = CommonUtils.dip2px(context, 7f);
        int height = CommonUtils.dip2px(context, 8f);
        drawable.setBounds(new Rect(0, 0, width, height));
        status.setCompoundDrawables(drawable, null, null, null);
        status.setBackgroundResource(R.drawable.shape_news_match_live_bg);
        status.setVisibility(View.VISIBLE);
        status.setCompoundDrawablePadding(CommonUtils.dip2px(context, 4f));
        status.setPadding(CommonUtils.dip2px(context, 10f), 0, CommonUtils.dip2px(context, 10f), 0);
        status.setTextColor(context.getResources().getColor(R.color.white));
        status.setGravity(Gravity.CENTER);
    }

    /**
     * Fills one half of a double card. The start resets the divider, arrow and footer to a hidden
     * or transparent state, and each status branch then turns on what it needs. A Playing match
     * with an empty playing time, or a Played match without a highlight, gets no status-specific
     * text and keeps the XML defaults. The team views are filled for every status.
     */
    private void bindMatchCard(ItemViews itemViews, MatchEntity model) {
        if (model == null) {
            return;
        }
        itemViews.getTimeText().setTextColor(context.getResources().getColor(R.color.title));
        itemViews.getPrimaryText().setText(CommonUtils.formatLeagueName(model.getCompetition_name(), model.getRound_name(), model.getGameweek()));
        itemViews.getDivider().setBackgroundResource(R.drawable.transparent);
        itemViews.getArrowImage().setVisibility(View.GONE);
        itemViews.getFooterText().setVisibility(View.GONE);
        if ("Playing".equals(model.getStatus()) && !TextUtils.isEmpty(model.getPlaying_time())) {
            itemViews.getTimeText().setTextColor(resources.getColor(R.color.title));
            itemViews.getLikeText().setTextColor(resources.getColor(R.color.title));
            itemViews.getDateText().setTextColor(resources.getColor(R.color.title));
            itemViews.getSecondaryText().setVisibility(View.GONE);
            if ("true".equals(model.getWebLivingFlag())) {
                itemViews.getDivider().setBackgroundResource(R.drawable.shape_news_match_status_bg);
                itemViews.getArrowImage().setVisibility(View.VISIBLE);
                itemViews.getArrowImage().setImageResource(R.drawable.news_match_replay);
                itemViews.getTimeText().setVisibility(View.VISIBLE);
                itemViews.getTimeText().setGravity(Gravity.CENTER);
                itemViews.getTimeText().setText(context.getString(R.string.news_match_live, model.getPlaying_time()) + "'");
            } else {
                itemViews.getTimeText().setText(model.getPlaying_time() + "'");
            }
        } else if ("Played".equals(model.getStatus())) {
            itemViews.getLikeText().setTextColor(resources.getColor(R.color.news_match_team_name));
            itemViews.getDateText().setTextColor(resources.getColor(R.color.news_match_team_name));
            itemViews.getSecondaryText().setVisibility(View.GONE);
            // Reads the highlight field directly, where the single-card path uses getHighlight().
            if ("true".equals(model.highlight)) {
                itemViews.getDivider().setBackgroundResource(R.drawable.shape_news_match_status_bg);
                itemViews.getArrowImage().setVisibility(View.VISIBLE);
                itemViews.getArrowImage().setImageResource(R.drawable.news_highlight);
                itemViews.getTimeText().setText(context.getString(R.string.news_match_hightlight));
                itemViews.getTimeText().setTextColor(context.getResources().getColor(R.color.title));
            }
        } else if ("Fixture".equals(model.getStatus())) {
            itemViews.getStatusText().setText(DateFormatUtil.formatStartTime(context, model.getStart_play(), CommonUtils.getTimeFormat(context)));
            if (!TextUtils.isEmpty(model.getWebLivingFlag()) && model.getWebLivingFlag().equals("true")) {
                itemViews.getSecondaryText().setVisibility(View.VISIBLE);
            } else {
                itemViews.getSecondaryText().setVisibility(View.GONE);
            }
        }

        itemViews.getIconImage().setImageURI(CommonUtils.parseUri(model.getTeam_A_logo()));
        itemViews.getCountText().setText(model.getTeam_A_name());
        itemViews.getLikeText().setText(model.getFs_A());
        itemViews.getBadgeImage().setImageURI(CommonUtils.parseUri(model.getTeam_B_logo()));
        itemViews.getSubtitleText().setText(model.getTeam_B_name());
        itemViews.getDateText().setText(model.getFs_B());
        // The card's container view, not the whole double card, opens the detail screen for this
        // match.
        itemViews.getContainer().setOnClickListener(new MatchClickListener(model));
    }

    /**
     * Maps the ids by position: 0 league text, 1 live button text, 2 status text, 3 and 6 team
     * logos, 4 and 7 team names, 5 and 8 scores, 9 start-time text, 10 container, 11 status
     * background, 12 status image, 13 footer text. Each cast has to match the widget type in the
     * layout, or it throws ClassCastException.
     */
    private ItemViews findMatchViews(View cardView, int id0, int id1, int id2, int id3, int id4,
                                     int id5, int id6, int id7, int id8, int id9, int id10, int id11,
                                     int id12, int id13) {

        ItemViews itemViews = new ItemViews();
        itemViews.setPrimaryText((TextView) cardView.findViewById(id0));
        itemViews.setSecondaryText((TextView) cardView.findViewById(id1));
        itemViews.setTimeText((TextView) cardView.findViewById(id2));
        itemViews.setIconImage((ImageView) cardView.findViewById(id3));
        itemViews.setCountText((TextView) cardView.findViewById(id4));
        itemViews.setLikeText((TextView) cardView.findViewById(id5));
        itemViews.setBadgeImage((ImageView) cardView.findViewById(id6));
        itemViews.setSubtitleText((TextView) cardView.findViewById(id7));
        itemViews.setDateText((TextView) cardView.findViewById(id8));
        itemViews.setStatusText((TextView) cardView.findViewById(id9));
        itemViews.setContainer((RelativeLayout) cardView.findViewById(id10));
        itemViews.setDivider(cardView.findViewById(id11));
        itemViews.setArrowImage((ImageView) cardView.findViewById(id12));
        itemViews.setFooterText((TextView) cardView.findViewById(id13));
        return itemViews;
    }

    /**
     * Rebuilds the player controller on every bind so that a recycled row carries no state from
     * its previous video. A null model only clears the title.
     */
    private void bindVideo(final SocialVideoHolder socialVideoHolder, NewsGsonModel model) {
        if (model == null) {
            socialVideoHolder.titleView.setText("");
            return;
        }
        // Below 500 px of screen width the title is set directly; at 500 px or more it goes
        // through CommonUtils.setText.
        if (screenWidth < 500) {
            socialVideoHolder.titleView.setText(model.title);
        } else {
            CommonUtils.setText(socialVideoHolder.titleView, model.title);
        }
        // Read articles get the isread color. Both branches set a color, so a recycled row never
        // keeps the previous item's color.
        if (ReadNewsIdHelper.getInstance().isRead(model.id)) {
            socialVideoHolder.titleView.setTextColor(resources.getColor(R.color.isread));
        } else {
            socialVideoHolder.titleView.setTextColor(resources.getColor(R.color.comments_text));
        }
        if (model != null && model.real_video_info != null) {
            TxVideoPlayerController controller = new TxVideoPlayerController(context);
            controller.setImage(model.thumb);
            controller.setSize(model.real_video_info.video_size);
            controller.setLenght(model.real_video_info.video_duration);
            controller.setTitle(model.title);
            // Unless android_mode is exactly "player", a tap on the start icon is turned into a
            // click on the row root, which goes to itemClickListener.
            if (TextUtils.isEmpty(model.real_video_info.android_mode) || !model.real_video_info.android_mode.equals("player")) {
                controller.setStartIconClickListener(new NiceVideoPlayerController.b() {
                    @Override
                    public void onClick() {
                        socialVideoHolder.placeholderView.performClick();
                    }
                });
            }
            socialVideoHolder.player.setController(controller);
            socialVideoHolder.player.setUp(model.real_video_info.real_video_url, null);
        } else {
            TxVideoPlayerController controller = new TxVideoPlayerController(context);
            controller.setNiceVideoPlayer(socialVideoHolder.player);
            socialVideoHolder.player.setController(controller);
            // Without video info, the player is set up with an empty URL and a controller that has
            // no image or title.
            socialVideoHolder.player.setUp("", null);
        }

        // The social block replaces the label layout whenever social data exists, except in
        // listMode 2, which always shows labels.
        if (model.social != null && listMode != 2) {
            socialVideoHolder.labelLayout.setVisibility(View.GONE);
            socialVideoHolder.socialContentView.setVisibility(View.VISIBLE);
            socialVideoHolder.socialLayout.setVisibility(View.VISIBLE);
            if (screenWidth < 500) {
                socialVideoHolder.socialContentView.setText(model.social.content);
                socialVideoHolder.socialNameView.setText(model.social.name);
            } else {
                CommonUtils.setText(socialVideoHolder.socialContentView, model.social.content);
                CommonUtils.setText(socialVideoHolder.socialNameView, model.social.name);
            }
            socialVideoHolder.socialAvatar.setImageURI(CommonUtils.parseUri(model.social.avatar));
            socialVideoHolder.socialTypeIcon.setImageURI(CommonUtils.parseUri(model.social.icon));
        } else {
            socialVideoHolder.labelLayout.setVisibility(View.VISIBLE);
            socialVideoHolder.labelLayout.setData(model, 0);
            socialVideoHolder.socialContentView.setVisibility(View.GONE);
            socialVideoHolder.socialLayout.setVisibility(View.GONE);
        }
        // The cast requires the player's parent to be a FrameLayout. The 16:9 size from the
        // constructor is applied on every bind.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) socialVideoHolder.player.getLayoutParams();
        params.height = imageHeight;
        params.width = imageWidth;
        socialVideoHolder.player.setLayoutParams(params);
        // Mode 0 draws a line above the row; modes 1 and 2 draw one below it.
        if (listMode == 0) {
            socialVideoHolder.topLine.setVisibility(View.VISIBLE);
            socialVideoHolder.bottomLine.setVisibility(View.GONE);
        } else {
            socialVideoHolder.topLine.setVisibility(View.GONE);
            socialVideoHolder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the model's menus and the shared menu listener to the menu view.
     */
    private void bindMenu(MenuHolder menuHolder, NewsGsonModel newsModel) {
        menuHolder.menuView.setupView(newsModel.menus, menuClickListener);
    }

    /**
     * Scheme values starting with "http:" or "https:" open in the encoded web screen, and any
     * other scheme goes to SchemeDispatcher. The prefix check is case-sensitive, so "HTTP:" goes
     * to the dispatcher. A null or empty scheme, or a null intent, does nothing.
     */
    private NewsMenuView.OnNewsMenuViewClickListener menuClickListener = new NewsMenuView.OnNewsMenuViewClickListener() {

        @Override
        public void onClick(View v, NewsMenuModel.NewsMenuItemModel menu) {
            if (menu == null || TextUtils.isEmpty(menu.scheme)) {
                return;
            }
            Intent intent;
            if (menu.scheme.startsWith("http:") || menu.scheme.startsWith("https:")) {
                intent = new EncodedWebScheme.EncodedWebSchemeBuilder().setUrl(menu.scheme).build().toIntent(context);
            } else {
                intent = SchemeDispatcher.dealScheme(context, menu.scheme, null, false);
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    };

    /**
     * Pairs the matches in order and skips nulls. For example, [a, null, b, c, d] becomes [[a, b],
     * [c, d]], and [a, b, c] becomes [[a, b], [c]]. The input list itself is not changed.
     */
    public void groupMatches(List<MatchEntity> list) {
        if (list == null || list.size() <= 0) {
            // An empty or null input redraws the header only if groups existed before, so repeated
            // empty updates cost nothing.
            if (groupedMatches.isEmpty() == false) {
                groupedMatches.clear();
                updateMatchHeader();
            }
            return;
        }
        List<MatchEntity> items = new ArrayList<>();
        // Cleared just before the rebuild, so the old groups remain in place if the early return
        // above is taken.
        groupedMatches.clear();
        for (int i = 0; i < list.size(); i++) {
            MatchEntity item = list.get(i);
            if (item != null) {
                items.add(item);
                if (items.size() == 2) {
                    groupedMatches.add(items);
                    items = new ArrayList<>();
                }
            }
        }
        if (items.size() > 0) {
            groupedMatches.add(items);
        }
        // Redraws the container from the new groups, if a match row has been bound.
        updateMatchHeader();
    }

    /**
     * Notifies only when a list exists; with a null list the call does nothing.
     */
    public void clearNews() {
        if (newsList != null) {
            newsList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the list on first use. The caller has to notify the adapter, and a null argument
     * makes addAll throw.
     */
    public void appendNews(List<NewsGsonModel> list) {
        if (newsList == null) {
            newsList = new ArrayList<NewsGsonModel>();
        }
        newsList.addAll(list);
    }

    /**
     * Needs an existing list and 0 <= index <= size, since List.add throws outside that range. It
     * does not notify the adapter.
     */
    public void insertNews(NewsGsonModel model, int index) {
        newsList.add(index, model);
    }

    /**
     * Indexes at or past the size are ignored. The index must not be negative, since List.remove
     * would throw.
     */
    public void removeNews(int index) {
        if (newsList != null) {
            if (index < newsList.size()) {
                newsList.remove(index);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * clearNews notifies while the list is empty; the new items are then added without a second
     * notify, so the caller has to notify again.
     */
    public void replaceNews(List<NewsGsonModel> list) {
        clearNews();
        if (newsList == null) {
            newsList = new ArrayList<NewsGsonModel>();
        }
        newsList.addAll(list);
    }

    /**
     * Returns the live list, so changes made through it bypass the adapter's methods and its
     * notifications.
     */
    public List<NewsGsonModel> getNews() {
        return newsList;
    }

    /**
     * Uses the position as the id, so an id names a slot, not a news item, and it moves to another
     * item after an insert or remove.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
