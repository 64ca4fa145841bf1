/*
 * Lets the user pick pictures from the device for a caller that answers over EventBus.
 * loadPictures reads the media store once into mAll and mFolders, and selectFolder copies the
 * matching part of mAll into mShown, which is what the grid draws. Ticks live on the shared
 * ThumbModel objects in mAll, so they survive folder switches and the limit counts across all
 * folders. The caller's current pictures arrive as a ThumbPageHolder answer to the
 * ThumbRequestEvent posted at start. The preview screen's ticks come back by index against mShown.
 */
package com.quaderel.news.ui.photo.album.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaderel.news.R;
import com.quaderel.news.model.ThumbModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.ui.photo.AlbumFolderAdapter;
import com.quaderel.news.ui.photo.AlbumFolderModel;
import com.quaderel.news.ui.photo.album.contract.ThumbContract;
import com.quaderel.news.ui.photo.album.presenter.ThumbPresenter;
import com.quaderel.news.view.TitleView;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.event.ThumbListHolder;
import com.alnodor.news.core.event.ThumbPageHolder;
import com.alnodor.news.core.event.ThumbRequestEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * The album picker the comment composer opens (ACTION_PICK for images, extra "pic_total"): the
 * device's pictures in a grid, newest first, filtered by the folder chosen from the title. The
 * composer's current pictures start ticked; a tap on a cell ticks it, a long press previews from
 * there. "Done" hands the ticked pictures to the composer as a ThumbListHolder.
 */
public class ThumbActivity extends LeftRightActivity<ThumbContract.View2, ThumbContract.Presenter> implements ThumbContract.View2 {
    /**
     * Every picture from the media store, newest first; built once and never reordered.
     */
    private final List<ThumbModel> mAll = new ArrayList<ThumbModel>();
    /**
     * The pictures of the chosen folder, in mAll's order; grid positions and preview results index
     * into this list.
     */
    private final List<ThumbModel> mShown = new ArrayList<ThumbModel>();
    /**
     * Index 0 is the "all" entry; the other folders follow in the order they were first met.
     */
    private final List<AlbumFolderModel> mFolders = new ArrayList<AlbumFolderModel>();
    private TitleView mTitleView;
    private RecyclerView mFolderList;
    private AlbumFolderAdapter mFolderAdapter;
    private RecyclerView.Adapter mGridAdapter;
    private int mLimit;

    @Override
    public ThumbContract.Presenter createMvpPresenter() {
        return new ThumbPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "pic_total" extra at most 6 pictures can be ticked.
        mLimit = getIntent().getIntExtra("pic_total", 6);
        setContentView(R.layout.common_activity_thumb);
        loadPictures();
        mTitleView = (TitleView) findViewById(R.id.thumb_title);
        mTitleView.setLeftButton(getString(R.string.cancel));
        mTitleView.setRightButton(getString(R.string.common_done));
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                done();
            }

