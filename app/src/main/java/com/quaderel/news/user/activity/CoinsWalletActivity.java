/*
 * Shows the user's coin balance and a day-by-day list of coin records, and pages back to older
 * days through a cursor. load sends a request with a start day. The presenter answers in
 * onResponseCoinsWalletOk or onResponseCoinsWalletError, and both clear mLoading so the scroll
 * listener may ask for the next page. mNextDaytime is both the cursor for the next request and the
 * sign that more pages exist; an empty value stops paging.
 */
package com.quaderel.news.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.model.CoinsWalletModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.user.adapter.CoinsRecordAdapter;
import com.quaderel.news.user.contract.CoinsWalletContract;
import com.quaderel.news.user.presenter.CoinsPresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.TitleView;
import com.android.volley2.error.VolleyError;

/**
 * The coins wallet (opened from the side menu): the user's coin total over the records grouped
 * by day, older days as the list reaches its end; the title bar's button opens the coin rules.
 */
public class CoinsWalletActivity extends LeftRightActivity<CoinsWalletContract.View2, CoinsWalletContract.Presenter>
        implements CoinsWalletContract.View2 {
    private TextView mTotal;
    private CoinsRecordAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Cursor from the last answer. It is null before the first page, so that answer replaces the
     * list rather than appending to it.
     */
    private String mNextDaytime;
    private String mIntro;
    /**
     * Set by load and cleared by either answer, so a second idle scroll event cannot request the
     * same page twice.
     */
    private boolean mLoading;

    @Override
    public CoinsWalletContract.Presenter createMvpPresenter() {
        return new CoinsPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, the activity is passed to the presenter's getCoinsWallet and the screen
        // closes before any view is built, so the view fields stay null.
        if (!CommonUtils.isLoggedIn(this)) {
            getMvpPresenter().getCoinsWallet(this);
            finish();
            return;
        }
        setContentView(R.layout.user_activity_coins);
        TitleView titleView = TitleBars.setup(this, R.string.coin_vc_title);
        titleView.setRightButton(getString(R.string.user_coin_rules));
        titleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                Intent intent = SchemeDispatcher.dealScheme(CoinsWalletActivity.this, mIntro, null, true);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        mTotal = (TextView) findViewById(R.id.user_total);
        RecyclerView list = (RecyclerView) findViewById(R.id.user_list);
        mLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager);
        mAdapter = new CoinsRecordAdapter(this);
        // No footer for more pages until the first answer says a next day exists.
        mAdapter.setHasMore(false);
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling stops on the last row. With 20 rows and position 19
                // last visible, 19 + 1 == 20, so the page for mNextDaytime is loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mLoading && !TextUtils.isEmpty(mNextDaytime)
                        && mLayoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount()) {
                    load(mNextDaytime);
                }
            }
        });
        // A null start day asks for the newest days.
        load(null);
    }

    void load(String startDaytime) {
        mLoading = true;
        getMvpPresenter().getCoinsWalletByUser(startDaytime);
    }

    @Override
    public void onResponseCoinsWalletOk(CoinsWalletModel model) {
        mLoading = false;
        if (model == null) {
            return;
        }
        mTotal.setText(String.valueOf(model.getTotal()));
        mIntro = model.getIntro_schema();
        if (model.getRecords() != null) {
            // This check runs before mNextDaytime is overwritten below, so it still holds the
            // cursor this answer was requested with; empty means this is the first page.
            if (TextUtils.isEmpty(mNextDaytime)) {
                mAdapter.setRecords(model.getRecords());
            } else {
                mAdapter.addRecords(model.getRecords());
            }
        }
        // An empty next day ends paging and hides the footer.
        mNextDaytime = model.getNext_daytime();
        mAdapter.setHasMore(!TextUtils.isEmpty(mNextDaytime));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponseCoinsWalletError(VolleyError error) {
        mLoading = false;
        showMessageToast(CommonUtils.isNetworkError(error) ? R.string.please_connect_network : R.string.request_fail);
    }
}
