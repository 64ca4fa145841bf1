/*
 * Shows up to two child pages for a match: a coins lottery page and a SOC page. Each is a
 * TournamentVideoFragment built from its URL, the match id and a quiz tab from AppConfig. lazyLoad
 * decides which pages exist from two stored flags that must read "true". With both pages it shows
 * a tab bar whose two labels are sized to the same width. With one page it hides the bar and shows
 * only that page. onCreateView inflates the layout directly, marks the view ready and calls
 * lazyLoad. Each later pass through lazyLoad's guard rebuilds the children. onActivityResult and
 * setTips reach only the coins page.
 */
package com.quaderel.news.match.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.match.presenter.MatchDataPresenter;
import com.quaderel.news.model.MatchTipsModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.MmkvPrefs;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

//Lottery && SOC
public class MatchTournamentLotteryFragment extends BaseLazyFragment {
    private View mView;
    private View mTabLayout;
    private TextView mTabA;
    private TextView mTabB;
    private String mMatchId;
    private TournamentVideoFragment mAFCoinsLotteryFragment;
    private TournamentVideoFragment mSOCLotteryFragment;
    /**
     * The URLs default to "", which is also what onCreate stores when an argument is missing or
     * null.
     */
    private String mLotteryUrl = "";
    private String mSOCUrl = "";
    /**
     * -1 means no tab was chosen. Once arguments exist, getInt gives 0 for a missing "tab_index",
     * so this then becomes at least 0.
     */
    private int mTempTabIndex = -1;


    public static MatchTournamentLotteryFragment newInstance(String lotteryUrl, String socUrl, int tabIndex, String match_id) {
        MatchTournamentLotteryFragment fragment = new MatchTournamentLotteryFragment();
        Bundle args = new Bundle();
        args.putString("lottery_url", lotteryUrl);
        args.putString("soc_url", socUrl);
        args.putInt("tab_index", tabIndex);
        args.putString("match_id", match_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLotteryUrl = getArguments().getString("lottery_url", "");
            mSOCUrl = getArguments().getString("soc_url", "");
            mTempTabIndex = getArguments().getInt("tab_index");
            mMatchId = getArguments().getString("match_id", "");
        }
    }

    @Override
    public MvpPresenter createMvpPresenter() {
        return new MatchDataPresenter(getRequestTag());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the detail layout for its tab_layout, tab_a_name, tab_b_name and frame_layout
        // ids.
        mView = inflater.inflate(R.layout.fragment_match_tourament_detail, container, false);
        mTabLayout = mView.findViewById(R.id.tab_layout);
        mTabA = (TextView) mView.findViewById(R.id.tab_a_name);
        mTabB = (TextView) mView.findViewById(R.id.tab_b_name);
        isPrepared = true;
        lazyLoad();
        return mView;
    }

    /**
     * Measured label widths. Each stays 0 until its first layout pass.
     */
    int mWidthTabA, mWidthTabB;

    private void setTab() {
        // removeOnGlobalLayoutListener exists only from API 16. Below that, this returns before
        // any listener, click handler or label text is set.
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }

