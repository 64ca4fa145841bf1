/*
 * Shows three strings given at creation, an info text, a name and a name description, in three
 * text views of one layout. newInstance stores them in the argument Bundle; onActivityCreated
 * copies them back into fields through init and then writes them into the views that initView
 * found, with the description wrapped in parentheses.
 */
package com.quaderel.news.common.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.common.contract.SimpleContract;
import com.quaderel.news.common.presenter.ListPresenter;
import com.quaderel.news.mvp.base.fragment.MvpFragment;

public class OtherPlayerInfoFragment extends MvpFragment<SimpleContract.View2, SimpleContract.Presenter> implements SimpleContract.View2 {

    private TextView mTvInfo, mTvName, mTvNameDec;
    private String info, name, name_dec;


    @Override
    public SimpleContract.Presenter createMvpPresenter() {
        return new ListPresenter(getRequestTag());
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(View root) {
        mTvInfo = (TextView) root.findViewById(R.id.info);
        mTvName = (TextView) root.findViewById(R.id.name);
        mTvNameDec = (TextView) root.findViewById(R.id.name_desc);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_player_info;
    }

    /**
     * The Bundle keys here must match the ones init reads back.
     */
    public static OtherPlayerInfoFragment newInstance(String info, String name, String name_dec) {
        OtherPlayerInfoFragment otherPlayerInfoFragment = new OtherPlayerInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("info", info);
        arguments.putString("name", name);
        arguments.putString("name_dec", name_dec);
        otherPlayerInfoFragment.setArguments(arguments);
        return otherPlayerInfoFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init has to run before the setText calls, because the three fields are filled only from
        // the arguments there.
        init();
        mTvInfo.setText(info);
        mTvName.setText(name);
        mTvNameDec.setText("(" + name_dec + ")");
    }

    public void init() {
        // With no arguments the three fields stay null.
        if (getArguments() != null) {
            info = getArguments().getString("info");
            name = getArguments().getString("name");
            name_dec = getArguments().getString("name_dec");
        }
    }
}
