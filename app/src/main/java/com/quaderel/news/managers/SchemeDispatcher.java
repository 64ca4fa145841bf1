package com.quaderel.news.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.scheme.AccountNewsSchemer;
import com.alnodor.news.core.scheme.ColumnsScheme;
import com.alnodor.news.core.scheme.CoachScheme;
import com.alnodor.news.core.scheme.CreateCommentScheme;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.alnodor.news.core.scheme.ExternalScheme;
import com.alnodor.news.core.scheme.FavouritesScheme;
import com.alnodor.news.core.scheme.FeedbackScheme;
import com.alnodor.news.core.scheme.InviteCodeScheme;
import com.alnodor.news.core.scheme.LineupMasterScheme;
import com.alnodor.news.core.scheme.LivingEventScheme;
import com.alnodor.news.core.scheme.LoginScheme;
import com.alnodor.news.core.scheme.MainSchemer;
import com.alnodor.news.core.scheme.MatchDetailScheme;
import com.alnodor.news.core.scheme.MyReplyScheme;
import com.alnodor.news.core.scheme.NewsCommentReplySchemer;
import com.alnodor.news.core.scheme.NewsCommentSchemer;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.alnodor.news.core.scheme.NewsVideoScheme;
import com.alnodor.news.core.scheme.NotifySchemer;
import com.alnodor.news.core.scheme.OfflineNewsScheme;
import com.alnodor.news.core.scheme.OtherScheme;
import com.alnodor.news.core.scheme.PersonalInfoScheme;
import com.alnodor.news.core.scheme.PlayerScheme;
import com.alnodor.news.core.scheme.RaceDetailScheme;
import com.alnodor.news.core.scheme.SpecialsScheme;
import com.alnodor.news.core.scheme.TeamScheme;
import com.alnodor.news.core.scheme.VideoScheme;
import com.alnodor.news.core.scheme.WebScheme;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 *  处理scheme跳转到app的通用方法
 */
public class SchemeDispatcher {
    public static String getSchemeTarget(String scheme){
        if (TextUtils.isEmpty(scheme)) {
            return null;
        } else {
            //兼容?前面带空格的问题
            scheme = scheme.trim();
            if (!scheme.toLowerCase().startsWith("allcricket://")) {
                return null;
            }
            // The prefix is cut by its length rather than by matching text, which is why an
            // upper-case prefix still leaves the right content.
            String schemeContent = scheme.substring(("allcricket://".length())).trim();
            //type当做是两个部分 type/id
            String[] tmpArray = CommonUtils.splitParams(schemeContent);
            String target = tmpArray[0];

            return target;
        }
    }

    /**
     * Parses the link the same way as getSchemeTarget, then passes the type and optional id to the
     * full overload with no assistant item id, so the saved-link fallback stays enabled.
     */
    public static Intent dealScheme(Context context, String scheme, String msgTitle, boolean encoded) {
        Logger.debug("dealScheme", scheme);
        if(TextUtils.isEmpty(scheme)){
            return null;
        }else{
            //兼容?前面带空格的问题
            scheme = scheme.trim();
            if(!scheme.toLowerCase().startsWith("allcricket://")){
                return null;
            }
            String schemeContent = scheme.substring(("allcricket://".length())).trim();
            //type当做是两个部分 type/id
            String[] tmpArray = CommonUtils.splitParams(schemeContent);
            String type = tmpArray[0];
            // A scheme with only a type and no id part gets a null id.
            String id = tmpArray.length > 1 ? tmpArray[1] : null;
            return dealScheme(context, type, id, null, msgTitle, encoded);
        }
    }

    /**
     * Entry point for callers that already hold type and value. It passes notifySchemeMsg as true
     * on every call.
     */
    public static Intent dealScheme(Context context, String type, String value, String assistantItemId, String msgTitle, boolean encoded) {
        return buildSchemeIntent(context, type, value, assistantItemId, msgTitle, encoded, true);
    }

