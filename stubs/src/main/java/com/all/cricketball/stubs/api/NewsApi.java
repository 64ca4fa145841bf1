/*
 * Stand-in for the app's API servers (see ApiServer): news, articles, comments, columns,
 * specials, wall posts, favourites, reports and reading rewards.
 */
package com.all.cricketball.stubs.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NewsApi {
    static final int PAGE = 8;

    private NewsApi() {
    }

    private static Store s() {
        return ApiServer.store;
    }

    static void register() {
        ApiServer.on("GET", "/app/tabs/android/(\\d+)\\.json", NewsApi::tabList);
        ApiServer.on("GET", "/app/team/(\\d+)/news\\.json", NewsApi::teamNews);
        ApiServer.on("GET", "/app/wall/(\\d+)\\.json", NewsApi::wallList);
        ApiServer.on("POST", "/app/user/dislike/?", NewsApi::dislike);
        ApiServer.on("GET", "/articles/info/(\\d+)", NewsApi::articleInfo);
        ApiServer.on("GET", "/v2/article/body/(\\d+)", NewsApi::articleBody);
        ApiServer.on("GET", "/v2/articles/video_info/(\\d+)", NewsApi::videoInfo);
        ApiServer.on("GET", "/article/(\\d+)\\.html", NewsApi::articlePage);
        ApiServer.on("GET", "/archive/app/archives/reportoptions", r -> reportOptions());
        ApiServer.on("POST", "/archive/app/archives/reportoptions", NewsApi::reportArticle);
        ApiServer.on("GET", "/score/app/task/readarticle", NewsApi::readReward);
        ApiServer.on("GET", "/articles/comments/(\\d+)", r -> comments(r, "article:" + r.g(1)));
        ApiServer.on("GET", "/v2/wall/(\\w+)/(\\d+)/comments", r -> comments(r, r.g(1) + ":" + r.g(2)));
        ApiServer.on("POST", "/articles/create_comment/(\\d+)", r -> createComment(r, "article:" + r.g(1)));
        ApiServer.on("POST", "/(\\w+)s/create_comment/(\\d+)", r -> createComment(r, r.g(1) + ":" + r.g(2)));
        ApiServer.on("GET", "/comments/down/(\\d+)", r -> vote(r, 1));
        ApiServer.on("GET", "/comments/report/(\\d+)", r -> vote(r, 2));
        ApiServer.on("GET", "/comments/(\\d+)", r -> vote(r, 0));
        ApiServer.on("GET", "/score/app/task/isGetHotCmtCoins", NewsApi::hotCommentCoins);
        ApiServer.on("GET", "/favourites/exist", r -> one("exist", !articleFavs(r).isEmpty()));
        ApiServer.on("GET", "/favourites/create/(\\d+)", NewsApi::favouriteCreate);
        ApiServer.on("GET", "/favourites/(topics/)?destroy/(\\d+)", NewsApi::favouriteDestroy);
        ApiServer.on("GET", "/favourites/(news|video|topics)", NewsApi::favouriteList);
        ApiServer.on("GET", "/v2/favourites/items", r -> tags(r));
        ApiServer.on(null, "/v2/favourites/(\\w+)/([\\w,]+)", NewsApi::tagEdit);
        ApiServer.on("GET", "/old/columns/(\\d+)", NewsApi::column);
        ApiServer.on("GET", "/old/specials/(\\d+)", NewsApi::special);
        ApiServer.on("GET", "/v2/wall/(\\w+)/(\\d+)", NewsApi::wallPost);
        ApiServer.on("GET", "/v2/chatroom/live/(\\d+)", NewsApi::chatStudio);
    }

    static JSONObject one(String k, Object v) {
        JSONObject o = new JSONObject();
        o.put(k, v);
        return o;
    }

    // ---- articles --------------------------------------------------------------------------

    static JSONObject tab(long id) {
        JSONObject menus = s().seed.getJSONObject("menus");
        for (String kind : new String[]{"news", "video"}) {
            for (Object o : menus.getJSONArray(kind)) {
                if (((JSONObject) o).getLongValue("id") == id) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    static int commentCount(String thread) {
        int n = 0;
        for (Store.Comment c : s().comments.values()) {
            if (c.thread.equals(thread)) {
                n++;
            }
        }
        return n;
    }

    /** An article as a list row (the app's NewsGsonModel). */
    static JSONObject item(JSONObject a) {
        long id = a.getLongValue("id");
        String kind = a.getString("kind");
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("title", a.getString("title"));
        o.put("description", a.getString("description"));
        o.put("type", kind);
        o.put("source", a.getString("source"));
        o.put("source_url", a.getString("source"));
        o.put("display_url", a.getString("source"));
        o.put("thumb", Store.img("news-" + id, 320, 180));
        o.put("time", Store.fmt(s().at(a)));
        o.put("time_show", Store.fmt(s().at(a), "MM-dd HH:mm"));
        o.put("published_at", Store.fmt(s().at(a)));
        o.put("statistics_type", "video".equals(kind) ? "video" : "article");
        o.put("redirect", false);
        o.put("quickview", false);
        o.put("show_comments", true);
        o.put("top", a.getBooleanValue("top"));
        o.put("is_ad", false);
        o.put("is_app_remove_duplicate", 0);
        o.put("recommend_large_image", 0);
        o.put("hide_bottom_bar", false);
        o.put("template", "article");
        if (a.containsKey("labels")) {
            o.put("labels", a.getJSONArray("labels"));
        }
        if ("special".equals(kind) || "column".equals(kind)) {
            o.put("channel", "special".equals(kind) ? "special" : "ccover");
            o.put("cover", one("pic", Store.img("cover-" + id, 640, 240)));
            return o;
        }
        int comments = commentCount("article:" + id);
        o.put("channel", "news");
        o.put("url", "{host}/article/" + id + ".html");
        o.put("comments_total", comments);
        o.put("fire_num", comments);
        JSONArray pics = new JSONArray();
        JSONArray media = new JSONArray();
        for (int i = 1; i <= a.getIntValue("images"); i++) {
            String src = Store.img("news-" + id + "-" + i, 640, 360);
            pics.add(src);
            JSONObject m = new JSONObject();
            m.put("type", "image");
            m.put("src", src);
            media.add(m);
        }
        o.put("body_multimedia", media);
        if ("album".equals(kind)) {
            JSONObject album = new JSONObject();
            album.put("total", pics.size());
            album.put("pics", pics);
            o.put("album", album);
        } else if ("cover".equals(kind)) {
            o.put("cover", one("pic", Store.img("cover-" + id, 640, 360)));
        } else if ("video".equals(kind)) {
            o.put("url", "allcricket://video_detail/" + id);
            o.put("is_video", true);
            o.put("video", true);
            o.put("video_show_type", "big");
            o.put("real_video_info", videoInfoOf(a));
        } else if ("live".equals(kind)) {
            o.put("url", "allcricket://living_event/" + a.getIntValue("room"));
            o.put("chatroom_id", a.getIntValue("room"));
        }
        return o;
    }

    static JSONObject videoInfoOf(JSONObject a) {
        JSONObject v = new JSONObject();
        v.put("real_video_url", "{host}/video/play/" + a.getLongValue("id"));
        v.put("video_duration", a.getString("duration"));
        v.put("video_size", a.getString("size"));
        v.put("android_mode", "player");
        return v;
    }

    static List<JSONObject> articlesWhere(long channel, long team, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : s().articles.values()) {
            if (channel > 0 && !a.getJSONArray("channels").contains((int) channel)) {
                continue;
            }
            if (team > 0 && (a.getJSONArray("teams") == null || !a.getJSONArray("teams").contains((int) team))) {
                continue;
            }
            if (kind != null && !kind.equals(a.getString("kind"))) {
                continue;
            }
            out.add(a);
        }
        out.sort(Comparator.comparingLong((JSONObject a) -> s().at(a)).reversed());
        return out;
    }

    /** A page of rows with next set to the following page's URL when there is one. */
    static JSONObject page(Req r, List<JSONObject> all, String label) {
        int page = Math.max(1, r.pi("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE);
        int to = Math.min(all.size(), from + PAGE);
        JSONArray rows = new JSONArray();
        for (JSONObject a : all.subList(from, to)) {
            rows.add(item(a));
        }
        JSONObject o = new JSONObject();
        o.put("articles", rows);
        o.put("total", all.size());
        o.put("label", label);
        o.put("prev", page > 1 ? pageUrl(r, page - 1) : "");
        o.put("next", to < all.size() ? pageUrl(r, page + 1) : "");
        return o;
    }

    static String pageUrl(Req r, int page) {
        StringBuilder b = new StringBuilder("{host}").append(r.path).append("?");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            if (!k.equals("page") && !k.equals("app_status") && !k.equals("list_type") && !k.equals("main_cid")
                    && !k.equals("recommend") && !k.equals("comment_id") && !k.equals("type")) {
                b.append(AppApi.enc(k)).append('=').append(AppApi.enc(e.getValue())).append('&');
            }
        }
        return b.append("page=").append(page).toString();
    }

    static Object tabList(Req r) {
        long id = r.gl(1);
        JSONObject tab = tab(id);
        if (tab == null) {
            return null;
        }
        JSONObject o = page(r, articlesWhere(id, 0, null), tab.getString("label"));
        o.put("id", id);
        o.put("init", r.pi("page", 1) == 1);
        if (r.pi("page", 1) > 1) {
            return o;
        }
        if ("hot".equals(tab.getString("type"))) {
            Map<String, JSONArray> days = new LinkedHashMap<>();
            for (Object row : o.getJSONArray("articles")) {
                String day = ((JSONObject) row).getString("time").substring(0, 10);
                if (!days.containsKey(day)) {
                    days.put(day, new JSONArray());
                }
                days.get(day).add(row);
            }
            JSONArray contents = new JSONArray();
            for (Map.Entry<String, JSONArray> e : days.entrySet()) {
                JSONObject d = new JSONObject();
                d.put("day", e.getKey());
                d.put("articles", e.getValue());
                contents.add(d);
            }
            o.put("contents", contents);
        }
        if (tab.getBooleanValue("recommend")) {
            JSONArray rec = new JSONArray();
            for (JSONObject a : articlesWhere(0, 0, null)) {
                if (a.getBooleanValue("top")) {
                    rec.add(item(a));
                }
            }
            o.put("recommend", rec);
            o.put("menus", s().seed.getJSONObject("news_menu"));
        }
        if (id == 1) {
            JSONObject dev = s().device(r);
            long team = dev.getLongValue("home_team");
            JSONArray modules = new JSONArray();
            if (team > 0 && !dev.getJSONArray("dislikes").contains(String.valueOf(team))) {
                List<JSONObject> news = articlesWhere(0, team, null);
                JSONObject m = new JSONObject();
                m.put("home_team_id", String.valueOf(team));
                m.put("text", s().teamName(team));
                m.put("logo", s().teamLogo(team));
                m.put("can_be_close", "1");
                m.put("more_articles_num", Math.max(0, news.size() - 2));
                m.put("more_text", "More");
                m.put("more_detail_url", "{host}/app/team/" + team + "/news.json");
                m.put("sub_text", news.size() + " articles");
                JSONArray rows = new JSONArray();
                for (JSONObject a : news.subList(0, Math.min(2, news.size()))) {
                    rows.add(item(a));
                }
                m.put("articles", rows);
                modules.add(m);
            }
            o.put("modules_articles", modules);
            JSONObject archives = new JSONObject();
            archives.put("text", "Latest news");
            archives.put("logo", Store.img("archives", 48, 48));
            o.put("archives_info", archives);
        }
        return o;
    }

    static Object teamNews(Req r) {
        long team = r.gl(1);
        return s().teams.containsKey(team) ? page(r, articlesWhere(0, team, null), s().teamName(team)) : null;
    }

    static Object dislike(Req r) {
        JSONObject dev = s().device(r);
        dev.getJSONArray("dislikes").add(r.p("home_team_id", ""));
        return Store.ok();
    }

    static JSONObject article(Req r) {
        JSONObject a = s().articles.get(r.gl(1));
        return a == null || "special".equals(a.getString("kind")) || "column".equals(a.getString("kind")) ? null : a;
    }

    static Object articleInfo(Req r) {
        JSONObject a = article(r);
        if (a == null) {
            return Reply.error(404, 404, "Article not found");
        }
        JSONObject o = item(a);
        o.put("share", "{host}/article/" + a.getLongValue("id") + ".html");
        o.put("author", one("name", a.getString("source")));
        o.put("is_favourite", s().favs(s().owner(r)).containsKey("article:" + a.getLongValue("id")));
        o.put("favourite", o.getBooleanValue("is_favourite"));
        return o;
    }

    static String html(JSONObject a) {
        StringBuilder b = new StringBuilder();
        for (Object p : a.getJSONArray("body")) {
            b.append("<p>").append(p).append("</p>");
        }
        for (int i = 1; i <= a.getIntValue("images"); i++) {
            b.append("<p><img src=\"").append(Store.img("news-" + a.getLongValue("id") + "-" + i, 640, 360)).append("\"/></p>");
        }
        return b.toString();
    }

    static Object articleBody(Req r) {
        JSONObject a = article(r);
        if (a == null) {
            return Reply.error(404, 404, "Article not found");
        }
        JSONObject o = item(a);
        o.put("body", html(a));
        o.put("content", html(a));
        return o;
    }

    static Object videoInfo(Req r) {
        JSONObject a = article(r);
        if (a == null || !"video".equals(a.getString("kind"))) {
            return Reply.error(404, 404, "Video not found");
        }
        JSONObject o = item(a);
        o.put("id", String.valueOf(a.getLongValue("id")));
        o.put("share", "{host}/article/" + a.getLongValue("id") + ".html");
        o.put("url", "{host}/video/play/" + a.getLongValue("id"));
        o.put("video_url", "{host}/video/play/" + a.getLongValue("id"));
        o.put("is_favourite", s().favs(s().owner(r)).containsKey("article:" + a.getLongValue("id")));
        return o;
    }

    static Object articlePage(Req r) {
        JSONObject a = article(r);
        if (a == null) {
            return null;
        }
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.getString("title")
                + "</title></head><body><h1>" + a.getString("title") + "</h1>" + html(a) + "</body></html>");
    }

    static Object reportOptions() {
        JSONArray data = new JSONArray();
        for (Object o : s().seed.getJSONArray("report_options")) {
            JSONObject opt = (JSONObject) ((JSONObject) o).clone();
            opt.put("is_select", false);
            data.add(opt);
        }
        JSONObject o = Store.ok();
        o.put("data", data);
        return o;
    }

    static Object reportArticle(Req r) {
        if (!s().articles.containsKey(r.pl("aid", -1))) {
            return Reply.error(404, 404, "Article not found");
        }
        if (!s().firstReport("article:" + r.p("aid"), s().owner(r))) {
            return Reply.error(409, 40901, "Already reported");
        }
        s().record("article_report", r);
        return Store.ok();
    }

    /** Reading an article earns coins once per article a day, up to the daily limit. */
    static Object readReward(Req r) {
        String owner = s().owner(r);
        int limit = s().seed.getJSONObject("coins").getIntValue("read_daily_limit");
        int coin = s().seed.getJSONObject("coins").getIntValue("read");
        String today = Store.fmt(System.currentTimeMillis(), "yyyy-MM-dd");
        int done = 0;
        boolean already = false;
        List<JSONObject> list = s().coins.get(owner);
        if (list != null) {
            for (JSONObject rec : list) {
                if (rec.getString("title").startsWith("Read ") && Store.fmt(rec.getLongValue("time"), "yyyy-MM-dd").equals(today)) {
                    done++;
                    already |= rec.getString("title").equals("Read article " + r.p("archive_id"));
                }
            }
        }
        JSONObject data = new JSONObject();
        if (!already && done < limit && s().articles.containsKey(r.pl("archive_id", -1))) {
            s().addCoins(owner, "Read article " + r.p("archive_id"), coin);
            done++;
            JSONObject text = new JSONObject();
            text.put("title", "+" + coin + " coins");
            text.put("desc", "Thanks for reading");
            data.put("success_text", text);
        }
        data.put("surplus_cnt", Math.max(0, limit - done));
        JSONObject o = Store.ok();
        o.put("data", data);
        return o;
    }

    // ---- comments --------------------------------------------------------------------------

    static String threadTitle(String thread) {
        String[] t = thread.split(":");
        long id = Long.parseLong(t[1]);
        if (t[0].equals("article")) {
            JSONObject a = s().articles.get(id);
            return a == null ? null : a.getString("title");
        }
        JSONObject w = s().wall.get(id);
        return w == null || !w.getString("type").equals(t[0]) ? null : w.getString("account");
    }

    static JSONObject commentJson(Store.Comment c, String voter, boolean withReplies) {
        JSONObject o = new JSONObject();
        String[] t = c.thread.split(":");
        o.put("id", String.valueOf(c.id));
        o.put("content", c.content);
        o.put("created_at", Store.fmt(c.created));
        o.put("up", String.valueOf(c.up));
        o.put("has_up", c.ups.contains(voter));
        o.put("down", String.valueOf(c.down));
        o.put("has_down", c.downs.contains(voter));
        o.put("user", s().userPublic(c.user));
        o.put("attachments", c.attachments);
        o.put("attachments_total", c.attachments.size());
        o.put("is_root", false);
        boolean onArticle = t[0].equals("article");
        o.put("scheme", onArticle ? "allcricket://comment/" + t[1] + "/" + c.id : "allcricket://" + t[0] + "/" + t[1]);
        o.put("comment_scheme", onArticle ? "allcricket://commentsub/" + t[1] + "/" + (c.main != 0 ? c.main : c.id) + "/" + c.id : o.getString("scheme"));
        JSONObject art = new JSONObject();
        art.put("id", t[1]);
        art.put("title", threadTitle(c.thread));
        art.put("jump", onArticle ? "allcricket://news/" + t[1] : "allcricket://" + t[0] + "/" + t[1]);
        o.put("article", art);
        Store.Comment q = c.quote != 0 ? s().comments.get(c.quote) : null;
        if (q != null) {
            JSONObject qo = new JSONObject();
            qo.put("id", String.valueOf(q.id));
            qo.put("user", s().userPublic(q.user));
            qo.put("content", q.content);
            qo.put("attachments", q.attachments);
            qo.put("attachments_total", q.attachments.size());
            o.put("quote", qo);
        }
        if (withReplies) {
            List<Store.Comment> replies = replies(c.id, false);
            JSONArray data = new JSONArray();
            for (Store.Comment rc : replies.subList(0, Math.min(2, replies.size()))) {
                data.add(commentJson(rc, voter, false));
            }
            JSONObject sub = new JSONObject();
            sub.put("total", replies.size());
            sub.put("data", data);
            o.put("sub_comments", sub);
        }
        return o;
    }

    static List<Store.Comment> replies(long main, boolean newestFirst) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : s().comments.values()) {
            if (c.main == main) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong(c -> c.created));
        if (newestFirst) {
            Collections.reverse(out);
        }
        return out;
    }

    static Object comments(Req r, String thread) {
        String title = threadTitle(thread);
        if (title == null) {
            return Reply.error(404, 404, "Not found");
        }
        String voter = s().owner(r);
        boolean newestFirst = !"up".equals(r.p("sort"));
        long mainId = r.pl("main_cid", 0);
        List<Store.Comment> list = new ArrayList<>();
        JSONObject o = new JSONObject();
        if ("reply".equals(r.p("list_type")) || mainId > 0) {
            Store.Comment main = s().comments.get(mainId);
            if (main == null || !main.thread.equals(thread)) {
                return Reply.error(404, 404, "The comment was removed");
            }
            list = replies(mainId, newestFirst);
            o.put("parent", commentJson(main, voter, false));
        } else {
            for (Store.Comment c : s().comments.values()) {
                if (c.thread.equals(thread) && c.main == 0) {
                    list.add(c);
                }
            }
            list.sort(Comparator.comparingLong(c -> c.created));
            if (newestFirst) {
                Collections.reverse(list);
            }
        }
        int page = r.pi("page", 0);
        long anchor = r.pl("comment_id", 0);
        if (page == 0 && anchor > 0) {
            Store.Comment a = s().comments.get(anchor);
            if (a != null && a.main != 0 && mainId == 0) {
                a = s().comments.get(a.main);
            }
            int idx = a == null ? -1 : list.indexOf(a);
            page = idx < 0 ? 1 : idx / 10 + 1;
        }
        page = Math.max(1, page);
        int from = Math.min(list.size(), (page - 1) * 10);
        int to = Math.min(list.size(), from + 10);
        JSONArray rows = new JSONArray();
        for (Store.Comment c : list.subList(from, to)) {
            rows.add(commentJson(c, voter, mainId == 0));
        }
        JSONArray recommends = new JSONArray();
        if (mainId == 0 && page == 1 && !"0".equals(r.p("recommend"))) {
            List<Store.Comment> hot = new ArrayList<>(list);
            hot.removeIf(c -> c.up < 2);
            hot.sort((a, b) -> b.up - a.up);
            for (Store.Comment c : hot.subList(0, Math.min(3, hot.size()))) {
                JSONObject j = commentJson(c, voter, true);
                j.put("recommend", true);
                recommends.add(j);
            }
        }
        String[] t = thread.split(":");
        JSONObject art = new JSONObject();
        art.put("id", t[1]);
        art.put("title", title);
        art.put("comments_total", commentCount(thread));
        o.put("title", title);
        o.put("article", art);
        o.put("total", list.size());
        o.put("comments", rows);
        o.put("recommends", recommends);
        o.put("prev", page > 1 ? pageUrl(r, page - 1) : "");
        o.put("next", to < list.size() ? pageUrl(r, page + 1) : "");
        return o;
    }

    static Object createComment(Req r, String thread) {
        if (threadTitle(thread) == null) {
            return Reply.error(404, 404, "Not found");
        }
        JSONObject u = s().user(r);
        if (u == null) {
            return Reply.error(401, 40100, "Please sign in first");
        }
        String content = r.p("content", "").trim();
        Store.Comment c = new Store.Comment();
        for (Req.Part part : r.files.values()) {
            c.attachments.add(AppApi.storeUpload(part.data, part.type, part.filename));
        }
        for (String imageId : r.p("image_id", "").split(",")) {
            if (s().uploads.containsKey(imageId)) {
                c.attachments.add(AppApi.attachment(imageId));
            }
        }
        if (content.isEmpty() && c.attachments.isEmpty()) {
            return Reply.error(400, 40001, "The comment is empty");
        }
        String quoteId = r.any("quote_id", "review_id", "reply_id", "comment_id", "main_id");
        Store.Comment quote = null;
        if (quoteId != null) {
            try {
                quote = s().comments.get(Long.parseLong(quoteId.trim()));
            } catch (NumberFormatException ignored) {
                quote = null;
            }
            if (quote == null || !quote.thread.equals(thread)) {
                return Reply.error(404, 404, "The comment was removed");
            }
        }
        c.id = s().nextComment++;
        c.thread = thread;
        c.user = u.getLongValue("id");
        c.content = content;
        c.created = System.currentTimeMillis();
        if (quote != null) {
            c.main = quote.main != 0 ? quote.main : quote.id;
            c.quote = quote.id;
        }
        s().comments.put(c.id, c);
        JSONObject o = commentJson(c, s().owner(r), true);
        o.put("errCode", 0);
        o.put("errMesg", "");
        o.put("main_id", c.main != 0 ? String.valueOf(c.main) : "");
        return o;
    }

    /** Like (0), unlike (1, answered with errCode 200) or report (2) a comment, once per person. */
    static Object vote(Req r, int action) {
        Store.Comment c = s().comments.get(r.gl(1));
        if (c == null) {
            return Reply.error(404, 404, "The comment was removed");
        }
        String voter = s().owner(r);
        boolean first = action == 0 ? c.ups.add(voter) : action == 1 ? c.downs.add(voter) : c.reports.add(voter);
        JSONObject o = new JSONObject();
        if (first) {
            if (action == 0) {
                c.up++;
            } else if (action == 1) {
                c.down++;
            } else {
                s().record("comment_report", r);
            }
        }
        o.put("id", String.valueOf(c.id));
        o.put("up", String.valueOf(c.up));
        o.put("down", String.valueOf(c.down));
        if (first) {
            o.put("errCode", action == 1 ? 200 : 0);
            o.put("message", action == 2 ? "Reported" : "ok");
        } else {
            String msg = action == 0 ? "Already liked" : action == 1 ? "Already done" : "Already reported";
            JSONObject err = new JSONObject();
            err.put("errCode", 40901);
            err.put("message", msg);
            o.put("errCode", 40901);
            o.put("message", msg);
            o.put("error", err);
        }
        return o;
    }

    /** A comment of the asker that has become hot earns coins once. */
    static Object hotCommentCoins(Req r) {
        JSONObject u = s().user(r);
        Store.Comment c = s().comments.get(r.pl("comment_id", -1));
        JSONObject data = new JSONObject();
        int coin = s().seed.getJSONObject("coins").getIntValue("hot_comment");
        if (u != null && c != null && c.user == u.getLongValue("id") && c.up >= 2
                && s().firstReport("hotcoins:" + c.id, "u" + c.user)) {
            s().addCoins("u" + c.user, "Hot comment " + c.id, coin);
            data.put("is_get_coins", 1);
            JSONObject text = new JSONObject();
            text.put("title", "+" + coin + " coins");
            text.put("desc", "Your comment is hot");
            data.put("success_text", text);
        } else {
            data.put("is_get_coins", 0);
        }
        JSONObject o = Store.ok();
        o.put("data", data);
        return o;
    }

    // ---- favourites --------------------------------------------------------------------------

    static List<JSONObject> articleFavs(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : s().favs(s().owner(r)).entrySet()) {
            if (!e.getKey().startsWith("tag:")) {
                out.add(e.getValue());
            }
        }
        return out;
    }

    static Object favouriteCreate(Req r) {
        JSONObject a = article(r);
        if (a == null) {
            return Reply.error(404, 404, "Article not found");
        }
        JSONObject f = new JSONObject();
        f.put("created_at", Store.fmt(System.currentTimeMillis()));
        f.put("kind", "video".equals(a.getString("kind")) ? "video" : "news");
        JSONObject art = new JSONObject();
        art.put("id", String.valueOf(a.getLongValue("id")));
        art.put("title", a.getString("title"));
        art.put("thumb", "/img/news-" + a.getLongValue("id") + ".png?w=160&h=90");
        art.put("scheme", "allcricket://news/" + a.getLongValue("id"));
        f.put("article", art);
        f.put("hide_bottom_bar", false);
        s().favs(s().owner(r)).put("article:" + a.getLongValue("id"), f);
        JSONObject o = (JSONObject) f.clone();
        o.put("destroy", "false");
        return o;
    }

    static Object favouriteDestroy(Req r) {
        String key = (r.g(1) != null ? "topic:" : "article:") + r.g(2);
        JSONObject f = s().favs(s().owner(r)).remove(key);
        JSONObject o = f == null ? new JSONObject() : (JSONObject) f.clone();
        o.put("destroy", f != null ? "true" : "false");
        return o;
    }

    static Object favouriteList(Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject f : articleFavs(r)) {
            if (r.g(1).equals(f.getString("kind"))) {
                all.add(f);
            }
        }
        Collections.reverse(all);
        int page = Math.max(1, r.pi("page", 1));
        int last = Math.max(1, (all.size() + 9) / 10);
        JSONArray data = new JSONArray();
        for (JSONObject f : all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10))) {
            JSONObject row = (JSONObject) f.clone();
            row.put("destroy", "false");
            data.add(row);
        }
        JSONObject o = new JSONObject();
        o.put("current_page", page);
        o.put("last_page", last);
        o.put("data", data);
        return o;
    }

    /** Followed matches and teams ("tags"): {"": id, id, type}, the key the app reads left blank. */
    static JSONArray tags(Req r) {
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONObject> e : s().favs(s().owner(r)).entrySet()) {
            if (e.getKey().startsWith("tag:")) {
                out.add(e.getValue());
            }
        }
        return out;
    }

    static Object tagEdit(Req r) {
        String type = r.g(1);
        boolean add = "POST".equals(r.method) || "PUT".equals(r.method);
        if (!add && !"DELETE".equals(r.method)) {
            return Reply.error(405, 405, "Method not allowed");
        }
        Map<String, JSONObject> favs = s().favs(s().owner(r));
        for (String id : r.g(2).split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            String key = "tag:" + type + ":" + id;
            if (add) {
                JSONObject t = new JSONObject();
                t.put("", id);
                t.put("id", id);
                t.put("type", type);
                favs.put(key, t);
            } else {
                favs.remove(key);
            }
        }
        return tags(r);
    }

    // ---- columns, specials, wall, live rooms -----------------------------------------------

    static JSONObject seedItem(String list, long id) {
        for (Object o : s().seed.getJSONArray(list)) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A special lists its articles like a channel does (the app's NewsListGsonModel). */
    static Object special(Req r) {
        JSONObject sp = seedItem("specials", r.gl(1));
        if (sp == null) {
            return Reply.error(404, 404, "Not found");
        }
        List<JSONObject> all = new ArrayList<>();
        for (Object id : sp.getJSONArray("articles")) {
            all.add(s().articles.get(((Number) id).longValue()));
        }
        return page(r, all, sp.getString("title"));
    }

    static Object column(Req r) {
        JSONObject col = seedItem("columns", r.gl(1));
        if (col == null) {
            return Reply.error(404, 404, "Not found");
        }
        JSONArray ids = col.getJSONArray("articles");
        int page = Math.max(1, r.pi("page", 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 20; i < Math.min(ids.size(), page * 20); i++) {
            JSONObject a = s().articles.get(ids.getLong(i));
            JSONObject n = new JSONObject();
            n.put("aid", a.getLongValue("id"));
            n.put("nid", "video".equals(a.getString("kind")) ? "flash" : "news");
            n.put("title", a.getString("title"));
            n.put("litpic", Store.img("news-" + a.getLongValue("id"), 320, 180));
            n.put("description", a.getString("description"));
            n.put("comments_total", commentCount("article:" + a.getLongValue("id")));
            data.add(n);
        }
        JSONObject o = new JSONObject();
        o.put("id", col.getLongValue("id"));
        o.put("title", col.getString("title"));
        o.put("description", col.getString("description"));
        o.put("avatar", Store.img("column-" + col.getLongValue("id"), 96, 96));
        o.put("banner", Store.img("banner-" + col.getLongValue("id"), 640, 240));
        o.put("is_follow", s().favs(s().owner(r)).containsKey("tag:column:" + col.getLongValue("id")));
        o.put("data", data);
        o.put("total", ids.size());
        return o;
    }

    static int wallType(String type) {
        return "twitter".equals(type) ? 1 : "instagram".equals(type) ? 2 : 3;
    }

    static JSONArray wallPics(JSONObject w, boolean feed) {
        JSONArray pics = new JSONArray();
        for (int i = 1; i <= w.getIntValue("pics"); i++) {
            JSONObject p = new JSONObject();
            p.put("url", Store.img("wall-" + w.getLongValue("id") + "-" + i, 640, 480));
            p.put("thumb", Store.img("wall-" + w.getLongValue("id") + "-" + i, 320, 240));
            p.put("width", 640);
            p.put("height", 480);
            p.put("is_video", "false");
            p.put("video_url", "");
            pics.add(p);
        }
        return pics;
    }

    static Object wallList(Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject w : s().wall.values()) {
            if (w.getLongValue("tab") == r.gl(1)) {
                all.add(w);
            }
        }
        all.sort(Comparator.comparingLong((JSONObject w) -> s().at(w)).reversed());
        int page = Math.max(1, r.pi("page", 1));
        int to = Math.min(all.size(), page * PAGE);
        JSONArray list = new JSONArray();
        for (JSONObject w : all.subList(Math.min(to, (page - 1) * PAGE), to)) {
            JSONObject f = new JSONObject();
            long id = w.getLongValue("id");
            f.put("id", id);
            f.put("scheme", "allcricket://" + w.getString("type") + "/" + id);
            f.put("comments_total", commentCount(w.getString("type") + ":" + id));
            f.put("account", w.getString("account"));
            f.put("avatar", Store.img("account-" + w.getString("account"), 96, 96));
            f.put("relate_ico", Store.img("icon-" + w.getString("type"), 32, 32));
            f.put("original_text", w.getString("content"));
            f.put("translation_text", w.getString("translation"));
            f.put("published_at", Store.fmt(s().at(w)));
            JSONObject album = new JSONObject();
            album.put("total", w.getIntValue("pics"));
            album.put("pics", wallPics(w, true));
            f.put("album", album);
            list.add(f);
        }
        JSONObject o = new JSONObject();
        o.put("feedlist", list);
        o.put("next", to < all.size() ? pageUrl(r, page + 1) : "");
        return o;
    }

    static Object wallPost(Req r) {
        JSONObject w = s().wall.get(r.gl(2));
        if (w == null || !w.getString("type").equals(r.g(1))) {
            return Reply.error(404, 404, "Not found");
        }
        JSONObject o = new JSONObject();
        o.put("id", w.getLongValue("id"));
        o.put("type", wallType(w.getString("type")));
        o.put("content", w.getString("content"));
        o.put("trans_content", w.getString("translation"));
        o.put("created_at", Store.fmt(s().at(w)));
        o.put("relate_ico", Store.img("icon-" + w.getString("type"), 32, 32));
        JSONObject author = new JSONObject();
        author.put("username", w.getString("account"));
        author.put("avatar", Store.img("account-" + w.getString("account"), 96, 96));
        o.put("author", author);
        o.put("attachments", wallPics(w, false));
        o.put("comments_total", commentCount(w.getString("type") + ":" + w.getLongValue("id")));
        return o;
    }

    static Object chatStudio(Req r) {
        for (Object o : s().seed.getJSONArray("chat_studios")) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("room") != r.gl(1)) {
                continue;
            }
            long start = s().at(c);
            long end = s().t0 + c.getLongValue("end_offset_min") * 60000L;
            long now = System.currentTimeMillis();
            JSONObject m = new JSONObject();
            m.put("title", c.getString("title"));
            m.put("description", c.getString("description"));
            m.put("banner", Store.img("studio-" + c.getLongValue("room"), 640, 240));
            m.put("start_play", Store.fmt(start));
            m.put("end_play", Store.fmt(end));
            m.put("state", now >= start && now < end);
            m.put("peer_id", String.valueOf(s().device(r).getIntValue("peer_id")));
            m.put("relate_type", c.getString("relate_type"));
            m.put("relate_id", c.getString("relate_id"));
            JSONObject room = new JSONObject();
            room.put("id", c.getIntValue("room"));
            room.put("af_room_id", c.getIntValue("room"));
            room.put("leancloud_id", "");
            room.put("member", s().devices.size());
            m.put("chatroom", room);
            return m;
        }
        return Reply.error(404, 404, "No such room");
    }
}
