package com.quaderel.news.ui;

import static com.quaderel.news.common.ShowPicActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.news.R;
import com.quaderel.news.model.ThumbModel;
import com.quaderel.news.ui.photo.album.activity.PhotoShowActivity;
import com.quaderel.news.ui.photo.album.activity.ThumbActivity;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.event.ThumbListHolder;
import com.alnodor.news.core.event.ThumbPageHolder;
import com.alnodor.news.core.event.ThumbRequestEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest {
    /** The device's pictures, newest first: two in Camera, one in Screenshots. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", 1, "Camera"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg", 1, "Camera"});
            cursor.addRow(new Object[]{"/sdcard/Pictures/c.png", 2, "Screenshots"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<List<ThumbModel>> picked = new ArrayList<List<ThumbModel>>();

    /** The composer's side: it holds a.jpg already and takes the picked list. */
    public void onEventMainThread(ThumbRequestEvent event) {
        ThumbModel current = new ThumbModel();
        current.setPath("/sdcard/DCIM/a.jpg");
        EventBus.getDefault().post(new ThumbPageHolder(Collections.singletonList(current)));
    }

    public void onEventMainThread(ThumbListHolder holder) {
        picked.add(holder.thumbs);
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Pictures.class, "media");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static RecyclerView grid(Activity activity, int count) throws InterruptedException {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.thumb_grid);
        await(() -> grid.getChildCount() == count);
        return grid;
    }

    private static boolean ticked(RecyclerView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.thumb_check).getVisibility() == View.VISIBLE;
    }

    private static void clickRight(TitleView title) {
        ViewGroup right = title.getRightLayout();
        right.getChildAt(right.getChildCount() - 1).performClick();
    }

    @Test
    public void picturesPickedInTheGridAndThePreviewGoBackToTheComposer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent pick = new Intent(Intent.ACTION_PICK).putExtra("pic_total", 2)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        assertEquals(ThumbActivity.class.getName(), app.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        ThumbActivity album = Robolectric.buildActivity(ThumbActivity.class,
                pick.setClassName(app, ThumbActivity.class.getName())).setup().get();
        RecyclerView grid = grid(album, 3);
        assertTrue(ticked(grid, 0));
        assertTrue(!ticked(grid, 1) && !ticked(grid, 2));

        grid.getChildAt(1).performLongClick();
        ShadowActivity.IntentForResult preview = shadowOf(album).getNextStartedActivityForResult();
        PhotoShowActivity show = Robolectric.buildActivity(PhotoShowActivity.class, preview.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clickRight((TitleView) show.findViewById(R.id.photo_show_title));
        show.finish();
        shadowOf(album).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(show).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ticked(grid, 1));

        grid.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!ticked(grid, 2));
        assertEquals(album.getString(R.string.common_album_limit, 2), ShadowToast.getTextOfLatestToast());

        clickRight((TitleView) album.findViewById(R.id.thumb_title));
        assertEquals(1, picked.size());
        assertEquals("/sdcard/DCIM/a.jpg", picked.get(0).get(0).path);
        assertEquals("/sdcard/DCIM/b.jpg", picked.get(0).get(1).path);
        assertEquals(2, picked.get(0).size());
        assertTrue(album.isFinishing());
    }

    @Test
    public void aFolderShowsOnlyItsPictures() throws Exception {
        ThumbActivity album = Robolectric.buildActivity(ThumbActivity.class).setup().get();
        grid(album, 3);
        album.findViewById(R.id.view_titlebar_title).performClick();
        RecyclerView folders = (RecyclerView) album.findViewById(R.id.thumb_folders);
        await(() -> folders.getVisibility() == View.VISIBLE && folders.getChildCount() == 3);
        folders.getChildAt(2).performClick();
        RecyclerView grid = grid(album, 1);
        assertEquals(View.GONE, folders.getVisibility());
        assertTrue(!ticked(grid, 0));
    }
}
