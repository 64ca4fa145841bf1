/*
 * Selection travels in and out as parallel arrays: newIntent flattens the picker's models into
 * "paths" and a same-length "selected" array, and onCreate rebuilds fresh models from them. Ticks
 * change only those local models, and finish writes them back in the same order, so the caller
 * matches results to its own list by index. Tap events reach the screen through EventBus only
 * between onCreate and onDestroy.
 */
package com.quaderel.news.ui.photo.album.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.quaderel.news.R;
import com.quaderel.news.model.ThumbModel;
import com.quaderel.news.ui.photo.album.PhotoSlideFragment;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.event.PhotoSlideClickEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Full-screen preview of the album's pictures: swipe through them, tick or untick the shown one
 * with the title bar's right button (at most "pic_total" ticked, counting the "ticked_elsewhere"
 * pictures of other folders), tap a picture to hide or show the title bar. Closing hands the ticks
 * back to the album as the result extra "selected".
 */
public class PhotoShowActivity extends AppCompatActivity {
    TitleView mTitleView;
    List<ThumbModel> mThumbModels = new ArrayList<ThumbModel>();
    int mPosition;
    ThumbModel mCurrentModel;
    private int mLimit;
    private int mTickedElsewhere;

    /**
     * Index i of "selected" belongs to path i. The caller's ThumbModel objects are only read here.
     */
    public static Intent newIntent(Context context, List<ThumbModel> thumbs, int position, int limit, int tickedElsewhere) {
        ArrayList<String> paths = new ArrayList<String>();
        boolean[] selected = new boolean[thumbs.size()];
        for (int i = 0; i < thumbs.size(); i++) {
            paths.add(thumbs.get(i).path);
            selected[i] = thumbs.get(i).select;
        }
        return new Intent(context, PhotoShowActivity.class).putStringArrayListExtra("paths", paths)
                .putExtra("selected", selected).putExtra("position", position).putExtra("pic_total", limit)
                .putExtra("ticked_elsewhere", tickedElsewhere);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        boolean[] selected = getIntent().getBooleanArrayExtra("selected");
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        for (int i = 0; i < paths.size(); i++) {
            ThumbModel model = new ThumbModel();
            model.setPath(paths.get(i));
            // A missing or shorter "selected" array leaves the extra pictures unticked rather than
            // failing.
            model.select = selected != null && i < selected.length && selected[i];
            mThumbModels.add(model);
        }
        // Without a "pic_total" extra the limit is the number of pictures, so every one can be
        // ticked.
        mLimit = getIntent().getIntExtra("pic_total", mThumbModels.size());
        mTickedElsewhere = getIntent().getIntExtra("ticked_elsewhere", 0);
        // Clamps the start page into range; position 9 with 5 pictures opens page index 4. The
        // list is known to be non-empty here.
        mPosition = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), mThumbModels.size() - 1));
        mCurrentModel = mThumbModels.get(mPosition);
        setContentView(R.layout.common_activity_photo_show);
        mTitleView = (TitleView) findViewById(R.id.photo_show_title);
        mTitleView.setLeftButton(getString(R.string.common_back));
        mTitleView.setTitle((mPosition + 1) + "/" + mThumbModels.size());
        mTitleView.setRightButton(mCurrentModel.isSelect());
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                toggleCurrent();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.photo_show_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PhotoSlideFragment.newInstance(mThumbModels.get(position).path);
            }

            @Override
            public int getCount() {
                return mThumbModels.size();
            }
        });
        pager.addOnPageChangeListener(new PhotoShowActivityPageListener(this));
        pager.setCurrentItem(mPosition, false);
        EventBus.getDefault().register(this);
    }

    /**
     * Unticking is always allowed. Ticking counts every ticked picture here plus those ticked
     * elsewhere; with a limit of 6, 2 elsewhere and 4 here, the count is 6 and the tick is refused
     * with a toast.
     */
    void toggleCurrent() {
        if (!mCurrentModel.select) {
            int count = mTickedElsewhere;
            for (ThumbModel model : mThumbModels) {
                count += model.select ? 1 : 0;
            }
            if (count >= mLimit) {
                Toast.makeText(this, getString(R.string.common_album_limit, mLimit), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mCurrentModel.select = !mCurrentModel.select;
        mTitleView.setRightButton(mCurrentModel.select);
    }

    public void onEventMainThread(PhotoSlideClickEvent event) {
        mTitleView.setVisibility(mTitleView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Every close that goes through finish, including the title's back button, returns the ticks.
     * When onCreate closes early with no pictures, the result is an empty array.
     */
    @Override
    public void finish() {
        boolean[] selected = new boolean[mThumbModels.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = mThumbModels.get(i).select;
        }
        setResult(RESULT_OK, new Intent().putExtra("selected", selected));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate can finish before registering, so unregistering is guarded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
