/*
 * Home-screen widget provider. Each widget id gets a list filled by WidgetRemoteService, a click
 * template that launches the NewsSchemer intent marked as coming from the widget, and a refresh
 * button that broadcasts ACTION_REFRESH back to this provider. On that broadcast, onReceive starts
 * WidgetRemoteService for the widget id and posts a WidgetArticles event carrying null.
 */
package com.quaderel.news;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.quaderel.news.service.WidgetRemoteService;
import com.quaderel.news.util.Logger;
import com.alnodor.news.core.scheme.NewsSchemer;

import de.greenrobot.event.EventBus;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidget extends AppWidgetProvider {

    public static String ACTION_REFRESH = "com.quaderel.news.widget.refresh";

    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        Logger.error("AppWidget", "-==onupdate");

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);

        Intent adapter = new Intent(context, WidgetRemoteService.class);
        adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        views.setRemoteAdapter(R.id.listview, adapter);
        // While the adapter has no rows, the progress view is shown in the list's place.
        views.setEmptyView(R.id.listview, R.id.view_progress);

        Intent launchIntent = new NewsSchemer.Builder().setFromWidget(true).build().buildIntent(context);
        PendingIntent pendingIntentTemplate = PendingIntent.getActivity(context, 0,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Clicks inside a collection view need a template PendingIntent, which each row completes
        // with its own fill-in intent.
        views.setPendingIntentTemplate(R.id.listview, pendingIntentTemplate);

        Intent refreshIntent = new Intent(context, AppWidget.class);
        refreshIntent.setAction(ACTION_REFRESH);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_refresh, refreshPendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // A null action becomes an empty string, so the equals check below cannot throw on
        // broadcasts without an action.
        final String action = intent.getAction() == null ? "" : intent.getAction();
        if (action.equals(ACTION_REFRESH)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            Logger.error("AppWidget", "-==refresh widget id:" + appWidgetId);
            Intent adapter = new Intent(context, WidgetRemoteService.class);
            adapter.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            // From Android O on, a service started from the background must use
            // startForegroundService, and that service is then expected to call startForeground
            // promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(adapter);
            } else {
                context.startService(adapter);
            }
            EventBus.getDefault().post(new WidgetRemoteService.WidgetArticles(null));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int i = 0; i < appWidgetIds.length; i++) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
