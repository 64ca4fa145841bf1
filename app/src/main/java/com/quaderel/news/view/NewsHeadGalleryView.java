/*
 * A headline carousel. setData turns each non-null news model into a page holding a full-width
 * image at an 8:5 ratio and builds a PageAdapter from those pages. It also starts an auto-advance
 * loop that moves forward one page every three seconds and wraps from the last page to the first.
 * The loop is a Runnable on a Handler, gated by mLooping; touch handling, attach and detach, and
 * onShow/onHide remove and re-post it. A touch on the pager stops the loop and asks an external
 * listener to intercept, so the parent leaves the gesture to the pager. Page selections and image
 * taps send ad, impression and click reports tagged with the tab id from setTabId.
 */
package com.quaderel.news.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.adapter.PageAdapter;
import com.quaderel.news.adapter.PageAdapter.PageItem;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.ReadNewsIdHelper;
import com.alnodor.news.core.scheme.ColumnsScheme;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.alnodor.news.core.scheme.SpecialsScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 头条的第一条新闻的viewPage
 */
@SuppressLint("ClickableViewAccessibility")
@NBSInstrumented
public class NewsHeadGalleryView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {

    private PageAdapter mPagerAdapter;
    private FootballViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private TextView mTextView;
    private List<NewsGsonModel> data;
    private long mTabId;
    private ViewPagerInterceptTouchEventListener listener;

    /**
     * Runs mRunnable on the thread that built this view; the touch, attach, onShow and runnable
     * paths remove any pending post before posting again.
     */
    private Handler mHandler = new Handler();
    private long delayMillis = 3 * 1000L;
    /**
     * Cleared by onHide and set by onShow; while it is false the runnable stops itself instead of
     * advancing.
     */
    private AtomicBoolean mLooping = new AtomicBoolean(true);
    /**
     * True from the first DOWN or MOVE until UP or CANCEL, so the stop-and-intercept branch runs
     * once per gesture.
     */
    private AtomicBoolean mTouchEvent = new AtomicBoolean(false);
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // When the adapter or pager is missing or has no pages, the loop ends in the else
            // branch and is not posted again.
            if (mLooping.get() && mViewPager != null && mPagerAdapter != null && mPagerAdapter.getCount() != 0) {
                int currentItem = mViewPager.getCurrentItem();
                // Wraps around: with 4 pages, item 3 goes to 0 and item 1 goes to 2.
                if (currentItem >= mPagerAdapter.getCount() - 1) {
                    currentItem = 0;
                } else {
                    currentItem = currentItem + 1;
                }
                mViewPager.setCurrentItem(currentItem, true);
                // Removing before posting drops any other pending copy, leaving a single scheduled
                // advance.
                mHandler.removeCallbacks(mRunnable);
                if (mLooping.get()) {
                    mHandler.postDelayed(mRunnable, delayMillis);
                }
            } else {
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };

    public NewsHeadGalleryView(Context context) {
        super(context);

    }

    public NewsHeadGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NewsHeadGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds every page from scratch; a null or empty list gives an empty adapter, a blank
     * caption and a stopped loop.
     */
    public void setData(List<NewsGsonModel> data) {
        this.data = data;
        setChildViewData();
    }

