/*
 * Shows the odds for one match as a list with three tabs. Each tab has its own cached list and
 * load state. The match id comes in through newInstance's arguments. lazyLoad fetches tab 0 once
 * the views exist and the fragment is visible, and picking another radio button fetches that tab
 * through the presenter. Replies arrive at onResponse or onError with the tab index. They record
 * the outcome in that tab's slot, but redraw the adapter and empty view only when that index is
 * the tab on screen. A header popup sets the adapter's display mode, and tapping a row opens its
 * url.
 */
package com.quaderel.news.match.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quaderel.news.R;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.match.adapter.OddsAdapter;
import com.quaderel.news.match.contract.OddsContract;
import com.quaderel.news.match.presenter.OddsPresenter;
import com.quaderel.news.match.view.OddsPopupWindow;
import com.quaderel.news.model.match_odds.OddsDataModel;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 赔率页的fragment
 *
 * */
public class OddsFragment extends BaseLazyFragment<OddsContract.OddsView, OddsContract.OddsPresenter> implements
        OddsContract.OddsView {
    /**
     * Bundle key that newInstance writes the match id under and onCreate reads it back from.
     */
    private static final String MATCH_ID = "MATCH_ID";
    private RecyclerView mOddsLv;
    private String mMatchId;
    /** 用于更新adapter的数据 */
    private List<OddsDataModel>[] mModel = new List[3];
    private OddsAdapter mAdapter;
    /** 当前显示的数据使用mModel那个下标 */
    private int mPosition = 0;
    /* 三种数据的状态：0 初始化； 1 错误；2 无数据 3 有数据的时候 */
    private int[] mDataStatus = new int[3];
    private EmptyView mEmptyView;
    private static final String TAG = "PreviewFragment";
    /**
     * Built on the first header tap and reused after that, so its dismiss listener is attached
     * only once.
     */
    private OddsPopupWindow mPopup;
    private LinearLayout mDecimalLL;
    private ImageView mDecimalIv;

    public OddsFragment() {

    }

    /**
     * The match id travels in the arguments bundle rather than a constructor, so it is restored
     * when the system recreates the fragment.
     */
    public static OddsFragment newInstance(String matchId) {
        OddsFragment fragment = new OddsFragment();
        Bundle args = new Bundle();
        args.putString(MATCH_ID, matchId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // Without arguments mMatchId stays null, and every request would then carry a null id.
            mMatchId = bundle.getString(MATCH_ID);
        }
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold. isPrepared is set only in initView, so a visibility change before
        // the views exist does nothing. Only tab 0 loads here; the other tabs load when selected.
        if(isVisible && isPrepared) {
            requestData(0);
        }
    }

    @NonNull
    @Override
    public OddsContract.OddsPresenter createMvpPresenter() {
        return new OddsPresenter(getRequestTag());
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the click for instrumentation and must stay paired
            // on every path through the handler.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The clicked view is an item root in mOddsLv, so its adapter position maps back to
            // the row model. A null model or an empty url makes the tap do nothing.
            int position = mOddsLv.getChildAdapterPosition(v);
            OddsDataModel model = mAdapter.getOdds(position);
            if(model != null && !TextUtils.isEmpty(model.url)) {
                Intent in;
                // http and https urls go to the in-app web page scheme, and any other string goes
                // through SchemeDispatcher. Either result is null-checked before starting.
                if(model.url.startsWith("http://") || model.url.startsWith("https://")) {
                    in = new EncodedWebScheme.EncodedWebSchemeBuilder().setUrl(model.url).build().toIntent(getActivity());
                }else {
                    in = SchemeDispatcher.dealScheme(getActivity(), model.url, null, false);
                }
                if(in != null) {
                    startActivity(in);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    protected void initView(View view) {
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mOddsLv = (RecyclerView) view.findViewById(R.id.lv_odds);
        initHeaderView(view);

        BaseLinearLayoutManager manager = new BaseLinearLayoutManager(getActivity(), BaseLinearLayoutManager.VERTICAL, false);
        mOddsLv.setLayoutManager(manager);
        mAdapter = new OddsAdapter(getContext(), mOnItemClickListener);
        mOddsLv.setAdapter(mAdapter);

        // This must be set before lazyLoad, or the first load would be skipped for a fragment that
        // is already visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void setListener() {
        final OddsPopupWindow.OnOptionSelectedListener optionListener = new OddsPopupWindow.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int optionId) {
                // The option id goes straight to the adapter. Conversion is switched on only while
                // tab 0 is the current tab.
                mAdapter.setDisplayMode(optionId);
                if(mPosition == 0) {
                    mAdapter.setConvertEnabled(true);
                }else {
                    mAdapter.setConvertEnabled(false);
                }
            }
        };
        mDecimalLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(mPopup == null) {
                    mPopup = new OddsPopupWindow(getContext(), optionListener);
                    mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Turns the arrow back from -180 to 0 degrees, undoing the turn made
                            // when the popup opened.
                            ObjectAnimator animator = ObjectAnimator.ofFloat(mDecimalIv, "rotation", -180f, 0f);
                            animator.setDuration(100);
                            animator.start();
                        }
                    });
                }
                // A popup that is already showing is left alone. Otherwise it opens at the
                // header's screen x, just under its bottom edge. For example, a header at (0, 300)
                // that is 120px tall opens it at (0, 420).
                if(!mPopup.isShowing()) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mDecimalIv, "rotation", 0f, -180f);
                    animator.setDuration(100);
                    animator.start();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_odds;
    }

    @Override
    public void onError(final int position, VolleyError error) {
        // A failure for a tab already in state 3 is dropped, so its loaded list stays on screen.
        if(mDataStatus[position] == 3) {
            return;
        }
        String message = "";
        // The server's own message wins. A parse failure is swallowed so the fallback below still
        // runs.
        try {
            ErrorEntity entity = CommonUtils.parseError(error);
            if(entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                message = entity.getMessage();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        // With no usable message, the text depends on whether the error is a network failure or
        // some other failed request.
        if(TextUtils.isEmpty(message)) {
            if(CommonUtils.isNetworkError(error)) {
                message = getString(R.string.network_disable);
            } else {
                message = getString(R.string.request_fail);
            }
        }
        // State 1 makes a later switch to this tab show loading and request again.
        mDataStatus[position] = 1;
        // Only the visible tab gets the error view with a retry button. A failure on a hidden tab
        // is only toasted.
        if(position == mPosition) {
            mEmptyView.showNothingData(R.drawable.no_network, message, getString(R.string.refresh_retry));
            mEmptyView.setOnRefresh(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Retry puts the empty view back into loading before re-requesting the tab
                    // index this handler captured.
                    mEmptyView.show(true);
                    requestData(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else {
            CommonUtils.showToast(getContext(), message);
        }
    }

    private void initHeaderView(View root) {
        mDecimalLL = (LinearLayout) root.findViewById(R.id.ll_decimal);
        mDecimalIv = (ImageView) root.findViewById(R.id.iv_decimal);
        RadioGroup rg = (RadioGroup) root.findViewById(R.id.rg);
        final RadioButton rb1 = (RadioButton) root.findViewById(R.id.rb_1);
        final RadioButton rb2 = (RadioButton) root.findViewById(R.id.rb_2);
        final RadioButton rb3 = (RadioButton) root.findViewById(R.id.rb_3);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                rb1.setTextColor(getResources().getColor(R.color.title));
                rb2.setTextColor(getResources().getColor(R.color.title));
                rb3.setTextColor(getResources().getColor(R.color.title));
                // All three buttons are reset to the title color before the checked one turns
                // white. Any id other than rb_1 or rb_2 maps to index 2.
                mPosition = 0;
                if(checkedId == R.id.rb_1) {
                    rb1.setTextColor(getResources().getColor(R.color.white));
                    mPosition = 0;
                }else if(checkedId == R.id.rb_2) {
                    rb2.setTextColor(getResources().getColor(R.color.white));
                    mPosition = 1;
                }else {
                    rb3.setTextColor(getResources().getColor(R.color.white));
                    mPosition = 2;
                }
                // The cached list is shown first. Then states 0 and 1 show loading and request,
                // state 2 shows the empty state without refetching, and state 3 hides the empty
                // view.
                mAdapter.setOddsList(mModel[mPosition]);
                if(mDataStatus[mPosition] == 0) {
                    mEmptyView.onLoading();
                }else if(mDataStatus[mPosition] == 1) {
                    mEmptyView.onLoading();
                }else if(mDataStatus[mPosition] == 2) {
                    mEmptyView.onEmpty();
                }
                if(mDataStatus[mPosition] == 3) {
                    mEmptyView.show(false);
                }else {
                    if(mDataStatus[mPosition] != 2 && mDataStatus[mPosition] != 3) {
                        requestData(mPosition);
                    }
                }
            }
        });
    }

    @Override
    public void onResponse(int position, List<OddsDataModel> list) {
        // A null or empty list means state 2 and leaves the slot in mModel as it was.
        if(list != null && list.size() > 0) {
            mDataStatus[position] = 3;
            mModel[position] = list;
        }else {
            mDataStatus[position] = 2;
        }
        // Only the tab on screen is redrawn. show(false) ends loading, and onEmpty then shows the
        // no-data state for state 2.
        if(position == mPosition) {
            mAdapter.setOddsList(mModel[mPosition]);
            mEmptyView.show(false);
            if(mDataStatus[mPosition] == 2) {
                mEmptyView.onEmpty();
            }
        }
    }

    private void requestData(int position) {
        // The tab index goes along with the match id; onResponse and onError use it to pick the
        // slot to update.
        getMvpPresenter().requestOdds(mMatchId, position);
    }
}