            @Override
            public void onTitleClicked() {
                showFolders(mFolderList.getVisibility() != View.VISIBLE);
            }
        });
        RecyclerView grid = (RecyclerView) findViewById(R.id.thumb_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        mGridAdapter = new ThumbAdapter();
        grid.setAdapter(mGridAdapter);
        mFolderList = (RecyclerView) findViewById(R.id.thumb_folders);
        mFolderList.setLayoutManager(new LinearLayoutManager(this));
        mFolderAdapter = new AlbumFolderAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFolder(mFolderList.getChildAdapterPosition(v));
            }
        });
        mFolderAdapter.setItems(mFolders);
        mFolderList.setAdapter(mFolderAdapter);
        // Registration comes before the request is posted so that the answer can be received. mAll
        // and the grid adapter are already set up, in case the answer is delivered during the
        // post.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new ThumbRequestEvent());
        // Starts on the "all" entry, which shows every picture.
        selectFolder(0);
    }

    /**
     * Reads the pictures from the media store and groups them by folder, "all" first.
     */
    private void loadPictures() {
        // The column order here is what getString(0), getInt(1) and getString(2) read below.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        AlbumFolderModel all = new AlbumFolderModel();
        all.setName(getString(R.string.common_album_all));
        mFolders.add(all);
        Map<String, AlbumFolderModel> folders = new LinkedHashMap<String, AlbumFolderModel>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ThumbModel model = new ThumbModel();
                    model.setPath(cursor.getString(0));
                    model.setBucketId(cursor.getInt(1));
                    mAll.add(model);
                    String key = String.valueOf(model.bucketId);
                    AlbumFolderModel folder = folders.get(key);
                    if (folder == null) {
                        folder = new AlbumFolderModel();
                        folder.setFolderKey(key);
                        folder.setName(cursor.getString(2));
                        folder.setPath(model.path);
                        // A folder's cover is its newest picture, and its sort index counts from 1
                        // in order of first appearance. Pictures from buckets A, B, A give A with
                        // index 1 and count 2, then B with index 2 and count 1.
                        folder.setSortIndex(folders.size() + 1);
                        folders.put(key, folder);
                    }
                    folder.setCount(folder.getCount() + 1);
                }
            } finally {
                cursor.close();
            }
        }
        all.setCount(mAll.size());
        // An empty media store leaves the "all" cover path null.
        all.setPath(mAll.isEmpty() ? null : mAll.get(0).path);
        mFolders.addAll(folders.values());
    }

    void selectFolder(int position) {
        // Clicks that resolve to no adapter position, such as -1, are ignored.
        if (position < 0 || position >= mFolders.size()) {
            return;
        }
        AlbumFolderModel folder = mFolders.get(position);
        for (AlbumFolderModel model : mFolders) {
            model.setSelected(model == folder);
        }
        mShown.clear();
        for (ThumbModel model : mAll) {
            // A null key matches every picture; the "all" entry is the one built without
            // setFolderKey. Other folders match on their bucket id as a string.
            if (folder.getFolderKey() == null || folder.getFolderKey().equals(String.valueOf(model.bucketId))) {
                mShown.add(model);
            }
        }
        mGridAdapter.notifyDataSetChanged();
        showFolders(false);
        mTitleView.setTitleWithImage(folder.getName(), R.drawable.top_title_arrow_down);
    }

    private void showFolders(boolean show) {
        mFolderList.setVisibility(show ? View.VISIBLE : View.GONE);
        // The folder adapter is refreshed on every show or hide so the selected highlight follows
        // the latest choice.
        mFolderAdapter.notifyDataSetChanged();
        View arrow = mTitleView.getTitleSubImage();
        if (arrow instanceof ImageView) {
            ((ImageView) arrow).setImageResource(show ? R.drawable.top_title_arrow_up : R.drawable.top_title_arrow_down);
        }
    }

    /**
     * The composer's answer to ThumbRequestEvent: its pictures start ticked.
     */
    public void onEventMainThread(ThumbPageHolder holder) {
        // Matching is by path. Any picture the caller does not hold is unticked, and caller paths
        // missing from the device are simply not shown.
        Set<String> paths = new HashSet<String>();
        for (ThumbModel model : holder.thumbPage) {
            paths.add(model.path);
        }
        for (ThumbModel model : mAll) {
            model.select = paths.contains(model.path);
        }
        mGridAdapter.notifyDataSetChanged();
    }

    void toggle(ThumbModel model) {
        // The limit counts ticks across every folder, not just the shown one; unticking is always
        // allowed.
        if (!model.select && selected().size() >= mLimit) {
            Toast.makeText(this, getString(R.string.common_album_limit, mLimit), Toast.LENGTH_SHORT).show();
            return;
        }
        model.select = !model.select;
        mGridAdapter.notifyDataSetChanged();
    }

    private List<ThumbModel> selected() {
        List<ThumbModel> list = new ArrayList<ThumbModel>();
        for (ThumbModel model : mAll) {
            if (model.select) {
                list.add(model);
            }
        }
        return list;
    }

    void done() {
        // The ticked pictures are sent in mAll's order, newest first, whatever order they were
        // ticked in.
        EventBus.getDefault().post(new ThumbListHolder(selected()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean[] flags = data == null ? null : data.getBooleanArrayExtra("selected");
        // The flags are positional against mShown as it was when the preview opened. A missing
        // result or a length mismatch leaves every tick unchanged.
        if (flags != null && flags.length == mShown.size()) {
            for (int i = 0; i < flags.length; i++) {
                mShown.get(i).select = flags[i];
            }
            mGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private class ThumbAdapter extends RecyclerView.Adapter<ThumbHolder> {
        @Override
        public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbHolder(LayoutInflater.from(ThumbActivity.this).inflate(R.layout.common_item_thumb, parent, false));
        }

        @Override
        public void onBindViewHolder(ThumbHolder holder, final int position) {
            // The model is captured, so a click ticks the picture that was bound to this cell.
            final ThumbModel model = mShown.get(position);
            holder.image.setImageURI("file://" + model.path);
            holder.check.setVisibility(model.select ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(model);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Ticks outside the shown folder are the total minus those in mShown; with 5
                    // ticked in all and 2 shown, the preview gets 3, so its limit check counts the
                    // hidden ones too.
                    int tickedElsewhere = selected().size();
                    for (ThumbModel shown : mShown) {
                        tickedElsewhere -= shown.select ? 1 : 0;
                    }
                    startActivityForResult(PhotoShowActivity.newIntent(ThumbActivity.this, mShown, position, mLimit, tickedElsewhere), 1);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mShown.size();
        }
    }

    private static class ThumbHolder extends RecyclerView.ViewHolder {
        final UnifyImageView image;
        final View check;

        ThumbHolder(View itemView) {
            super(itemView);
            image = (UnifyImageView) itemView.findViewById(R.id.thumb_image);
            check = itemView.findViewById(R.id.thumb_check);
        }
    }
}
