/*
 * Stand-in for the app's API servers (see ApiServer): accounts (register, password sign-in,
 * session check, profile update, avatars, sign-out; social sign-in always answers "not bound"),
 * profiles and timelines, a user's comments, notification counts and lists, feedback, coins,
 * invite codes, and the prize quiz's details and answers (the quiz host itself is not rebuilt:
 * its questions and results come through the chat room).
 */
package com.all.cricketball.stubs.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserApi {
    private UserApi() {
    }

    private static Store s() {
        return ApiServer.store;
    }

    static void register() {
        ApiServer.on("POST", "/v2/user/login", UserApi::login);
        ApiServer.on("POST", "/v2/user/register", UserApi::registerUser);
        ApiServer.on("POST", "/v2/user/social_login", UserApi::socialLogin);
        ApiServer.on("GET", "/v2/user/is_login", UserApi::isLogin);
        ApiServer.on("POST", "/v2/user/(update|info|profile)", UserApi::update);
        ApiServer.on("POST", "/v2/user/logout", UserApi::logout);
        ApiServer.on("GET", "/v2/user/avatars", UserApi::avatars);
        ApiServer.on("GET", "/users/profile/(@?[\\w.-]+)", UserApi::profile);
        ApiServer.on("GET", "/users/timeline/(@?[\\w.-]+)", UserApi::timeline);
        ApiServer.on("GET", "/users/notify", UserApi::notifyCounts);
        ApiServer.on("GET", "/users/messages", UserApi::messages);
        ApiServer.on("GET", "/users/(quote_comments|up_comments)", UserApi::commentNotices);
        ApiServer.on("GET", "/users/(\\d+)", UserApi::userComments);
        ApiServer.on("GET", "/user/follow_exist", r -> NewsApi.one("existed", s().hasFollow(s().owner(r))));
        ApiServer.on("GET", "/v2/feedback/lists", UserApi::feedbackList);
        ApiServer.on("GET", "/v2/feedback/polling", UserApi::feedbackPoll);
        ApiServer.on("POST", "/v2/feedback/push", UserApi::feedbackPush);
        ApiServer.on("GET", "/score/app/mycoin/list", UserApi::coins);
        ApiServer.on("GET", "/score/app/share/code", UserApi::shareCode);
        ApiServer.on("GET", "/score/app/recommended/check", UserApi::inviteCheck);
        ApiServer.on("POST", "/score/app/recommend/code", UserApi::invite);
        ApiServer.on("GET", "/v2/race/(\\d+)", UserApi::race);
        ApiServer.on("POST", "/v2/race/answer", UserApi::raceAnswer);
    }

    static JSONObject userModel(JSONObject u) {
        return NewsApi.one("user", s().userFull(u));
    }

    static Reply signInFirst() {
        return Reply.error(401, 40100, "Please sign in first");
    }

    /** The password is compared as the app sends it (its MD5 hex), as kept at registration and in the seed. */
    static Object login(Req r) {
        JSONObject u = s().userByName(r.p("username"));
        if (u == null || !u.getString("password").equals(r.p("password"))) {
            return Reply.error(401, 40101, "Wrong username or password");
        }
        s().login(u);
        return userModel(u);
    }

    static Object registerUser(Req r) {
        String email = r.p("email", "").trim();
        String name = r.p("username", "").trim();
        String password = r.p("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.error(400, 40002, "Please enter a valid email");
        }
        if (!name.matches("[\\w.-]{3,20}")) {
            return Reply.error(400, 40003, "User names have 3 to 20 letters, digits, '.', '-' or '_'");
        }
        if (password.length() < 6) {
            return Reply.error(400, 40004, "The password is too short");
        }
        if (s().userByName(name) != null || s().userByName(email) != null) {
            return Reply.error(409, 40902, "The user name or email is already registered");
        }
        JSONObject u = new JSONObject();
        long id = s().nextUser++;
        u.put("id", id);
        u.put("username", name);
        u.put("nickname", name);
        u.put("email", email);
        u.put("password", password);
        u.put("gender", "secret");
        u.put("share_code", "AF" + id);
        s().users.put(id, u);
        s().login(u);
        return userModel(u);
    }

    /** A stand-in for a sign-in service: no social account is ever bound here. */
    static Object socialLogin(Req r) {
        if (r.p("platform") == null || r.p("access_token") == null) {
            return Reply.error(400, 40001, "platform and access_token are required");
        }
        JSONObject params = new JSONObject();
        params.put("nickname", r.p("name", r.p("nickname", "")));
        params.put("avatar", r.p("avatar", ""));
        return Reply.error(401, 40006, "This account is not bound yet", params);
    }

    static Object isLogin(Req r) {
        JSONObject u = s().user(r);
        JSONObject o = new JSONObject();
        o.put("is_login", u != null);
        if (u != null) {
            o.put("user", s().userFull(u));
        }
        return o;
    }

    static Object update(Req r) {
        JSONObject u = s().user(r);
        if (u == null) {
            return signInFirst();
        }
        String gender = r.p("gender");
        if (gender != null && !gender.matches("male|female|secret")) {
            return Reply.error(400, 40005, "gender is male, female or secret");
        }
        for (String k : new String[]{"nickname", "gender", "introduction", "avatar"}) {
            if (r.p(k) != null) {
                u.put(k, r.p(k));
            }
        }
        if (r.p("region") != null) {
            JSONObject region = new JSONObject();
            region.put("id", r.pi("region_id", 0));
            region.put("phrase", r.p("region"));
            u.put("region", region);
        }
        Req.Part avatar = r.files.get("avatar");
        if (avatar != null) {
            u.put("avatar", AppApi.storeUpload(avatar.data, avatar.type, avatar.filename).getString("url"));
        }
        return userModel(u);
    }

    /** The avatars a user may pick. */
    static Object avatars(Req r) {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= 8; i++) {
            list.add(NewsApi.one("icon", Store.img("avatar-" + i, 96, 96)));
        }
        return list;
    }

    static Object logout(Req r) {
        JSONObject u = s().user(r);
        if (u == null) {
            return signInFirst();
        }
        s().tokens.remove(r.token());
        return Store.ok();
    }

    static JSONObject userOf(String idOrName) {
        if (idOrName.startsWith("@")) {
            return s().userByName(idOrName.substring(1));
        }
        try {
            return s().users.get(Long.parseLong(idOrName));
        } catch (NumberFormatException e) {
            return s().userByName(idOrName);
        }
    }

    static Object profile(Req r) {
        JSONObject u = userOf(r.g(1));
        if (u == null) {
            return Reply.error(404, 404, "No such user");
        }
        long id = u.getLongValue("id");
        JSONObject o = s().userPublic(id);
        JSONObject me = s().user(r);
        o.put("is_self", me != null && me.getLongValue("id") == id);
        o.put("reply_total", s().count(id, true));
        o.put("comment_total", s().count(id, false));
        o.put("user", s().userPublic(id));
        return o;
    }

    /** A user's comments (event=post) or replies (event=reply), newest first, 10 a page. */
    static Object timeline(Req r) {
        JSONObject u = userOf(r.g(1));
        if (u == null) {
            return Reply.error(404, 404, "No such user");
        }
        long id = u.getLongValue("id");
        boolean replies = "reply".equals(r.p("event"));
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : s().comments.values()) {
            if (c.user == id && (c.main != 0) == replies) {
                list.add(c);
            }
        }
        Collections.reverse(list);
        int page = Math.max(1, r.pi("page", 1));
        int to = Math.min(list.size(), page * 10);
        JSONArray rows = new JSONArray();
        for (Store.Comment c : list.subList(Math.min(to, (page - 1) * 10), to)) {
            String[] t = c.thread.split(":");
            JSONObject group = new JSONObject();
            group.put("id", t[1]);
            group.put("title", NewsApi.threadTitle(c.thread));
            group.put("channel", t[0]);
            group.put("scheme", t[0].equals("article") ? "allcricket://news/" + t[1] : "allcricket://" + t[0] + "/" + t[1]);
            JSONObject e = new JSONObject();
            e.put("id", String.valueOf(c.id));
            e.put("type", t[0]);
            e.put("scheme", "allcricket://comment/" + t[1] + "/" + c.id);
            e.put("title", group.getString("title"));
            e.put("content", c.content);
            e.put("up", c.up);
            e.put("total_replies", NewsApi.replies(c.id, false).size());
            e.put("comments_total", NewsApi.commentCount(c.thread));
            e.put("channel", t[0]);
            e.put("attachments", c.attachments);
            e.put(t[0], group);
            JSONObject row = new JSONObject();
            String type = replies ? "reply" : "comment";
            row.put("type", type);
            row.put("event", replies ? "reply" : "post");
            row.put("created_at", Store.fmt(c.created));
            row.put(type, e);
            rows.add(row);
        }
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("username", u.getString("username"));
        o.put("timeline", rows);
        o.put("next", to < list.size() ? NewsApi.pageUrl(r, page + 1) : "");
        return o;
    }

    static Object notifyCounts(Req r) {
        JSONObject u = s().user(r);
        if (u == null) {
            return signInFirst();
        }
        return s().notifyCounts(u.getLongValue("id"));
    }

    static Object messages(Req r) {
        JSONObject u = s().user(r);
        List<JSONObject> all = s().messagesFor(u == null ? -1 : u.getLongValue("id"));
        int page = Math.max(1, r.pi("page", 1));
        int to = Math.min(all.size(), page * 10);
        JSONArray data = new JSONArray();
        for (JSONObject m : all.subList(Math.min(to, (page - 1) * 10), to)) {
            JSONObject o = new JSONObject();
            o.put("id", m.getLongValue("id"));
            o.put("title", m.getString("title"));
            o.put("content", m.getString("content"));
            o.put("url", m.getString("url"));
            o.put("created_at", Store.fmt(s().at(m)));
            o.put("avatar", Store.img("system", 96, 96));
            o.put("username", "All Cricket");
            data.add(o);
        }
        JSONObject o = new JSONObject();
        o.put("data", data);
        o.put("next", to < all.size() ? NewsApi.pageUrl(r, page + 1) : "");
        return o;
    }

    /** Replies to the asker's comments (quote_comments) or likes they got (up_comments). */
    static Object commentNotices(Req r) {
        JSONObject u = s().user(r);
        if (u == null) {
            return signInFirst();
        }
        long me = u.getLongValue("id");
        List<JSONObject> all = new ArrayList<>();
        for (Store.Comment c : s().comments.values()) {
            if ("quote_comments".equals(r.g(1))) {
                Store.Comment target = c.quote != 0 ? s().comments.get(c.quote) : c.main != 0 ? s().comments.get(c.main) : null;
                if (target != null && target.user == me && c.user != me) {
                    JSONObject j = NewsApi.commentJson(c, "u" + me, false);
                    j.put("sender", s().userPublic(c.user));
                    if (!j.containsKey("quote")) {
                        j.put("quote", NewsApi.commentJson(target, "u" + me, false));
                    }
                    all.add(notice(j));
                }
            } else if (c.user == me) {
                for (String voter : c.ups) {
                    JSONObject j = NewsApi.commentJson(c, "u" + me, false);
                    j.put("sender", voter.startsWith("u") ? s().userPublic(Long.parseLong(voter.substring(1))) : NewsApi.one("username", "guest"));
                    all.add(notice(j));
                }
            }
        }
        return commentPage(r, all);
    }

    /** A user's own comments and replies (the app's "my replies"), newest first. */
    static Object userComments(Req r) {
        long id = r.gl(1);
        List<JSONObject> all = new ArrayList<>();
        for (Store.Comment c : s().comments.values()) {
            if (c.user == id) {
                all.add(notice(NewsApi.commentJson(c, "u" + id, false)));
            }
        }
        return commentPage(r, all);
    }

    /** A row as the app's comment lists read it: jump names the kind, the user shows by mask. */
    static JSONObject notice(JSONObject j) {
        j.put("jump", "comment");
        j.getJSONObject("article").put("jump", "article");
        JSONObject user = j.getJSONObject("user");
        user.put("mask", user.containsKey("nickname") ? user.getString("nickname") : user.getString("username"));
        return j;
    }

    /** Ten rows a page, newest first; the page numbers are strings. */
    static JSONObject commentPage(Req r, List<JSONObject> all) {
        Collections.reverse(all);
        int page = Math.max(1, r.pi("page", 1));
        int last = Math.max(1, (all.size() + 9) / 10);
        JSONObject o = new JSONObject();
        o.put("data", new JSONArray(new ArrayList<Object>(all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10)))));
        o.put("current_page", String.valueOf(page));
        o.put("last_page", String.valueOf(last));
        return o;
    }

    // ---- feedback ----------------------------------------------------------------------------

    static List<JSONObject> feedback(Req r) {
        String owner = s().owner(r);
        List<JSONObject> list = s().feedback.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            JSONObject hello = new JSONObject();
            hello.put("id", s().nextFeedback++);
            hello.put("type", 3);
            hello.put("status", 1);
            hello.put("message", s().seed.getString("feedback_welcome"));
            hello.put("simple_created_at", Store.fmt(System.currentTimeMillis(), "MM-dd HH:mm"));
            list.add(hello);
            s().feedback.put(owner, list);
        }
        return list;
    }

    /** Newest first, as the app reverses each page; prev points at the older page. */
    static JSONObject feedbackPage(Req r, List<JSONObject> items, int before) {
        List<JSONObject> older = new ArrayList<>();
        for (JSONObject f : items) {
            if (before <= 0 || f.getIntValue("id") < before) {
                older.add(f);
            }
        }
        Collections.reverse(older);
        List<JSONObject> page = older.subList(0, Math.min(10, older.size()));
        JSONObject o = new JSONObject();
        o.put("feedlist", new JSONArray(new ArrayList<Object>(page)));
        o.put("prev", older.size() > 10 ? "{host}/v2/feedback/lists?before=" + page.get(page.size() - 1).getIntValue("id") : "");
        return o;
    }

    static Object feedbackList(Req r) {
        return feedbackPage(r, feedback(r), r.pi("before", 0));
    }

    static Object feedbackPoll(Req r) {
        int last = r.pi("last_id", 0);
        List<JSONObject> newer = new ArrayList<>();
        for (JSONObject f : feedback(r)) {
            if (f.getIntValue("id") > last) {
                newer.add(f);
            }
        }
        Collections.reverse(newer);
        return NewsApi.one("feedlist", new JSONArray(new ArrayList<Object>(newer)));
    }

    static Object feedbackPush(Req r) {
        JSONObject f = new JSONObject();
        int type = r.pi("type", 1);
        Req.Part file = r.files.get("message");
        if (type == 2) {
            if (file == null) {
                return Reply.error(400, 40001, "No picture");
            }
            JSONObject a = AppApi.storeUpload(file.data, file.type, file.filename);
            f.put("message", a.getString("url"));
            f.put("thumb", a.getString("thumb"));
        } else {
            if (r.p("message", "").trim().isEmpty()) {
                return Reply.error(400, 40001, "The message is empty");
            }
            f.put("message", r.p("message"));
        }
        f.put("id", s().nextFeedback++);
        f.put("type", type);
        f.put("status", 0);
        f.put("simple_created_at", Store.fmt(System.currentTimeMillis(), "MM-dd HH:mm"));
        feedback(r).add(f);
        return NewsApi.one("data", NewsApi.one("id", f.getIntValue("id")));
    }

    // ---- coins and invites -------------------------------------------------------------------

    /** Coin records grouped by day, newest first, five days a page before start_daytime. */
    static Object coins(Req r) {
        JSONObject u = s().user(r);
        if (u == null) {
            return signInFirst();
        }
        String owner = "u" + u.getLongValue("id");
        long before = r.pl("start_daytime", 0) * 1000L;
        Map<String, JSONArray> days = new LinkedHashMap<>();
        List<JSONObject> recs = s().coins.containsKey(owner) ? new ArrayList<>(s().coins.get(owner)) : new ArrayList<JSONObject>();
        Collections.reverse(recs);
        String nextDay = "";
        for (JSONObject rec : recs) {
            long t = rec.getLongValue("time");
            if (before > 0 && t >= before) {
                continue;
            }
            String day = Store.fmt(t, "yyyy-MM-dd");
            if (!days.containsKey(day)) {
                if (days.size() == 5) {
                    nextDay = String.valueOf(dayStart(recs, day));
                    break;
                }
                days.put(day, new JSONArray());
            }
            JSONObject d = new JSONObject();
            int coin = rec.getIntValue("coin");
            d.put("title", rec.getString("title"));
            d.put("coin", (coin >= 0 ? "+" : "") + coin);
            d.put("color", coin >= 0 ? "#43A047" : "#E53935");
            days.get(day).add(d);
        }
        JSONArray records = new JSONArray();
        for (Map.Entry<String, JSONArray> e : days.entrySet()) {
            JSONObject d = new JSONObject();
            d.put("date", e.getKey());
            d.put("details", e.getValue());
            records.add(d);
        }
        JSONObject data = new JSONObject();
        data.put("total", s().coinTotal(owner));
        data.put("records", records);
        data.put("next_daytime", nextDay);
        data.put("intro_schema", "allcricket://url/{host}/h5/coins/0");
        JSONObject o = Store.ok();
        o.put("data", data);
        return o;
    }

    /** The start (seconds) of the day after the given one: the bound for the next page. */
    private static long dayStart(List<JSONObject> recs, String day) {
        for (JSONObject rec : recs) {
            if (Store.fmt(rec.getLongValue("time"), "yyyy-MM-dd").equals(day)) {
                return rec.getLongValue("time") / 1000 + 1;
            }
        }
        return 0;
    }

    static Object shareCode(Req r) {
        JSONObject u = s().user(r);
        if (u == null) {
            return signInFirst();
        }
        JSONObject o = Store.ok();
        o.put("data", NewsApi.one("code", u.getString("share_code")));
        return o;
    }

    static Object inviteCheck(Req r) {
        JSONObject o = Store.ok();
        o.put("data", NewsApi.one("is_recommended", s().invited.contains(s().owner(r))));
        return o;
    }

    /** Another user's share code, once per person: both sides earn coins. */
    static Object invite(Req r) {
        String code = r.p("code", "").trim();
        String owner = s().owner(r);
        JSONObject inviter = null;
        for (JSONObject u : s().users.values()) {
            if (code.equalsIgnoreCase(u.getString("share_code"))) {
                inviter = u;
            }
        }
        if (inviter == null || owner.equals("u" + inviter.getLongValue("id"))) {
            return Reply.error(400, 40007, "This invite code is not valid");
        }
        if (!s().invited.add(owner)) {
            return Reply.error(409, 40903, "An invite code was already used");
        }
        int coin = s().seed.getJSONObject("coins").getIntValue("invite");
        s().addCoins(owner, "Invite code " + code, coin);
        s().addCoins("u" + inviter.getLongValue("id"), "Invited a friend", coin);
        JSONObject o = Store.ok();
        o.put("data", true);
        return o;
    }

    // ---- prize quiz ---------------------------------------------------------------------------

    /** A quiz: everybody may answer, with one revive card; its chat room has the quiz's id. */
    static Object race(Req r) {
        JSONObject money = new JSONObject();
        money.put("amount", "1000");
        money.put("unit", "coin");
        JSONObject data = new JSONObject();
        data.put("can_ans", "1");
        data.put("card", 1);
        data.put("kwaschatid", r.gl(1));
        data.put("amount", "1000");
        data.put("share_url", "{host}/race/" + r.g(1));
        data.put("share_title", "Prize quiz");
        data.put("raceAcountModel", money);
        JSONObject o = Store.ok();
        o.put("data", data);
        return o;
    }

    /** An answer is kept for the quiz host (see ApiServer.records("race_answer")). */
    static Object raceAnswer(Req r) {
        if (r.p("qid", "").isEmpty() || r.p("answer", "").isEmpty()) {
            return Reply.error(400, 40001, "qid and answer are required");
        }
        s().record("race_answer", r);
        return Store.ok();
    }
}
