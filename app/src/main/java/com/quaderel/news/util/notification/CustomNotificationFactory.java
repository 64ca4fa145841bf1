/*
 * Turns each incoming push message into an Android notification in one of two forms. On API 24 and
 * up, unless CommonUtils.useCustomNotificationLayout() is set, it builds a big-text notification;
 * otherwise it builds one whose content is a RemoteViews layout looked up by resource name. Both
 * paths share the same base builder settings. Both take an image URL from the "thumb_img" extra,
 * or else from a style JSON whose type is "big_picture", download that image on the calling thread
 * and center-crop it to a 48dp square. On API 26 and up both attach a channel from
 * resolveChannelId, but only the big-text path assigns a group, drawn from ten rotating names.
 */
package com.quaderel.news.util.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.managers.NotificationHelper;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.urbanairship.json.JsonException;
import com.urbanairship.json.JsonValue;
import com.urbanairship.json.b;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;
import com.urbanairship.util.o;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CustomNotificationFactory extends NotificationFactory {
    /**
     * The context given at construction; resource lookups, system services and colors all go
     * through it.
     */
    private Context context;
    private final String logTag = "CustomNotificationFactory";

    public CustomNotificationFactory(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean a(PushMessage message) {
        return false;
    }

    @Override
    public Notification a(PushMessage message, int notificationId) {
        if (o.a(message.h())) {
            return null;
        }

        // Below API 24 the custom layout is always used; on 24 and up it is used only when
        // CommonUtils asks for it.
        NotificationCompat.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !CommonUtils.useCustomNotificationLayout() ?
                buildBigTextBuilder(message) : buildCustomLayoutNotification(message);
        return builder.build();
    }

    /**
     * Reached only on API 24 and up. With no URL the launcher drawable from a() becomes the large
     * icon, but a URL whose download fails leaves the notification with no large icon at all.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private NotificationCompat.Builder buildBigTextBuilder(PushMessage message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(h());

        NotificationCompat.Builder notificationBuilder =
                builder
                        .setContentTitle(null)
                        .setContentText(message.h())
                        .setAutoCancel(true)
                        .setLocalOnly(message.s())
                        .setColor(message.a(c()))
                        .setSmallIcon(message.a(context, b()))
                        .setPriority(message.t())
                        .setCategory(message.w())
                        .setVisibility(message.u())
                        .setShowWhen(true);
        // DEFAULT_ALL requests the default sound, vibration and lights.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        Bitmap bitmap = null;
        URL bigPictureUrl = null;
        // A non-empty "thumb_img" wins outright: if it is malformed, the style JSON is not
        // consulted.
        String thumbUrl = message.a("thumb_img", null);
        if (!TextUtils.isEmpty(thumbUrl)) {
            try {
                bigPictureUrl = new URL(thumbUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            String notificationStyle = message.r();
            if (notificationStyle != null) {
                try {
                    com.urbanairship.json.b styleMap = JsonValue.b(notificationStyle).g();
                    if (styleMap != null) {
                        // The style JSON must carry "type" equal to "big_picture". Its
                        // "big_picture" value is the URL, and a missing value reads as empty,
                        // which new URL rejects, so no image is used.
                        String typeString = styleMap.c(payloadTypeKey).a("");
                        if ("big_picture".equals(typeString)) {
                            try {
                                bigPictureUrl = new URL(styleMap.c("big_picture").a(""));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JsonException e) {
                    Logger.error("Failed to parse notification style payload.", e);
                }
            }
        }
        if (bigPictureUrl != null) {
            bitmap = cropToSquare(bigPictureUrl);
        } else {
            int defaultStyleIcon = a();
            // a() returns 0 when no drawable of that name exists, and then no fallback image is
            // decoded.
            if (defaultStyleIcon != 0) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeResource(h().getResources(), defaultStyleIcon);
            }
        }
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
        }
        String group = findAvailableGroup();
        notificationBuilder.setGroup(group);
        // The expanded view repeats the same message.h() text already set as content text.
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message.h()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(resolveChannelId(context, message));
        }
        return notificationBuilder;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private String findAvailableGroup() {
        String group = null;
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            group = buildGroupName(0);
        } else {
            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
            if (notifications == null || notifications.length == 0) {
                group = buildGroupName(0);
            } else {
                List<String> testGroup = new ArrayList<>();
                long maxPostTime = Long.MAX_VALUE;
                String maxPostGroup = null;
                int notificationId = 0;
                for (StatusBarNotification v : notifications) {
                    if (v != null && v.getNotification() != null && !TextUtils.isEmpty(v.getNotification().getGroup())) {
                        if (maxPostTime > v.getPostTime()) {
                            maxPostTime = v.getPostTime();
                            maxPostGroup = v.getNotification().getGroup();
                            notificationId = v.getId();
                        }
                        testGroup.add(v.getNotification().getGroup());
                    }
                }
                // With ten or more active notifications the oldest grouped one is replaced
                if (notifications.length >= 10) {
                    // The count includes ungrouped notifications, so ten active ones trigger this
                    // branch even if few of them carry a group.
                    notificationManager.cancel(notificationId);
                    group = maxPostGroup;
                } else {
                    for (int i = 0; i < 10; i++) {
                        group = buildGroupName(i);
                        if (!testGroup.contains(group)) {
                            break;
                        }
                    }
                }
            }
        }
        return group;
    }

    /**
     * Unlike the big-text path, this path sets no group and no style; its image lookup goes
     * through getBigPictureUrl.
     */
    private NotificationCompat.Builder buildCustomLayoutNotification(PushMessage message) {
        String title = message.h();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(h());

        NotificationCompat.Builder notificationBuilder =
                builder
                        .setContentTitle(null)
                        .setContentText(message.h())
                        .setAutoCancel(true)
                        .setLocalOnly(message.s())
                        .setColor(message.a(c()))
                        .setSmallIcon(message.a(context, b()))
                        .setPriority(message.t())
                        .setCategory(message.w())
                        .setVisibility(message.u())
                        .setShowWhen(true);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        Bitmap bitmap = null;
        URL bigPictureUrl = getBigPictureUrl(message);
        if (bigPictureUrl != null) {
            bitmap = cropToSquare(bigPictureUrl);
        }

        boolean defaultLayout = false;
        // Resources are resolved by name at run time, and getIdentifier returns 0 for a missing
        // name. If any one of the four is missing, the builder switches to the standard layout
        // with a fixed content title.
        int layoutId = context.getResources().getIdentifier("airship_notify_layout", "layout", context.getPackageName());
        int iconId = context.getResources().getIdentifier("airship_icon", "id", context.getPackageName());
        int iconSmallId = context.getResources().getIdentifier("airship_small_icon", "id", context.getPackageName());
        int titleId = context.getResources().getIdentifier("airship_message", "id", context.getPackageName());

        if (layoutId <= 0 || iconId <= 0 || iconSmallId <= 0 || titleId <= 0) {
            // Default Layout
            notificationBuilder.setContentTitle("All Cricket");
            defaultLayout = true;
            if (bitmap != null) {
                notificationBuilder.setLargeIcon(bitmap);
            } else if (iconId > 0) {
                // The launcher drawable from a() is the fallback large icon, gated on iconId
                // rather than on a() itself.
                notificationBuilder.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), a()));
            }
        }
        if (!defaultLayout) {
            // The RemoteViews is given a fixed package name string rather than
            // context.getPackageName(), while layoutId was resolved in the app's own package, so
            // the two must match.
            RemoteViews contentRemoteViews = new RemoteViews("com.all.cricketball.news", layoutId);
            if (bitmap != null) {
                contentRemoteViews.setImageViewBitmap(iconId, bitmap);
                // The small icon view is made visible only next to a downloaded image; otherwise
                // its visibility stays as the layout defines it.
                contentRemoteViews.setViewVisibility(iconSmallId, View.VISIBLE);
            } else {
                contentRemoteViews.setImageViewBitmap(iconId, NBSBitmapFactoryInstrumentation.decodeResource(h().getResources(), a()));
            }

            // Setup the custom view
            notificationBuilder.setContent(contentRemoteViews);

            // Set the text color, if any
            int textColor = NotificationHelper.getNotificationTextColor(context);
            // Zero means no text color, so the layout's own color is kept.
            if (textColor != 0) {
                contentRemoteViews.setTextColor(titleId, textColor);
            }

            contentRemoteViews.setTextViewText(titleId, title);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(resolveChannelId(context, message));
        }
        return notificationBuilder;
    }

    /**
     * Index 0 to 9 is appended to a fixed prefix, giving the ten rotating group names.
     */
    private String buildGroupName(int index) {
        return "ALL_FOOTBALL_APP_GROUP_" + index;
    }

    /**
     * Uses the same lookup order as the big-text path and returns the first URL that parses, or
     * null.
     */
    private URL getBigPictureUrl(PushMessage message) {
        URL bigPictureUrl = null;
        String thumbUrl = message.a("thumb_img", null);
        if (!TextUtils.isEmpty(thumbUrl)) {
            try {
                bigPictureUrl = new URL(thumbUrl);
                return bigPictureUrl;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            String notificationStyle = message.r();
            if (notificationStyle != null) {
                try {
                    com.urbanairship.json.b styleMap = JsonValue.b(notificationStyle).g();
                    if (styleMap != null) {
                        String typeString = styleMap.c(payloadTypeKey).a("");
                        if ("big_picture".equals(typeString)) {
                            try {
                                bigPictureUrl = new URL(styleMap.c("big_picture").a(""));
                                return bigPictureUrl;
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JsonException e) {
                    Logger.error("Failed to parse notification style payload.", e);
                }
            }
        }
        return bigPictureUrl;
    }

    /**
     * Launcher drawable id looked up by name, or 0 if missing; it serves as the fallback large
     * icon and as the fallback custom-layout image.
     */
    @Override
    public int a() {
        return context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
    }

    /**
     * Drawable id named "icon_bar", passed with the context to message.a when the small icon is
     * set.
     */
    @Override
    public int b() {
        return context.getResources().getIdentifier("icon_bar", "drawable", context.getPackageName());
    }

    /**
     * Color from R.color.title, passed to message.a when the builder color is set.
     */
    @Override
    public int c() {
        return ContextCompat.getColor(context, R.color.title);
    }

    /**
     * Key read from the style JSON to find its type.
     */
    private final String payloadTypeKey = "type";

    @Nullable
    private Bitmap cropToSquare(@NonNull URL url) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);

        // dip2px converts 48dp to pixels, used as both the width and height of the output.
        int dimension = CommonUtils.dip2px(context, 48f);
        Bitmap scaledBitmap = downloadBitmap(url);
        if (scaledBitmap == null) {
            return null;
        }
        Bitmap outputBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        int left;
        int top;
        int right;
        int bottom;
        if (width > height) {
            int div = (width - height) / 2;
            left = div;
            top = 0;
            right = (width + height) / 2;
            bottom = height;
        } else {
            int div = (height - width) / 2;
            left = 0;
            top = div;
            right = width;
            bottom = (width + height) / 2;
        }
        Rect sourceRect = new Rect(left, top, right, bottom);
        Rect scaledRect = new Rect(0, 0, dimension, dimension);
        canvas.drawBitmap(scaledBitmap,
                sourceRect,
                scaledRect,
                null);
        return outputBitmap;
    }

    /**
     * Blocks the calling thread on the network. Returns null for a null URL, on IOException, or
     * when the stream does not decode to an image.
     */
    public Bitmap downloadBitmap(URL url) {
        if (url == null) {
            return null;
        }

        Bitmap image = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            image = NBSBitmapFactoryInstrumentation.decodeStream(connection.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Resolves the notification channel for a given {@code PushMessage}.
     * - If the message names a channel that exists, it will be used.
     * - Otherwise, the factory's notification channel is used if it exists.
     * - Otherwise, the default notification channel is created and used.
     *
     * @param context The application context.
     * @param message The message.
     * @return The notification channel ID.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    String resolveChannelId(Context context, PushMessage message) {
        NotificationManager notificationManager = (NotificationManager) h().getSystemService(Context.NOTIFICATION_SERVICE);

        // Message
        if (message.y() != null) {
            // A channel that is named but not registered is only logged, and the search moves on
            // to the next source.
            if (notificationManager.getNotificationChannel(message.y()) != null) {
                return message.y();
            } else {
                Logger.error(logTag, ("Message notification channel " + message.y() + " does not exist. Unable to apply channel on notification."));
            }
        }

        // Factory
        if (g() != null) {
            if (notificationManager.getNotificationChannel(g()) != null) {
                return g();
            } else {
                Logger.error(logTag, ("Factory notification channel " + g() + " does not exist. Unable to apply channel on notification."));
            }
        }

        // Default
        String channelId = "com.urbanairship.default";
        NotificationChannel defaultChannel = new NotificationChannel(channelId,
                context.getString(com.urbanairship.R.string.ua_default_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);

        defaultChannel.setDescription(context.getString(com.urbanairship.R.string.ua_default_channel_description));
        // Creating a channel whose id already exists does not change its importance, so repeated
        // calls keep reusing the same default channel.
        notificationManager.createNotificationChannel(defaultChannel);

        return channelId;
    }
}
