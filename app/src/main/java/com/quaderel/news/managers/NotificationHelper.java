/*
 * Works out the text color the system uses in notifications, caches it through MmkvPrefs, and
 * opens whatever a tapped notification points to. The color lookup trusts a nonzero cached value.
 * Otherwise it builds a blank notification, inflates its content layout and reads the color of the
 * framework's title view, falling back to a breadth-first scan for any colored TextView. The
 * opener turns an allcricket link into a VIEW intent, or else starts the splash activity.
 */
package com.quaderel.news.managers;

import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.util.ActivityClassLoader;
import com.quaderel.news.util.MmkvPrefs;

import java.util.LinkedList;

public class NotificationHelper {
    public static int getNotificationTextColor(Context context) {
        int notificationTextColor = MmkvPrefs.getNotificationTitleColor(context);
        // Zero doubles as "not known", so a cached or found 0 never short-circuits and the lookup
        // is redone on the next call.
        if (notificationTextColor != 0) {
            return notificationTextColor;
        }

        // The notification is built only to reach its content layout and is never shown.
        Notification notification =
                new NotificationCompat.Builder(context).build();
        if (notification == null || notification.contentView == null) {
            MmkvPrefs.setNotificationTitleColor(context, 0);
            return 0;
        }

        int layoutId = notification.contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup)LayoutInflater.from(context).
                inflate(layoutId, null, false);
        // getIdentifier resolves the framework "title" id by name, and yields 0 when no such name
        // exists.
        int titleViewId = context.getResources().getIdentifier("title", "id", "android");
        if (titleViewId >= 0) {
            // When this layout has no title view, the search below takes any TextView's color
            // instead, and that result is cached too.
            if (viewGroup.findViewById(titleViewId) != null) {
                TextView title = ((TextView)viewGroup.findViewById(titleViewId));
                notificationTextColor = title.getCurrentTextColor();
                MmkvPrefs.setNotificationTitleColor(context, notificationTextColor);
                return notificationTextColor;
            }

            //need search
            notificationTextColor = findTextColor(viewGroup);
            MmkvPrefs.setNotificationTitleColor(context, notificationTextColor);
            return notificationTextColor;
        }

        return 0;
    }

    /**
     * Walks the tree breadth-first: groups are queued, and each non-group TextView with a nonzero
     * color overwrites the result, so the last one met wins and 0 means none was found. Example:
     * the root holds TextView A (red) and group G with TextView B (grey); A is read first, then G
     * is dequeued and B is read, so grey is returned.
     */
    private static int findTextColor(ViewGroup rootView) {
        int textColor = 0;
        LinkedList<ViewGroup> queryViews = new LinkedList<>();
        queryViews.add(rootView);
        while (queryViews.size() > 0) {
            ViewGroup curViews = queryViews.getFirst();
            for (int i = 0; i < curViews.getChildCount(); i++) {
                if (curViews.getChildAt(i) instanceof ViewGroup) {
                    queryViews.add((ViewGroup) curViews.getChildAt(i));
                } else if (curViews.getChildAt(i) instanceof TextView) {
                    if (((TextView)curViews.getChildAt(i)).getCurrentTextColor() != 0) {
                        textColor = ((TextView)curViews.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            // curViews was taken from the front, so this removes the head and keeps the list
            // working as a FIFO queue.
            queryViews.remove(curViews);
        }

        return  textColor;
    }

    /**
     * A dest starting with allcricket, in any letter case, is opened as a URI and also copied into
     * the new_msg_type extra. Any other dest, including null or empty, opens the splash activity.
     * With a null context or no splash class, nothing starts.
     */
    public static void openNotificationTarget(Context context, String dest) {
        Intent intent = null;
        if (!TextUtils.isEmpty(dest) && dest.toLowerCase().startsWith("allcricket")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dest));
            intent.putExtra("new_msg_type", dest);
        } else {
            Class splashActivityClass = ActivityClassLoader.getSplashActivityClass();
            if (splashActivityClass != null) {
                intent = new Intent(context, splashActivityClass);
            }
        }
        if (intent != null && context != null) {
            // NEW_TASK lets the start work from a non-Activity context such as a service or
            // receiver. The Notifi extra tells the target it was launched from a notification.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Notifi", true);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app handles the link, the error is printed and nothing opens.
                e.printStackTrace();
            }
        }
    }
}
