/*
 * Hosts the bookmark tabs and switches their delete mode from the title bar. delFlag is static so
 * the rows can read it, and it is reset on both create and destroy so a new screen never starts in
 * delete mode. The presenter decides through setTitleView whether the edit button shows, and a
 * FavouriteEmptyEvent from the lists makes it ask again.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;

import com.quaderel.news.R;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.user.adapter.FavouritePagerAdapter;
import com.quaderel.news.user.contract.TitleContract;
import com.quaderel.news.user.presenter.FavouriteExistPresenter;
import com.quaderel.news.view.RtlViewPager;
import com.quaderel.news.view.TabPageIndicator;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.event.FavouriteEmptyEvent;

import de.greenrobot.event.EventBus;

/**
 * The user's bookmarks (af://favourites): news and videos in two tabs. The title bar's edit
 * button puts both lists in delete mode; it is hidden while there is nothing to delete.
 */
public class FavouriteListActivity extends LeftRightActivity<TitleContract.View2, TitleContract.Presenter>
        implements TitleContract.View2 {
    /** Delete mode, read by the list rows. */
    public static boolean delFlag;
    private FavouritePagerAdapter mAdapter;
    private TitleView mTitleView;

    @Override
    public TitleContract.Presenter createMvpPresenter() {
        return new FavouriteExistPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static state outlives the activity, so it is cleared before any fragment reads it.
        delFlag = false;
        setContentView(R.layout.user_activity_tabs);
        mTitleView = TitleBars.setup(this, R.string.user_favourites);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                setDeleteMode(!delFlag);
            }
        });
        mAdapter = new FavouritePagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.user_favourite_tabs));
        RtlViewPager pager = (RtlViewPager) findViewById(R.id.user_pager);
        pager.setAdapter(mAdapter);
        ((TabPageIndicator) findViewById(R.id.user_tabs)).setViewPager(pager);
        // Shows the edit button before the presenter has answered.
        setTitleView(false);
        EventBus.getDefault().register(this);
        getMvpPresenter().loadTitle();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        delFlag = false;
        super.onDestroy();
    }

    /**
     * Sets the flag first, then the button label, then tells each tab's fragment, so rows redrawn
     * by showFlag see the new value.
     */
    void setDeleteMode(boolean delete) {
        delFlag = delete;
        mTitleView.setRightButton(getString(delete ? R.string.user_done : R.string.user_edit));
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mAdapter.getFragment(i).showFlag(delete);
        }
    }

    /** True when the user has no bookmarks: then there is no edit button. */
    @Override
    public void setTitleView(boolean isVisible) {
        if (isVisible) {
            // Leaving delete mode re-adds the button through setRightButton, so the views must be
            // removed after that call.
            setDeleteMode(false);
            mTitleView.getRightLayout().removeAllViews();
        } else {
            // Keeps the label matching the current mode: done while deleting, edit otherwise.
            mTitleView.setRightButton(getString(delFlag ? R.string.user_done : R.string.user_edit));
        }
    }

    public void onEventMainThread(FavouriteEmptyEvent event) {
        getMvpPresenter().loadTitle();
    }
}
