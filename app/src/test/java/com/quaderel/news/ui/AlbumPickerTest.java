/*
 * Tests the album picker that the comment composer opens. A stub media provider serves three fixed
 * pictures, and the composer's button starts ThumbActivity for a result. Ticks made in the grid or
 * in PhotoShowActivity's preview are then confirmed back into the composer's picture strip.
 * Robolectric only records started activities, so each one is built from the recorded intent, and
 * the preview's result is delivered back by hand. The second test checks the per-folder view and
 * that the pic_total limit counts ticks across folders.
 */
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
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.ThumbModel;
import com.quaderel.news.news.activity.CreateCommentActivity;
import com.quaderel.news.ui.photo.album.activity.PhotoShowActivity;
import com.quaderel.news.ui.photo.album.activity.ThumbActivity;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.scheme.CreateCommentScheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
            // Selection and order are ignored, so every query returns the same three rows. Values
            // are placed by position under the caller's projection, so the projection must have
            // three columns; any other length makes addRow throw.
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

    @Before
    public void setUp() {
        // Registered under the media authority, so the album's MediaStore queries reach this
        // provider.
        Robolectric.setupContentProvider(Pictures.class, "media");
    }

    /** Opens the album from the composer's picture button, as the composer does. */
    private static ThumbActivity openAlbum(CreateCommentActivity composer) {
        composer.findViewById(R.id.news_comment_add_picture).performClick();
        // Robolectric only records the intent started for a result; the test opens the album
        // itself.
        Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
        ResolveInfo album = composer.getPackageManager().resolveActivity(pick, 0);
        // Resolving through the package manager checks that the intent reaches ThumbActivity, as
        // it would on a device.
        assertEquals(ThumbActivity.class.getName(), album.activityInfo.name);
        // The explicit class name targets the resolved activity while keeping the composer's
        // extras.
        return Robolectric.buildActivity(ThumbActivity.class, new Intent(pick).setClassName(composer, album.activityInfo.name))
                .setup().get();
    }

    private static List<String> paths(CreateCommentActivity composer) {
        List<String> paths = new ArrayList<String>();
        // The list follows the strip's order, so equality checks also check the pick order.
        for (ThumbModel thumb : composer.getPictureHorizontalView().getData()) {
            paths.add(thumb.path);
        }
        return paths;
    }

    private static RecyclerView grid(Activity activity, int count) throws InterruptedException {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.thumb_grid);
        // The await's result is not checked; a wrong count shows up in later assertions instead.
        await(() -> grid.getChildCount() == count);
        return grid;
    }

    private static boolean ticked(RecyclerView grid, int position) {
        // Uses child positions, which equal adapter positions only while every picture fits
        // without scrolling, as these three do.
        return grid.getChildAt(position).findViewById(R.id.thumb_check).getVisibility() == View.VISIBLE;
    }

    private static void clickRight(TitleView title) {
        ViewGroup right = title.getRightLayout();
        // The last child of the title's right side is the confirm action.
        right.getChildAt(right.getChildCount() - 1).performClick();
    }

    @Test
    public void picturesPickedInTheGridAndThePreviewGoToTheComposer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CreateCommentActivity composer = Robolectric.buildActivity(CreateCommentActivity.class,
                new CreateCommentScheme.Builder().setNewsId("1").build().toIntent(app)).setup().get();

        ThumbActivity album = openAlbum(composer);
        RecyclerView grid = grid(album, 3);
        assertTrue(!ticked(grid, 0) && !ticked(grid, 1) && !ticked(grid, 2));
        grid.getChildAt(0).performClick();
        clickRight((TitleView) album.findViewById(R.id.thumb_title));
        // Confirming finishes the album and hands the pick to the composer.
        assertTrue(album.isFinishing());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), paths(composer));

        // Opened again, the album starts from the composer's pictures; one more is ticked in the
        // preview.
        album = openAlbum(composer);
        grid = grid(album, 3);
        assertTrue(ticked(grid, 0) && !ticked(grid, 1));
        // A long click opens the preview for a result instead of ticking the picture.
        grid.getChildAt(1).performLongClick();
        ShadowActivity.IntentForResult preview = shadowOf(album).getNextStartedActivityForResult();
        PhotoShowActivity show = Robolectric.buildActivity(PhotoShowActivity.class, preview.intent).setup().get();
        // Idling lets the preview's posted setup run before its title is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        clickRight((TitleView) show.findViewById(R.id.photo_show_title));
        show.finish();
        // The preview's result is handed to the album by hand, matched to its request by the
        // recorded intent.
        shadowOf(album).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(show).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ticked(grid, 1));
        clickRight((TitleView) album.findViewById(R.id.thumb_title));
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"), paths(composer));
    }

    @Test
    public void aFolderShowsOnlyItsPicturesAndTheLimitHolds() throws Exception {
        // Opened directly, with no composer and a limit of one picture.
        ThumbActivity album = Robolectric.buildActivity(ThumbActivity.class,
                new Intent(Intent.ACTION_PICK).putExtra("pic_total", 1)).setup().get();
        RecyclerView all = grid(album, 3);
        all.getChildAt(0).performClick();
        // A second tick would go over the limit of one, so it is refused with the limit toast.
        all.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ticked(all, 0) && !ticked(all, 2));
        assertEquals(album.getString(R.string.common_album_limit, 1), ShadowToast.getTextOfLatestToast());

        // Clicking the title opens the folder list.
        album.findViewById(R.id.view_titlebar_title).performClick();
        RecyclerView folders = (RecyclerView) album.findViewById(R.id.thumb_folders);
        await(() -> folders.getVisibility() == View.VISIBLE && folders.getChildCount() == 3);
        // Index 2 is Screenshots, the folder holding c.png alone.
        folders.getChildAt(2).performClick();
        RecyclerView grid = grid(album, 1);
        assertEquals(View.GONE, folders.getVisibility());
        // c.png is unticked, because the ticked picture lies in another folder.
        assertTrue(!ticked(grid, 0));
        assertEquals("Screenshots", ((TextView) album.findViewById(R.id.view_titlebar_title)).getText().toString());

        // the preview of this folder counts the picture ticked in the other one
        grid.getChildAt(0).performLongClick();
        PhotoShowActivity show = Robolectric.buildActivity(PhotoShowActivity.class,
                shadowOf(album).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared, so the limit toast checked next comes from the preview.
        ShadowToast.reset();
        clickRight((TitleView) show.findViewById(R.id.photo_show_title));
        assertEquals(album.getString(R.string.common_album_limit, 1), ShadowToast.getTextOfLatestToast());
    }
}
