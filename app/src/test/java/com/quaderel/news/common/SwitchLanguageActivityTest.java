package com.quaderel.news.common;

import static com.quaderel.news.common.ShowPicActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.R;
import com.quaderel.news.TestServers;
import com.quaderel.news.common.activity.SwitchLanguageActivity;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.LanguageChangedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SwitchLanguageActivityTest {
    private final List<LanguageChangedEvent> changes = new ArrayList<LanguageChangedEvent>();

    public void onEventMainThread(LanguageChangedEvent event) {
        changes.add(event);
    }

    @Before
    public void startServer() throws Exception {
        TestServers.api();
        AppConfig.referrer = null;
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        // The app keeps the language in statics and its store; the next tests start from none.
        Context context = RuntimeEnvironment.getApplication();
        MmkvPrefs.setLocalLanguage(context, "");
        MmkvPrefs.setIsUserSetLanguage(context, false);
        MmkvPrefs.setLanguageList(context, "");
        AppConfig.referrer = null;
    }

    private static RecyclerView loadedList(SwitchLanguageActivity activity) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.language_list);
        await(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        return list;
    }

    private static boolean ticked(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.selected_tag).getVisibility() == View.VISIBLE;
    }

    /** Whether the server got the language as the user's own choice. */
    private static boolean reported(String language) {
        for (Map<String, Object> record : ApiServer.records("device_info")) {
            if (language.equals(record.get("language"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void chosenLanguageBecomesTheAppLanguage() throws Exception {
        SwitchLanguageActivity activity = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        RecyclerView list = loadedList(activity);
        assertEquals("English", ((TextView) list.getChildAt(0).findViewById(R.id.language_name)).getText().toString());
        assertTrue(ticked(list, 0));

        list.getChildAt(2).performClick();
        assertEquals("hi", LocaleUtils.getAppLanguage(activity));
        AppConfig.referrer = null;
        assertEquals("hi", LocaleUtils.getAppLanguage(activity));
        assertEquals("हिन्दी", CommonUtils.getSwitchLanguageItem(activity, "hi").getLocation_name());
        assertEquals(1, changes.size());
        assertTrue(activity.isFinishing());
        // The server takes the choice and confirms it, which the open screens hear once more.
        await(() -> changes.size() == 2);
        assertTrue(reported("hi"));
        assertEquals("hi", AppConfig.referrer);

        RecyclerView again = loadedList(Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get());
        assertTrue(ticked(again, 2));
        assertTrue(!ticked(again, 0));
    }
}
