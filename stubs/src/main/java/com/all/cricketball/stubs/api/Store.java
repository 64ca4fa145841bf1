/*
 * Stand-in for the app's API servers (see ApiServer): the data kept in memory. It starts from
 * the seed file api/seed.json; times in the seed are minutes relative to the moment the server
 * started ("offset_min"), so matches kick off, run and end while it is up.
 */
package com.all.cricketball.stubs.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

final class Store {
    /** A comment on an article or on a wall post; a reply has main set, a quote names its target. */
    static final class Comment {
        long id;
        String thread;
        long user;
        String content;
        long created;
        long main;
        long quote;
        int up;
        int down;
        final Set<String> ups = new HashSet<>();
        final Set<String> downs = new HashSet<>();
        final Set<String> reports = new HashSet<>();
        JSONArray attachments = new JSONArray();
    }

    final long t0 = System.currentTimeMillis();
    final JSONObject seed;
    final Map<Long, JSONObject> articles = new LinkedHashMap<>();
    final Map<Long, JSONObject> wall = new LinkedHashMap<>();
    final Map<Long, JSONObject> teams = new LinkedHashMap<>();
    final Map<Long, JSONObject> players = new LinkedHashMap<>();
    final Map<Long, JSONObject> competitions = new LinkedHashMap<>();
    final Map<Long, JSONObject> matches = new LinkedHashMap<>();
    final Map<Long, JSONObject> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<String, LinkedHashMap<String, JSONObject>> favourites = new HashMap<>();
    final Map<Long, Map<String, Integer>> votes = new HashMap<>();
    final Map<String, List<JSONObject>> feedback = new HashMap<>();
    final Map<String, JSONObject> devices = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();
    final Map<String, List<JSONObject>> coins = new HashMap<>();
    final Set<String> invited = new HashSet<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final Map<String, Set<String>> reported = new HashMap<>();
    final Map<String, Integer> counters = new HashMap<>();
    final List<JSONObject> log = new ArrayList<>();
    long nextUser = 1000;
    long nextComment = 100000;
    int nextFeedback = 1;
    int nextPeer = 5000;
    int nextUpload = 1;