        // Each listener records its tab's width once and then removes itself. setTabWidth acts
        // only on the second call, when both widths are known.
        mTabA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWidthTabA = mTabA.getWidth();
                setTabWidth();
                mTabA.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mTabB.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWidthTabB = mTabB.getWidth();
                setTabWidth();
                mTabB.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mTabA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                tabClick(0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTabB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                tabClick(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTabA.setText(getString(R.string.tab_af_coins));
        mTabB.setText(getString(R.string.soc));



    }

    // Gives both tabs the width of the wider one
    private void setTabWidth() {
        // e.g. A 120px and B 90px makes B 120px wide; equal widths make A take B's width, which is
        // the same size.
        if(mWidthTabA <= 0 || mWidthTabB <= 0) {
            return;
        }
        if(mWidthTabA > mWidthTabB) {
            mTabB.setWidth(mWidthTabA);
        }else {
            mTabA.setWidth(mWidthTabB);
        }
        mTabA.setVisibility(View.VISIBLE);
        mTabB.setVisibility(View.VISIBLE);
    }

    private void setSelected(int index) {
        if (index == 0) {
            mTabB.setSelected(false);
            mTabA.setSelected(true);
        } else {
            mTabA.setSelected(false);
            mTabB.setSelected(true);
        }
    }

    private void tabClick(int index) {
        setSelected(index);
        showFragmentSelect(index);
    }

    /**
     * Expects both child pages to exist; lazyLoad calls this only when both were created.
     */
    private void showFragmentSelect(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (index == 0) {
            transaction.show(mAFCoinsLotteryFragment);
            // Hints are set by hand next to show/hide so the child that is on screen knows it.
            mAFCoinsLotteryFragment.setUserVisibleHint(true);
            transaction.hide(mSOCLotteryFragment);
            mSOCLotteryFragment.setUserVisibleHint(false);
        } else {
            transaction.show(mSOCLotteryFragment);
            transaction.hide(mAFCoinsLotteryFragment);
            mAFCoinsLotteryFragment.setUserVisibleHint(false);
            mSOCLotteryFragment.setUserVisibleHint(true);
        }
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coins page receives activity results; the SOC page does not.
        if (mAFCoinsLotteryFragment != null) {
            mAFCoinsLotteryFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setTips(MatchTipsModel tips) {
        if (mAFCoinsLotteryFragment != null) {
            mAFCoinsLotteryFragment.setTips(tips);
        }
    }



    @Override
    protected void initView(View view) {
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        // Unused as a layout source, since onCreateView above inflates the view itself.
        return 0;
    }

    /**
     * Runs on each visibility change once prepared and replaces earlier child fragments with new
     * ones each time.
     */
    @Override
    protected void lazyLoad() {
        if (!isVisible || !isPrepared) {
            return;
        }
        String mode = MmkvPrefs.getShowMatchLottery(getContext());
        boolean isShowAFCoins = false;
        // Only the exact text "true" turns a page on; null, empty or any other value leaves it
        // off.
        if (!TextUtils.isEmpty(mode) && mode.equals("true")) {
            isShowAFCoins = true;
        }
        String mode_soc = MmkvPrefs.getShowSocLottery(getContext());
        boolean isShowSOCLottery = false;
        if (!TextUtils.isEmpty(mode_soc) && mode_soc.equals("true")) {
            isShowSOCLottery = true;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Earlier children are removed in the same transaction that adds the new ones.
        if (mAFCoinsLotteryFragment != null) {
            transaction.remove(mAFCoinsLotteryFragment);
            mAFCoinsLotteryFragment = null;
        }
        if (mSOCLotteryFragment != null) {
            transaction.remove(mSOCLotteryFragment);
            mSOCLotteryFragment = null;
        }
        if (isShowAFCoins) {
            mAFCoinsLotteryFragment = TournamentVideoFragment.newInstance(mLotteryUrl, true, mMatchId, true, AppConfig.lotteryQuizTab);
            transaction.add(R.id.frame_layout, mAFCoinsLotteryFragment);
        }
        if (isShowSOCLottery) {
            mSOCLotteryFragment = TournamentVideoFragment.newInstance(mSOCUrl, true, mMatchId, true, AppConfig.socQuizTab);
            transaction.add(R.id.frame_layout, mSOCLotteryFragment);
        }
        // With both pages, a stored index picks the tab, e.g. 1 selects and shows SOC. With -1,
        // page 0 is shown and neither label is marked selected.
        if(isShowAFCoins && isShowSOCLottery) {
            mTabLayout.setVisibility(View.VISIBLE);
            setTab();
            if(mTempTabIndex >= 0 ) {
                setSelected(mTempTabIndex);
                showFragmentSelect(mTempTabIndex);
            }else {
                showFragmentSelect(0);
            }
        } else {
            // When neither flag is on, nothing is added, the tab bar is gone and the transaction
            // only removes old pages.
            mTabLayout.setVisibility(View.GONE);
            if (isShowAFCoins) {
                transaction.show(mAFCoinsLotteryFragment);
                mAFCoinsLotteryFragment.setUserVisibleHint(true);
            } else if(isShowSOCLottery){
                transaction.show(mSOCLotteryFragment);
                mSOCLotteryFragment.setUserVisibleHint(true);
            }
        }
        transaction.commitAllowingStateLoss();
    }



}