    /**
     * Returns null for an empty type, and for types whose branch builds nothing (circle,
     * circlechat, article, circlecomment). It also returns null when a login-gated type has no
     * current user, and when the value of several types cannot be parsed. encoded is only
     * forwarded to the fallback.
     */
    private static Intent buildSchemeIntent(Context context, String type, String value, String assistantItemId, String msgTitle, boolean encoded, boolean notifySchemeMsg) {
        Intent intent = null;
        if (!TextUtils.isEmpty(type)) {
            // Social feed links keep only the part before the first question mark, so
            // 98765?from=push gives feed id 98765. An empty value is passed on as it is.
            if (type.equals("weibo") || type.equals("instagram") || type.equals("twitter")) {
                String feedId = null;
                if (TextUtils.isEmpty(value)) {
                    feedId = value;
                } else {
                    if (value.contains("?")) {
                        feedId = value.substring(0, value.indexOf("?"));
                    } else {
                        feedId = value;
                    }
                }
                intent = new ExternalScheme.Builder()
                        .setType(type)
                        .setFeedId(feedId)
                        .build()
                        .toIntent(context);
            } else if (type.equals("atme")) {
                // These account pages need a signed-in user. Without one, no intent is built and
                // no login page is offered either.
                if (AppDatabaseHelper.getCurrentUser(context) != null) {
                    intent = new NotifySchemer.Builder().setType("system").build().buildIntent(context);
                } else {
                    intent = null;
                }
            } else if (type.equals("praiseme")) {
                if (AppDatabaseHelper.getCurrentUser(context) != null) {
                    intent = new NotifySchemer.Builder().setType("up").build().buildIntent(context);
                } else {
                    intent = null;
                }
            } else if (type.equals("replyme")) {
                if (AppDatabaseHelper.getCurrentUser(context) != null) {
                    intent = new NotifySchemer.Builder().setType("reply").build().buildIntent(context);
                } else {
                    intent = null;
                }
            } else if (type.equals("myreply")) {
                if (AppDatabaseHelper.getCurrentUser(context) != null) {
                    intent = new MyReplyScheme().toIntent(context);
                } else {
                    intent = null;
                }
            } else if (type.equals("mycollection")) {//我的收藏
                if (AppDatabaseHelper.getCurrentUser(context) != null) {
                    intent = new FavouritesScheme().toIntent(context);
                } else {
                    intent = null;
                }
            } else if (type.equals("feedback")) {//问题反馈
                intent = new FeedbackScheme().toIntent(context);
            } else if (type.equals("race")) {
                // An empty race value yields no intent and, because this branch sits before the
                // general one, no fallback either.
                if(!TextUtils.isEmpty(value)){
                    String raceId = value;
                    long raceTime = 0;
                    // A value like 555/42 supplies both the race id and the time, replacing
                    // assistantItemId. A plain id leaves assistantItemId alone to carry the time.
                    if(raceId.contains("/")){
                        String[] tmpArr = CommonUtils.splitParams(raceId);
                        if(tmpArr.length > 1){
                            raceId = tmpArr[0];
                            assistantItemId = tmpArr[1];
                        }
                    }
                    // A missing or non-numeric time is printed and leaves the timestamp at 0, so
                    // the race page still opens.
                    try {
                        raceTime = Long.parseLong(assistantItemId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent = new RaceDetailScheme.Builder()
                            .setId(raceId)
                            .setTimeStamp(raceTime)
                            .build().toIntent(context);
                }
            } else if (type.equals("line_up_manager")) {
                intent = new LineupMasterScheme().toIntent(context);
            } else if (type.equals("invitation_code")) {
                intent = new InviteCodeScheme.Builder().build().toIntent(context);
            } else if (type.equals("chat_group")) {
                // chat_group passes the value straight through, even when it is empty.
                intent = CommonUtils.buildChatGroupIntent(context, value);
            } else if (type.equals("article_offline")) {
                intent = new OfflineNewsScheme.Builder().build().toIntent(context);
            } else {
                // Everything below needs a non-empty value; without one, the saved default link is
                // tried instead.
                if (!TextUtils.isEmpty(value)) {
                    // url is exempt here, as are the types listed next because their value is an
                    // address. For any other type a trailing .html, in any letter case, is cut, so
                    // 12345.HTML becomes 12345.
                    if (!type.equals("url")) {//url 特殊处理
                        //部分id带有.html的后缀，需去除 , 非url类
                        if(!type.equals("assistantmessage") && !type.equals("system_browser") && !type.equals("fake_browser")
                                && !type.equals("fake_news") && !type.equals("template") && value.toLowerCase().endsWith(".html")){
                            value = value.substring(0, value.length() - ".html".length());
                        }
                    }
                    // video and news open the same news screen, with holdRead set for both.
                    if (type.equals("video") || type.equals("news")) {
                        intent = new NewsSchemer.Builder().setNewsId(value).setHoldRead(true).build().buildIntent(context);
                    } else if (type.equals("columns")) {
                        intent = new ColumnsScheme.ColumnsBuilder().setId(value).build()
                                .toIntent(context);
                    } else if (type.equals("video_detail")) {
                        intent = new NewsVideoScheme.Builder()
                                .setNewsId(value).build()
                                .toIntent(context);
                    } else if (type.equals("specials")) {
                        intent = new SpecialsScheme.SpecialsBuilder()
                                .setId(value).build()
                                .toIntent(context);
                    } else if (type.equals("match") || type.equals("game")) {
                        if(!TextUtils.isEmpty(value)){
                            String id = value;
                            String target = assistantItemId;
                            // A value like 88/lineup supplies both the match id and the target. A
                            // plain id keeps assistantItemId as the target.
                            if(id.contains("/")){
                                String[] tmpArr = CommonUtils.splitParams(id);
                                if(tmpArr.length > 1){
                                    id = tmpArr[0];
                                    target = tmpArr[1];
                                }
                            }
                            intent = new MatchDetailScheme.MatchDetailBuilder()
                                    .setId(id)
                                    .setTarget(target)
                                    .build().toIntent(context);
                        }
                    } else if (type.equals("main")) {
                        MainSchemer.Builder builder = new MainSchemer.Builder();
                        // An unrecognised value still opens the main screen, with no page chosen.
                        if (value.equals("match")) {
                            builder.setPage("main_match");
                        } else if (value.equals("feed")) {
                            builder.setPage("main_feed");
                        } else if (value.equals("video")) {
                            builder.setPage("main_video");
                        } else if (value.equals("stats")) {
                            builder.setPage("main_stats");
                        } else if (value.equals("news")) {
                            builder.setPage("main_news");
                        }
                        intent = builder.build().buildIntent(context);
                    } else if (type.equals("program")) {
                        long tvInfoId;
                        try {
                            tvInfoId = Long.parseLong(value);
                        } catch (Exception e) {
                            // A non-numeric program id returns at once, so the result has no
                            // msg_title and no fallback is tried.
                            return null;
                        }
                        intent = new MatchDetailScheme.MatchDetailBuilder()
                                .setId(tvInfoId)
                                .setType(3)
                                .build().toIntent(context);
                    } else if (type.equals("circle")) {
                        // 不做跳转
                    } else if (type.equals("comment") || type.equals("pushcomment") || type.equals("hotcomment")) {
                        try {
                            String pushId = value;
                            String commentId = null;
                            // Without assistantItemId, the value must hold the push id and then
                            // the comment id. A single-piece value throws on tmpArr[1], and the
                            // catch turns that into null. pushcomment maps to type push, while
                            // comment and hotcomment both map to comment.
                            if (TextUtils.isEmpty(assistantItemId)) {
                                String[] tmpArr = CommonUtils.splitParams(pushId);
                                pushId = tmpArr[0];
                                commentId = tmpArr[1];
                            } else {
                                commentId = assistantItemId;
                            }
                            NewsCommentSchemer.Builder builder = new NewsCommentSchemer.Builder().setPushId(pushId);
                            if (!TextUtils.isEmpty(commentId)) {
                                builder.setCommentId(commentId);
                            }
                            builder.setType(type.equals("pushcomment") ? "push" : "comment");
                            intent = builder.build().buildIntent(context);
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (type.equals("pushcommentsub") || type.equals("commentsub")) {//评论回复
                        try {
                            // The value is split twice: the first piece is the main id, and the
                            // remainder is split again into the comment id and an optional reply
                            // id. A value with no second piece throws and ends in null.
                            String[] tmpArr = CommonUtils.splitParams(value);
                            String mainId = tmpArr[0];
                            tmpArr = CommonUtils.splitParams(tmpArr[1]);
                            String commentId = tmpArr[0];
                            String replyId = null;
                            if (tmpArr.length == 2) {
                                replyId = tmpArr[1];
                            }
                            NewsCommentReplySchemer.Builder builder = new NewsCommentReplySchemer.Builder().setPushId(mainId)
                                    .setMainId(commentId);
                            if (!TextUtils.isEmpty(replyId)) {
                                builder.setCommentId(replyId);
                            }
                            builder.setType(type.equals("pushcommentsub") ? "pushsub" : "commentsub");
                            intent = builder.build().buildIntent(context);
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (type.equals("user")) {
                        PersonalInfoScheme.Builder builder = new PersonalInfoScheme.Builder();
                        // A value containing @ is treated as a username, and anything else as a
                        // user id.
                        if (TextUtils.isEmpty(value) || !value.contains("@")) {
                            builder.setId(value);
                        } else {
                            builder.setUsername(value);
                        }
                        intent = builder.build().toIntent(context);
                    } else if (type.equals("native")) {
                        if (value.equals("login")) {
                            // Users who are already signed in get no intent here.
                            if (!CommonUtils.isLoggedIn(context)) {
                                intent = new LoginScheme.Builder().build().toIntent(context);
                            }
                        }
                    } else if (type.equals("team")) {
                        intent = new TeamScheme.TeamBuilder()
                                .setId(value).build()
                                .toIntent(context);
                    } else if (type.equals("circlechat")) {
                        // 不做跳转
                    } else if (type.equals("player")) {//球员
                        intent = new PlayerScheme.Builder()
                                .setPlayerId(value).build()
                                .toIntent(context);
                    } else if (type.equals("customtag")) {
                        intent = new OtherScheme.Builder()
                                .setValue(value).build()
                                .toIntent(context);
                    } else if (type.equals("coach")) {//教练
                        intent = new CoachScheme.CoachBuilder()
                                .setId(value).build()
                                .toIntent(context);
                    } else if (type.equals("article") || type.equals("circlecomment")) {
                        // 不做跳转
                    } else if (type.equals("url") || type.equals("assistantmessage")) {
                        // Plain addresses and assistant messages open in the encoded web screen,
                        // with the .html suffix left in place.
                        intent = new EncodedWebScheme.EncodedWebSchemeBuilder()
                                .setUrl(value)
                                .build().toIntent(context);
                    } else if (type.equals("template")) {
                        // The value holds the template name first and the address second.
                        String[] tmpArr = CommonUtils.splitParams(value);
                        String template = tmpArr[0];
                        String url = tmpArr[1];
                        intent = new EncodedWebScheme.EncodedWebSchemeBuilder()
                                .setUrl(url)
                                .setTemplate(template)
                                .setType(type)
                                .build().toIntent(context);
                    } else if (type.equals("userpost")) {
                        intent = new AccountNewsSchemer.Builder().setNewsId(value)
                                .build().buildIntent(context);
                    } else if (type.equals("fake_browser")) {
                        // fake_browser and fake_news build the same web intent and differ only in
                        // the type passed along.
                        intent = new WebScheme.WebSchemeBuilder()
                                .setUrl(value)
                                .setType(type)
                                .build().toIntent(context);
                    } else if (type.equals("fake_news")) {
                        intent = new WebScheme.WebSchemeBuilder()
                                .setUrl(value)
                                .setType(type)
                                .build().toIntent(context);
                    } else if (type.equals("system_browser")) {//打开外部浏览器
                        // The system browser is opened with NEW_TASK, so the start works from a
                        // non-Activity context.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(value));
                    } else if (type.equals("inappvideo")) {
                        String url = null;
                        String title = null;
                        String tmp = value;
                        // Expected shape: url=, an encoded address, &title= and a title. Trace:
                        // url=a%2Fb&title=Final loses url=, splits at title= into a%2Fb& and
                        // Final, decodes to a/b&, and drops the trailing & to give a/b. The title
                        // is not decoded.
                        if (value.startsWith("url=")) {
                            tmp = value.replace("url=", "");
                        }
                        String[] array = tmp.split("title=");
                        // Zero or several title= markers give no intent, and so does an empty
                        // title, because split drops trailing empty strings.
                        if (array.length == 2) {
                            try {
                                url = URLDecoder.decode(array[0], "UTF-8");
                                if (url.endsWith("&")) {
                                    url = url.substring(0, url.length() - 1);
                                }
                                title = array[1];
                                intent = new VideoScheme.VideoBuilder().setUrl(url)
                                        .setTitle(title)
                                        .build().toIntent(context);
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                // A malformed percent escape makes decode throw
                                // IllegalArgumentException; it is printed and no intent is built.
                                e.printStackTrace();
                            }
                        }
                    } else if (type.equals("living_event")) {
                        if (!TextUtils.isEmpty(value)) {
                            intent = new LivingEventScheme.LivingEventBuilder()
                                    .setId(value).build()
                                    .toIntent(context);
                        }
                    } else if (type.equals("usertools")) {
                        if (!TextUtils.isEmpty(value)) {
                            // tacticsmanager is the only recognised tool, and any other value
                            // gives null.
                            if (value.equals("tacticsmanager")) {//用户行为usertools－tacticsmanager
                                intent = new LineupMasterScheme().toIntent(context);
                            }
                        }
                    } else if (type.equals("post_comments")) {
                        intent = new CreateCommentScheme.Builder()
                                .setNewsId(value)
                                .setDetail(true)
                                .build().toIntent(context);
                    } else if (type.equals("open_app_store")) {
                        // The value is a package name. With the Play Store app installed, a market
                        // link is pinned to that app; otherwise the store's web page is opened by
                        // whatever handles it.
                        String uriText = "market://details?id=" + value;
                        if (CommonUtils.isPackageInstalled(context, "com.android.vending")) {
                            Uri uri = Uri.parse(uriText);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setPackage("com.android.vending");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(CommonUtils
                                    .toUri("https://play.google.com/store/apps/details?id=" + value));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    } else {
                        // Unknown types fall back to the saved default link only on the first
                        // pass. When called from dealSavedScheme the flag is false, so the result
                        // stays null.
                        if (notifySchemeMsg) {
                            //消息类型，外部传一个默认的scheme进来去处理
                            intent = dealSavedScheme(context, msgTitle, encoded);
                        }
                    }
                } else {
                    if (notifySchemeMsg) {
                        //消息类型，外部传一个默认的scheme进来去处理
                        intent = dealSavedScheme(context, msgTitle, encoded);
                    }
                }
            }
        }
        // A fallback intent already got this extra inside dealSavedScheme, so setting it again
        // stores the same title.
        if (intent != null) {
            intent.putExtra("msg_title", msgTitle);
        }
        return intent;
    }

    /**
     * Reads the default link saved in MmkvPrefs and parses it exactly as dealScheme does, but
     * builds with notifySchemeMsg false. That way a saved link whose type is unknown, or whose
     * value is empty, yields null instead of reading the saved link again and recursing without
     * end.
     */
    public static Intent dealSavedScheme(Context context, String msgTitle, boolean encoded) {
        String scheme = MmkvPrefs.getDefaultScheme(context);
        Logger.debug("dealScheme", scheme);
        if(TextUtils.isEmpty(scheme)){
            return null;
        }else{
            //兼容?前面带空格的问题
            scheme = scheme.trim();
            if(!scheme.toLowerCase().startsWith("allcricket://")){
                return null;
            }
            String schemeContent = scheme.substring(("allcricket://".length())).trim();
            //type当做是两个部分 type/id
            String[] tmpArray = CommonUtils.splitParams(schemeContent);
            String type = tmpArray[0];
            String id = tmpArray.length > 1 ? tmpArray[1] : null;
            return buildSchemeIntent(context, type, id, null, msgTitle, encoded, false);
        }
    }
}