    Store() {
        seed = JSON.parseObject(readSeed());
        index(seed.getJSONArray("articles"), articles);
        index(seed.getJSONArray("wall"), wall);
        index(seed.getJSONArray("competitions"), competitions);
        index(seed.getJSONArray("teams"), teams);
        index(seed.getJSONArray("matches"), matches);
        for (JSONObject t : teams.values()) {
            JSONArray squad = t.getJSONArray("squad");
            for (int i = 0; i < squad.size(); i++) {
                JSONArray s = squad.getJSONArray(i);
                JSONObject p = new JSONObject();
                p.put("id", s.getLongValue(0));
                p.put("name", s.getString(1));
                p.put("shirt", s.getIntValue(2));
                p.put("position", s.getString(3));
                p.put("team", t.getLongValue("id"));
                p.put("order", i);
                players.put(p.getLongValue("id"), p);
            }
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getLongValue("id"), u);
        }
        Map<Long, Long> seedIds = new HashMap<>();
        for (Object o : seed.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            Comment cm = new Comment();
            cm.id = nextComment++;
            seedIds.put(c.getLongValue("id"), cm.id);
            cm.thread = c.getString("thread");
            cm.user = c.getLongValue("user");
            cm.content = c.getString("content");
            cm.created = at(c);
            cm.main = c.containsKey("main") ? seedIds.get(c.getLongValue("main")) : 0;
            cm.quote = c.containsKey("quote") ? seedIds.get(c.getLongValue("quote")) : 0;
            cm.up = c.getIntValue("up");
            comments.put(cm.id, cm);
        }
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/api/seed.json")) {
            return new String(Req.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("api/seed.json missing", e);
        }
    }

    private static void index(JSONArray list, Map<Long, JSONObject> into) {
        if (list == null) {
            return;
        }
        for (Object o : list) {
            JSONObject j = (JSONObject) o;
            into.put(j.getLongValue("id"), j);
        }
    }

    /** The time of a seed item: server start plus its offset_min. */
    long at(JSONObject o) {
        return t0 + o.getLongValue("offset_min") * 60000L;
    }

    static String fmt(long ms) {
        return fmt(ms, "yyyy-MM-dd HH:mm:ss");
    }

    static String fmt(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(ms);
    }

    static String img(String name, int w, int h) {
        return "{host}/img/" + name + ".png?w=" + w + "&h=" + h;
    }

    JSONObject user(Req r) {
        String t = r.token();
        Long id = t == null ? null : tokens.get(t);
        return id == null ? null : users.get(id);
    }

    /** Who owns per-person data: the signed-in user, else the device. */
    String owner(Req r) {
        JSONObject u = user(r);
        return u != null ? "u" + u.getLongValue("id") : "d" + r.device();
    }

    JSONObject device(Req r) {
        String key = r.device();
        JSONObject d = devices.get(key);
        if (d == null) {
            d = new JSONObject();
            d.put("uuid", key);
            d.put("peer_id", nextPeer++);
            d.put("notify", "true");
            d.put("mute", "false");
            d.put("home_team", seed.getLong("home_team"));
            d.put("dislikes", new JSONArray());
            devices.put(key, d);
        }
        return d;
    }

    String login(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getLongValue("id"));
        u.put("access_token", token);
        u.put("logined_at", fmt(System.currentTimeMillis()));
        return token;
    }

    JSONObject userByName(String name) {
        for (JSONObject u : users.values()) {
            if (name != null && (name.equalsIgnoreCase(u.getString("username")) || name.equalsIgnoreCase(u.getString("email")))) {
                return u;
            }
        }
        return null;
    }

    /** The fields of a user that others may see. */
    JSONObject userPublic(long id) {
        JSONObject u = users.get(id);
        JSONObject o = new JSONObject();
        if (u == null) {
            o.put("id", id);
            o.put("username", "user" + id);
            o.put("avatar", img("avatar-" + id, 96, 96));
            return o;
        }
        for (String k : new String[]{"id", "username", "nickname", "gender", "medal_id", "medal_desc", "introduction", "team_icon"}) {
            if (u.containsKey(k)) {
                o.put(k, u.get(k));
            }
        }
        o.put("avatar", u.getString("avatar") != null ? u.getString("avatar") : img("avatar-" + id, 96, 96));
        o.put("user_icons", new JSONArray());
        o.put("post_total", count(id, false));
        o.put("up_total", upsOf(id));
        o.put("followers_total", u.getIntValue("followers_total"));
        o.put("following_total", u.getIntValue("following_total"));
        return o;
    }

    /** The signed-in user as the app stores it: public fields plus token, email and counts. */
    JSONObject userFull(JSONObject u) {
        long id = u.getLongValue("id");
        JSONObject o = userPublic(id);
        for (String k : new String[]{"email", "phone_number", "access_token", "logined_at", "region", "hometeam"}) {
            if (u.containsKey(k)) {
                o.put(k, u.get(k));
            }
        }
        o.put("logined", "true");
        o.put("can_comment_pic", true);
        o.put("follow_flag", hasFollow("u" + id));
        o.put("notify", notifyCounts(id));
        return o;
    }

    JSONObject notifyCounts(long userId) {
        int quotes = 0;
        int ups = 0;
        for (Comment c : comments.values()) {
            Comment q = c.quote != 0 ? comments.get(c.quote) : c.main != 0 ? comments.get(c.main) : null;
            if (q != null && q.user == userId && c.user != userId) {
                quotes++;
            }
            if (c.user == userId) {
                ups += c.ups.size();
            }
        }
        JSONObject n = new JSONObject();
        n.put("follow", 0);
        n.put("mention", "0");
        n.put("quote", String.valueOf(quotes));
        n.put("up", String.valueOf(ups));
        n.put("message", messagesFor(userId).size());
        return n;
    }

    List<JSONObject> messagesFor(long userId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : seed.getJSONArray("messages")) {
            JSONObject m = (JSONObject) o;
            if (m.getLongValue("user") == 0 || m.getLongValue("user") == userId) {
                out.add(m);
            }
        }
        return out;
    }

    int count(long userId, boolean replies) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.user == userId && (c.main != 0) == replies) {
                n++;
            }
        }
        return n;
    }

    int upsOf(long userId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.user == userId) {
                n += c.up;
            }
        }
        return n;
    }

    LinkedHashMap<String, JSONObject> favs(String owner) {
        LinkedHashMap<String, JSONObject> f = favourites.get(owner);
        if (f == null) {
            f = new LinkedHashMap<>();
            favourites.put(owner, f);
        }
        return f;
    }

    boolean hasFollow(String owner) {
        for (JSONObject f : favs(owner).values()) {
            if ("team".equals(f.getString("type"))) {
                return true;
            }
        }
        return false;
    }

    void addCoins(String owner, String title, int coin) {
        List<JSONObject> list = coins.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            coins.put(owner, list);
        }
        JSONObject rec = new JSONObject();
        rec.put("title", title);
        rec.put("coin", coin);
        rec.put("time", System.currentTimeMillis());
        list.add(rec);
    }

    int coinTotal(String owner) {
        int total = 0;
        List<JSONObject> list = coins.get(owner);
        if (list != null) {
            for (JSONObject rec : list) {
                total += rec.getIntValue("coin");
            }
        }
        return total;
    }

    /** Records something posted (a report, a trace, a token) and returns its record. */
    JSONObject record(String kind, Req r) {
        JSONObject rec = new JSONObject();
        rec.put("kind", kind);
        rec.put("path", r.path);
        rec.put("device", r.device());
        rec.put("time", System.currentTimeMillis());
        rec.put("params", new JSONObject(new LinkedHashMap<String, Object>(r.params)));
        log.add(rec);
        counters.put(kind, counters.containsKey(kind) ? counters.get(kind) + 1 : 1);
        return rec;
    }

    /** True the first time this key reports this target. */
    boolean firstReport(String target, String who) {
        Set<String> s = reported.get(target);
        if (s == null) {
            s = new HashSet<>();
            reported.put(target, s);
        }
        return s.add(who);
    }

    String teamName(long id) {
        JSONObject t = teams.get(id);
        return t == null ? "" : t.getString("name");
    }

    String teamLogo(long id) {
        return img("team-" + id, 96, 96);
    }

    static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("code", 0);
        o.put("errno", 0);
        o.put("errCode", 0);
        o.put("message", "ok");
        return o;
    }
}
