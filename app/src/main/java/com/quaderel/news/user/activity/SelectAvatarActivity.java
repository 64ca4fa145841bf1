/*
 * Shows AvatarPresenter's avatar list in a grid whose adapter remembers the tapped position.
 * Confirming reads the icon at that position and returns it as the activity result; if there is no
 * valid choice, the screen closes without a result.
 */
package com.quaderel.news.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quaderel.news.R;
import com.quaderel.news.model.AvatartModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.user.adapter.AvatarAdapter;
import com.quaderel.news.user.contract.AvatarContract;
import com.quaderel.news.user.presenter.AvatarPresenter;

import java.util.List;

/**
 * Avatar picker (af://select_avatar): the server's avatars in a grid; the chosen one goes back
 * to the caller as EXTRA_AVATAR when confirmed.
 */
public class SelectAvatarActivity extends LeftRightActivity<AvatarContract.View2, AvatarContract.Presenter>
        implements AvatarContract.View2, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Key of the chosen icon string in the result intent; UserInfoEditActivity reads the same key
     * in onActivityResult.
     */
    public static final String EXTRA_AVATAR = "avatar";
    private AvatarAdapter mAdapter;

    @Override
    public AvatarContract.Presenter createMvpPresenter() {
        return new AvatarPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_select_avatar);
        TitleBars.setup(this, R.string.user_avatar);
        GridView grid = (GridView) findViewById(R.id.user_list);
        // The adapter starts with no data; notifyListView fills it when the presenter's answer
        // arrives.
        mAdapter = new AvatarAdapter(this, null);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        findViewById(R.id.user_submit).setOnClickListener(this);
        // The request starts only after the adapter is attached, so notifyListView always has an
        // adapter to fill.
        getMvpPresenter().loadAvatarList();
    }

    @Override
    public void notifyListView(List<AvatartModel> list) {
        mAdapter.setData(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is kept in the adapter and the grid is redrawn, so the cells pick up the
        // new index.
        mAdapter.setmCurrentIndex(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        List<AvatartModel> data = mAdapter.getData();
        int index = mAdapter.getmCurrentIndex();
        // This covers no data yet, no choice, and an index left over from a larger list; for
        // example, index 5 with 3 avatars sets no result. finish still runs, so the caller then
        // gets RESULT_CANCELED.
        if (data != null && index >= 0 && index < data.size()) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_AVATAR, data.get(index).getIcon()));
        }
        finish();
    }
}