    private void setChildViewData() {
        LinkedList<PageItem> pageItemList = new LinkedList<PageItem>();
        if (data != null && !data.isEmpty()) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                NewsGsonModel model = data.get(i);
                if (model != null) {
                    // Inflated without a parent, so the layout params are set by hand just below.
                    View page = LayoutInflater.from(getContext()).inflate(R.layout.base_news_headlines_item_layout, null);
                    // The cast requires the view's context to be an Activity.
                    int[] wh = CommonUtils.getScreenSize((Activity) getContext());
                    // The height is 5/8 of the screen width; for example, 1080 px wide gives 675
                    // px tall.
                    page.setLayoutParams(new ViewGroup.LayoutParams(wh[0], wh[0] * 5 / 8));
                    PageItem pageItem = new PageAdapter.PageItem();
                    pageItem.page = page;
                    pageItem.image = (UnifyImageView) page.findViewById(R.id.news_headlines_item_titlepager);
                    // The image id is the model's index in data, which differs from the page index
                    // when earlier models were null and skipped.
                    pageItem.image.setId(i);
                    pageItem.title = model.getTitle();
                    setupToolbarChildViews(pageItem, model);
                    pageItemList.add(pageItem);
                }
            }
        }

        setViewPagerAdaper(pageItemList);
    }

    private void setupToolbarChildViews(final PageItem item, NewsGsonModel model) {
        // The tag carries the model to onClick and onPageSelected.
        item.image.setTag(model);
        item.image.setOnClickListener(this);
        String url = model.thumb;
        // A relative thumb path gets the API host prepended; a null thumb stays null and no image
        // is set.
        if (url != null && !url.startsWith("http")) {
            url = ApiUrls.apiHost + url;
        }
        if (!(TextUtils.isEmpty(url))) {
            item.image.setImageURI(CommonUtils.getImageUri(url));
        }
    }

    @Override
    protected void onFinishInflate() {
        // setData and touch handling rely on the views found here, so they work only after
        // inflation has finished.
        mViewPager = (FootballViewPager) findViewById(R.id.base_news_headlines_view_container);
        mViewPager.setOnTouchListener(this);
        mViewPager.setOnPageChangeListener(this);
        mIndicator = (CirclePageIndicator) findViewById(R.id.base_news_page_indicator);
        mIndicator.setOnPageChangeListener(this);
        mTextView = (TextView) findViewById(R.id.news_headlines_item_title);
        super.onFinishInflate();
    }

    /**
     * Called by setChildViewData; a non-empty list shows the first title and schedules the first
     * advance three seconds later.
     */
    public void setViewPagerAdaper(LinkedList<PageItem> pageItemList) {
        mPagerAdapter = new PageAdapter(pageItemList);
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        if (mPagerAdapter.getCount() > 0) {
            mTextView.setText(mPagerAdapter.getPageTitle(0));
            mHandler.postDelayed(mRunnable, delayMillis);
        } else {
            mTextView.setText("");
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Because of mTouchEvent, only the first DOWN or MOVE of a gesture stops the loop and
        // notifies the listener, so a listener must be set before the pager is touched.
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) && !mTouchEvent.get()) {
            // 停止轮播
            mHandler.removeCallbacks(mRunnable);
            mTouchEvent.set(true);
            // 通知监听者拦截触摸事件
            listener.onIntercept(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 启动轮播
            listener.onIntercept(false);
            mHandler.removeCallbacks(mRunnable);
            // When the finger lifts, the loop restarts with a full three-second delay.
            mHandler.postDelayed(mRunnable, delayMillis);
            mTouchEvent.set(false);
        }
        // Returning false leaves the event to the pager, so dragging still changes pages.
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Positions outside 0 to count-1 are ignored.
        if (position >= mPagerAdapter.getCount() || position < 0) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        if (mPagerAdapter.getItems() == null || mPagerAdapter.getItems().isEmpty()
                || mPagerAdapter.getItems().get(position) == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        PageItem pageItem = mPagerAdapter.getItems().get(position);
        if (pageItem == null || pageItem.image == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        View view = pageItem.image;
        // Assigning the same params again makes the image view request a new layout.
        if (view != null && view.getLayoutParams() != null) {
            // 重新设置页面的高度和宽度
            view.setLayoutParams(view.getLayoutParams());
        }
        // The model is read from the page image's tag, set in setupToolbarChildViews.
        final NewsGsonModel newsModel = (NewsGsonModel) pageItem.image.getTag();
        // Ad pages send a view report each time they are selected, including selections made by
        // the auto-advance loop.
        if (newsModel != null && newsModel.is_ad) {
            AppService.reportAds(getContext(), String.valueOf(newsModel.getAd_id()),
                    "slice", String.valueOf(newsModel.getPosition()), String.valueOf(mTabId), "view");
        }

        new EventTracker.EventBuilder()
                .put("tab_id", String.valueOf(mTabId))
                .put("statistics_type", newsModel.statistics_type)
                .put("article_id", String.valueOf(newsModel.id))
                .put("position", String.valueOf(position))
                .setEventName("af_slide_stat")
                .send(BaseApplication.getInstance());

        // The model is wrapped in a one-element list because the report call takes a list.
        AppJobService.startNewsShowReport(BaseApplication.getInstance(), new ArrayList<NewsGsonModel>() {
            {
                add(newsModel);
            }
        }, (int) mTabId);

        // Keeps the caption under the pager in step with the selected page.
        mTextView.setText(mPagerAdapter.getPageTitle(position));
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acts only while a listener is set and a touch gesture is in progress.
        if (listener != null && mTouchEvent.get()) {
            if (state == ViewPager.SCROLL_STATE_IDLE && !mTouchEvent.get()) {
                // 页面停止滑动，取消拦截
                listener.onIntercept(false);
            } else {
                // 页面在滑动，继续拦截
                listener.onIntercept(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Views without a model tag, such as anything not set up by setupToolbarChildViews, are
        // ignored.
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof NewsGsonModel)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        NewsGsonModel model = (NewsGsonModel) tag;
        if (model == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        Intent intent = null;
        // Redirect models open the URL through the encoded web scheme and skip every other branch,
        // so their intent gets no newsId extra.
        if (model.redirect) {
            intent = new EncodedWebScheme.EncodedWebSchemeBuilder()
                    .setUrl(model.url)
                    .setId(String.valueOf(model.id))
                    .build()
                    .toIntent(getContext());
        } else {
            if (!TextUtils.isEmpty(model.url)) {
                // Web URLs open as a news page that carries the id, URL and display fields; any
                // other non-empty URL goes to SchemeDispatcher, which may return null.
                if (model.url.startsWith("http://") || model.url.startsWith("https://")) {
                    intent = new NewsSchemer.Builder().setNewsId(model.id)
                            .setUrl(model.url).setTitle(model.title)
                            .setSource(model.source_url)
                            .setDisplay(model.display_url)
                            .setQuick(model.quickview).build()
                            .buildIntent(getContext());
                } else {
                    intent = SchemeDispatcher.dealScheme(getContext(), model.url, model.title, true);
                    if (intent != null) {
                        intent.putExtra("newsId", model.id);
                    }
                }
            }
            // 处理url为空的情况
            if (intent == null) {
                // For an empty URL this is the first dispatch attempt; otherwise it repeats the
                // earlier call with the same arguments.
                intent = SchemeDispatcher.dealScheme(getContext(), model.url, model.title, true);
            }
            // 如果都走不通，按频道类型处理
            if (intent == null) {
                // Channel fallback: "special" and "scover" open a special page, flagged as
                // headline when the stored main page position is 0; "ccover" (any case) opens a
                // column; anything else opens a plain news page.
                if ("special".equals(model.channel) || "scover".equals(model.channel)) {//专题
                    intent = new SpecialsScheme.SpecialsBuilder()
                            .setId(model.id)
                            .setHeadline(MmkvPrefs.getMainPagePosition(getContext()) == 0)
                            .build()
                            .toIntent(getContext());
                } else if ("ccover".equalsIgnoreCase(model.channel)) {
                    intent = new ColumnsScheme.ColumnsBuilder().setId(model.id).build().toIntent(getContext());
                } else {
                    intent = new NewsSchemer.Builder().setNewsId(model.id).setUrl(model.url).setHeadline(true).setHoldRead(true).build().buildIntent(getContext());
                }
            } else {
                // Reached when a dispatcher call built the intent; the news id is put under the
                // same key again.
                intent.putExtra("newsId", model.id);
            }
        }
        // Template and body are attached whichever branch built the intent.
        intent.putExtra("news_template", model.getTemplate());
        intent.putExtra("body", model.getBody());
        getContext().startActivity(intent);
        // The read mark is skipped only when the intent carries scheme_msg_read set to true;
        // without that extra the default is false and the id is saved.
        if (!intent.getBooleanExtra("scheme_msg_read", false)) {
            ReadNewsIdHelper.getInstance().saveReadNewsId(getContext(), model.id);
        }
        if (model.is_ad) {
            AppService.reportAds(getContext(), String.valueOf(model.getAd_id()),
                    "slice", String.valueOf(model.getPosition()), String.valueOf(mTabId), "click");
        }
        // The reported position is the pager's current item at tap time, while the article id
        // comes from the tapped image's tag.
        new EventTracker.EventBuilder()
                .put("tab_id", String.valueOf(mTabId))
                .put("position", String.valueOf(mViewPager.getCurrentItem()))
                .put("statistics_type", model.statistics_type)
                .put("article_id", String.valueOf(model.id))
                .setEventName("af_article_stat")
                .send(BaseApplication.getInstance());
        AppJobService.startCtrClickReport(BaseApplication.getInstance(), model, (int) mTabId);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching resumes the loop only if onHide has not turned it off.
        if (mLooping.get()) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels any pending advance but leaves mLooping unchanged, so a later attach
        // resumes the loop.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setTabId(long tabId) {
        this.mTabId = tabId;
    }

    public void onHide() {
        // Stops the loop until onShow runs again; onShow itself calls this when the view is mostly
        // scrolled off.
        mLooping.set(false);
        mHandler.removeCallbacks(mRunnable);
    }

    public void onShow() {
        // Treated as hidden when more than half the view sits above the parent's top; for example,
        // height 400 with top -250 calls onHide.
        if (getTop() < -getHeight() / 2) {
            onHide();
            return;
        }
        int position = getCurrentItem();
        // The impression is sent again only when coming back from a hidden state, and the position
        // indexes data, so it matches the page only when data has no null entries.
        if (!mLooping.get() && position >= 0 && mPagerAdapter != null && position < mPagerAdapter.getCount()) {
            if (data.get(position) != null) {
                final NewsGsonModel newsModel = data.get(position);
                new EventTracker.EventBuilder()
                        .put("tab_id", String.valueOf(mTabId))
                        .put("statistics_type", newsModel.statistics_type)
                        .put("article_id", String.valueOf(newsModel.id))
                        .put("position", String.valueOf(getCurrentItem()))
                        .setEventName("af_slide_stat")
                        .send(BaseApplication.getInstance());
                AppJobService.startNewsShowReport(BaseApplication.getInstance(), new ArrayList<NewsGsonModel>() {
                    {
                        add(newsModel);
                    }
                }, (int) mTabId);
            }
        }
        // Unless the early return above was taken, showing re-enables the loop and schedules the
        // next advance.
        mLooping.set(true);
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, delayMillis);
    }

    public int getCurrentItem() {
        if (mViewPager == null) {
            // Before inflation has found the pager, position 0 is reported.
            return 0;
        } else {
            return mViewPager.getCurrentItem();
        }
    }

    /**
     * Receives true while a gesture on the pager is in progress and false when it ends.
     */
    public interface ViewPagerInterceptTouchEventListener {
        void onIntercept(boolean flag);
    }

    public void setViewPagerInterceptTouchEventListener(ViewPagerInterceptTouchEventListener listener) {
        this.listener = listener;
    }

}
