package com.quaderel.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.AppWidget;
import com.quaderel.news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The home-screen widget: its list of the latest news, and the article a tapped row opens. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ServicesTestApi.start();
        app = RuntimeEnvironment.getApplication();
        // The news screen that af://news links open (its manifest entry is the lead's).
        ComponentName news = new ComponentName(app, "com.quaderel.news.news.activity.NewsDetailActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(news);
        IntentFilter filter = new IntentFilter("android.intent.action.ac.OPEN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("af");
        filter.addDataAuthority("news", null);
        pm.addIntentFilterForActivity(news, filter);
    }

    @After
    public void tearDown() {
        ServicesTestApi.stop();
    }

    /** Stands for the launcher's list adapter: one row, the one the widget's service built. */
    private static class RowAdapter extends BaseAdapter {
        private final View row;

        RowAdapter(View row) {
            this.row = row;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return row;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return row;
        }
    }

    @Test
    public void widgetListsTheLatestNewsAndATappedRowOpensIt() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(AppWidget.class, R.layout.app_widget);
        WidgetRemoteService service = Robolectric.buildService(WidgetRemoteService.class).create().get();
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        rows.onCreate();
        ServicesTestApi.waitFor("rows", () -> rows.getCount() > 0);

        JSONObject latest = JSON.parseObject(ServicesTestApi.get(app, "/app/tabs/android/1.json?mark=gif"))
                .getJSONArray("articles").getJSONObject(0);
        // The launcher marks each row as a list child and shows it inside a frame.
        RemoteViews item = rows.getViewAt(0);
        item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        FrameLayout row = new FrameLayout(app);
        row.addView(item.apply(app, row));
        assertEquals(latest.getString("title"), ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());

        ListView list = (ListView) shadowOf(manager).getViewFor(id).findViewById(R.id.listview);
        list.setAdapter(new RowAdapter(row));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("af://news", opened.getDataString());
        assertEquals(latest.getString("id"), opened.getStringExtra("NEWS_ID_KEY"));
        assertTrue(opened.getBooleanExtra("from_widget", false));
    }
}
