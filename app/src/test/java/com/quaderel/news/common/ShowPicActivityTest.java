package com.quaderel.news.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.TestServers;
import com.quaderel.news.common.activity.ShowPicActivity;
import com.alnodor.news.core.scheme.ShowPicSchemer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShowPicActivityTest {
    private String host;

    @Before
    public void startServer() throws Exception {
        host = TestServers.api();
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void picturesPageAndTheShownOneIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShowPicSchemer schemer = new ShowPicSchemer.Builder()
                .addUrl(host + "/img/first.png?w=40&h=30")
                .addUrl(host + "/img/second.png?w=30&h=40")
                .setIndex(1).build();
        ActivityController<ShowPicActivity> controller =
                Robolectric.buildActivity(ShowPicActivity.class, schemer.buildIntent(context)).setup();
        ShowPicActivity activity = controller.get();
        TextView page = (TextView) activity.findViewById(R.id.show_pic_page);
        View save = activity.findViewById(R.id.show_pic_save);
        assertEquals("2/2", page.getText().toString());

        await(() -> save.getVisibility() == View.VISIBLE);
        save.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "quaderel");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
        assertEquals(context.getString(R.string.savepic_to) + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.show_pic_pager)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", page.getText().toString());

        activity.findViewById(R.id.show_pic_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
