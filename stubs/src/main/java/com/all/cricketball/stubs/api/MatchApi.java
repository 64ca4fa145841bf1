/*
 * Stand-in for the app's API servers (see ApiServer): matches and sport data. A match's state
 * follows the clock from its kick-off (seed offset): 45 minutes, a 15-minute break, 45 minutes.
 * Its score, commentary, events, statistics and tables come from the seed events that have
 * happened so far (and goals added through ApiServer.goal); votes are counted once per person;
 * teams, players and coaches have details.
 * Each poll of the playing matches is logged (records "playing").
 */
package com.all.cricketball.stubs.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MatchApi {
    private MatchApi() {
    }

    private static Store s() {
        return ApiServer.store;
    }

    static void register() {
        ApiServer.on("GET", "/app/match/matchList", r -> acList(r, false));
        ApiServer.on("GET", "/soccer/biz/live/important", r -> acList(r, false));
        ApiServer.on("GET", "/data/tab/fav_new", r -> acList(r, true));
        ApiServer.on("GET", "/data/index", r -> entities(false));
        ApiServer.on("GET", "/data/playing", r -> {
            s().record("playing", r);
            return entities(true);
        });
        ApiServer.on("GET", "/data/v2/match/detail", MatchApi::detail);
        ApiServer.on("GET", "/data/sample/(match|program)/(\\d+)", MatchApi::sample);
        ApiServer.on("GET", "/soccer/biz/match/commentary/(\\d+)", MatchApi::commentary);
        ApiServer.on("GET", "/soccer/biz/match/lineup/(\\d+)", MatchApi::lineup);
        ApiServer.on("GET", "/soccer/biz/match/odds/index/(\\d+)", MatchApi::odds);
        ApiServer.on("GET", "/soccer/biz/match/preview/(\\d+)", MatchApi::preview);
        ApiServer.on("GET", "/soccer/biz/match/overview/(\\d+)", MatchApi::overview);
        ApiServer.on("GET", "/v2/vote/result/match/(\\d+)", MatchApi::voteResult);
        ApiServer.on("GET", "/v2/vote/match/(\\d+)", MatchApi::vote);
        ApiServer.on("GET", "/v2/im/info/room/(.*?)(\\d+)", MatchApi::room);
        ApiServer.on("POST", "/v2/im/report/msg", MatchApi::reportMessage);
        ApiServer.on("GET", "/app/detail/info", MatchApi::info);
        ApiServer.on("GET", "/data/ranking/(\\d+)", r -> table(r.gl(1)));
        ApiServer.on("GET", "/data/team/(\\d+)", MatchApi::team);
        ApiServer.on("GET", "/data/player/(\\d+)", MatchApi::player);
        ApiServer.on("GET", "/data/coach/(\\d+)", MatchApi::coach);
    }

    // ---- state -------------------------------------------------------------------------------

    /** The match minute: -1 before kick-off, 45 at half time, 91 once it is over. */
    static int minute(JSONObject m) {
        long elapsed = (System.currentTimeMillis() - s().at(m)) / 60000L;
        if (elapsed < 0) {
            return -1;
        }
        if (elapsed < 45) {
            return (int) elapsed + 1;
        }
        if (elapsed < 60) {
            return 45;
        }
        return elapsed < 105 ? (int) Math.min(90, elapsed - 14) : 91;
    }

    static String status(JSONObject m) {
        int min = minute(m);
        return min < 0 ? "Fixture" : min > 90 ? "Played" : "Playing";
    }

    static String period(JSONObject m) {
        long elapsed = (System.currentTimeMillis() - s().at(m)) / 60000L;
        return elapsed < 0 ? "" : elapsed < 45 ? "1H" : elapsed < 60 ? "HT" : elapsed < 105 ? "2H" : "FT";
    }

    /** Seed events [minute, type, side, player, other player] that have happened. */
    static List<JSONArray> events(JSONObject m) {
        int min = minute(m);
        List<JSONArray> out = new ArrayList<>();
        for (Object o : m.getJSONArray("events")) {
            JSONArray e = (JSONArray) o;
            if (e.getIntValue(0) <= min) {
                out.add(e);
            }
        }
        return out;
    }

    /** Adds a goal at the match's minute now, after the events that have happened. */
    static void goal(JSONObject m, String side) {
        JSONArray goal = new JSONArray();
        goal.add(minute(m));
        goal.add("goal");
        goal.add(side);
        m.getJSONArray("events").add(events(m).size(), goal);
    }

    static boolean scores(JSONArray e) {
        String t = e.getString(1);
        return t.equals("goal") || t.equals("penalty") || t.equals("own_goal");
    }

    /** Goals so far for home [0] and away [1]. */
    static int[] score(JSONObject m, int upTo) {
        int[] sc = new int[2];
        for (JSONArray e : events(m)) {
            if (e.getIntValue(0) <= upTo && scores(e)) {
                boolean home = e.getString(2).equals("home") != e.getString(1).equals("own_goal");
                sc[home ? 0 : 1]++;
            }
        }
        return sc;
    }

    static long side(JSONObject m, String side) {
        return m.getLongValue(side.equals("home") ? "home" : "away");
    }

    static JSONObject match(Req r, String param) {
        long id = param == null ? r.gl(1) : r.pl(param, -1);
        JSONObject m = s().matches.get(id);
        if (m != null) {
            s().firstReport("view:" + id, r.device());
        }
        return m;
    }

    static int viewers(long id) {
        return s().reported.containsKey("view:" + id) ? s().reported.get("view:" + id).size() : 0;
    }

    static String competition(JSONObject m) {
        return s().competitions.get(m.getLongValue("competition")).getString("name");
    }

    // ---- match shapes -----------------------------------------------------------------------

    /** The app's MatchModel. */
    static JSONObject sampleJson(JSONObject m, Req r) {
        long id = m.getLongValue("id");
        int[] sc = score(m, 999);
        JSONObject o = new JSONObject();
        o.put("match_id", id);
        o.put("status", status(m));
        o.put("minute", Math.max(0, Math.min(90, minute(m))));
        o.put("minute_extra", 0);
        o.put("match_period", period(m));
        o.put("suretime", true);
        o.put("start_play", Store.fmt(s().at(m)));
        o.put("time_utc", Store.fmt(s().at(m)));
        o.put("team_A_id", m.getIntValue("home"));
        o.put("team_B_id", m.getIntValue("away"));
        o.put("team_A_name", s().teamName(m.getLongValue("home")));
        o.put("team_B_name", s().teamName(m.getLongValue("away")));
        o.put("team_A_logo", s().teamLogo(m.getLongValue("home")));
        o.put("team_B_logo", s().teamLogo(m.getLongValue("away")));
        o.put("fs_A", sc[0]);
        o.put("fs_B", sc[1]);
        o.put("competition_name", competition(m));
        o.put("round_name", m.getString("round"));
        o.put("gameweek", m.getString("round"));
        o.put("relate_type", "match");
        o.put("relate_id", String.valueOf(id));
        o.put("online_num", String.valueOf(viewers(id)));
        o.put("webLivingFlag", String.valueOf(m.getBooleanValue("video") && "Playing".equals(status(m))));
        o.put("eventFlag", !events(m).isEmpty());
        o.put("favorite", String.valueOf(r != null && s().favs(s().owner(r)).containsKey("tag:match:" + id)));
        o.put("matchSK", NewsApi.one("url", "{host}/h5/sk/" + id));
        o.put("matchOdds", NewsApi.one("url", "{host}/h5/odds/" + id));
        o.put("matchAnalysis", NewsApi.one("url", "{host}/h5/analysis/" + id));
        o.put("lottery_url", "{host}/h5/lottery/" + id);
        o.put("soc_url", "{host}/h5/soc/" + id);
        o.put("tv_source", m.getBooleanValue("video") ? "Live stream" : "");
        return o;
    }

    /** The app's MatchEntity (scores as strings, flags as "true"/"false"). */
    static JSONObject entityJson(JSONObject m) {
        JSONObject o = sampleJson(m, null);
        o.put("fs_A", String.valueOf(o.getIntValue("fs_A")));
        o.put("fs_B", String.valueOf(o.getIntValue("fs_B")));
        o.put("playing_time", String.valueOf(o.getIntValue("minute")));
        o.put("videoFlag", String.valueOf(m.getBooleanValue("video")));
        o.put("highlight", String.valueOf(m.getBooleanValue("video") && "Played".equals(status(m))));
        return o;
    }

    static JSONObject colored(String text, String color) {
        JSONObject o = new JSONObject();
        o.put("text", text);
        o.put("color", color);
        return o;
    }

    /** The app's ACMatchModel (list row). */
    static JSONObject acJson(JSONObject m) {
        String st = status(m);
        int[] sc = score(m, 999);
        boolean started = !"Fixture".equals(st);
        JSONObject o = new JSONObject();
        o.put("type", "match");
        o.put("match_id", String.valueOf(m.getLongValue("id")));
        o.put("start_timestamp", s().at(m) / 1000);
        o.put("status", st.toLowerCase());
        o.put("team_A_logo", s().teamLogo(m.getLongValue("home")));
        o.put("team_B_logo", s().teamLogo(m.getLongValue("away")));
        o.put("team_A_name", colored(s().teamName(m.getLongValue("home")), "#212121"));
        o.put("team_B_name", colored(s().teamName(m.getLongValue("away")), "#212121"));
        o.put("team_A_score", colored(started ? String.valueOf(sc[0]) : "-", "#212121"));
        o.put("team_B_score", colored(started ? String.valueOf(sc[1]) : "-", "#212121"));
        o.put("top", colored(competition(m) + " " + m.getString("round"), "#757575"));
        String bottom = "Played".equals(st) ? "FT" : "Playing".equals(st)
                ? ("HT".equals(period(m)) ? "HT" : minute(m) + "'") : Store.fmt(s().at(m), "HH:mm");
        o.put("bottom", colored(bottom, "Playing".equals(st) ? "#E53935" : "#757575"));
        return o;
    }

    static List<JSONObject> byStart() {
        List<JSONObject> all = new ArrayList<>(s().matches.values());
        all.sort(Comparator.comparingLong(m -> s().at(m)));
        return all;
    }

    static Object acList(Req r, boolean favouritesOnly) {
        JSONArray out = new JSONArray();
        for (JSONObject m : byStart()) {
            if (!favouritesOnly || s().favs(s().owner(r)).containsKey("tag:match:" + m.getLongValue("id"))) {
                out.add(acJson(m));
            }
        }
        return out;
    }

    /** Playing matches, or (for the news strip) those playing or within a day of now. */
    static Object entities(boolean playingOnly) {
        JSONArray out = new JSONArray();
        long now = System.currentTimeMillis();
        for (JSONObject m : byStart()) {
            boolean playing = "Playing".equals(status(m));
            if (playing || !playingOnly && Math.abs(s().at(m) - now) < 86400000L) {
                out.add(entityJson(m));
            }
        }
        return out;
    }

    static JSONObject teamInfo(long id) {
        JSONObject t = s().teams.get(id);
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(id));
        o.put("name", t.getString("name"));
        o.put("short_name", t.getString("short"));
        o.put("logo", s().teamLogo(id));
        o.put("scheme", "allcricket://team/" + id);
        o.put("type", "team");
        return o;
    }

    static JSONObject teams(JSONObject m) {
        JSONObject o = new JSONObject();
        o.put("home", teamInfo(m.getLongValue("home")));
        o.put("away", teamInfo(m.getLongValue("away")));
        return o;
    }

    static JSONObject person(long playerId) {
        JSONObject p = s().players.get(playerId);
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(playerId));
        o.put("name", p == null ? "" : p.getString("name"));
        o.put("logo", Store.img("player-" + playerId, 96, 96));
        o.put("scheme", "allcricket://player/" + playerId);
        return o;
    }

    static List<JSONObject> squad(long team) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : s().players.values()) {
            if (p.getLongValue("team") == team) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingInt(p -> p.getIntValue("order")));
        return out;
    }

    static final String LINES = "GDMF";

    /** "x,y" in percent for each of the eleven starters, lines from goal to attack. */
    static Map<Long, int[]> positions(List<JSONObject> starters) {
        Map<Long, int[]> out = new HashMap<>();
        for (int line = 0; line < 4; line++) {
            List<JSONObject> in = new ArrayList<>();
            for (JSONObject p : starters) {
                if (LINES.indexOf(p.getString("position")) == line) {
                    in.add(p);
                }
            }
            for (int i = 0; i < in.size(); i++) {
                out.put(in.get(i).getLongValue("id"), new int[]{(i + 1) * 100 / (in.size() + 1), 8 + line * 26});
            }
        }
        return out;
    }

    static String formation(List<JSONObject> starters) {
        int[] n = new int[4];
        for (JSONObject p : starters) {
            n[Math.max(0, LINES.indexOf(p.getString("position")))]++;
        }
        return n[1] + "-" + n[2] + "-" + n[3];
    }

    static Object detail(Req r) {
        JSONObject m = match(r, "id");
        if (m == null) {
            return Reply.error(404, 404, "Match not found");
        }
        long id = m.getLongValue("id");
        JSONObject sample = sampleJson(m, r);
        JSONObject o = new JSONObject();
        o.put("matchSample", sample);
        o.put("sample", sample);
        o.put("matchSK", sample.get("matchSK"));
        o.put("matchOdds", sample.get("matchOdds"));
        o.put("matchAnalysis", sample.get("matchAnalysis"));
        o.put("lottery_url", sample.get("lottery_url"));
        o.put("soc_url", sample.get("soc_url"));
        JSONObject formation = new JSONObject();
        for (String side : new String[]{"home", "away"}) {
            List<JSONObject> sq = squad(side(m, side));
            List<JSONObject> start = sq.subList(0, Math.min(11, sq.size()));
            Map<Long, int[]> pos = positions(start);
            JSONArray lineups = new JSONArray();
            JSONArray sub = new JSONArray();
            for (JSONObject p : sq) {
                JSONObject mp = new JSONObject();
                mp.put("person_id", p.getIntValue("id"));
                mp.put("person", p.getString("name"));
                mp.put("shirtnumber", p.getIntValue("shirt"));
                int[] xy = pos.get(p.getLongValue("id"));
                mp.put("position_x", xy == null ? "" : String.valueOf(xy[0]));
                mp.put("position_y", xy == null ? "" : String.valueOf(xy[1]));
                (xy != null ? lineups : sub).add(mp);
            }
            JSONObject t = new JSONObject();
            t.put("team_id", side(m, side));
            t.put("formation", formation(start));
            t.put("formation_pic", Store.img("formation-" + side(m, side), 320, 480));
            t.put("lineups", lineups);
            t.put("sub", sub);
            formation.put(side.equals("home") ? "team_A" : "team_B", t);
        }
        formation.put("formationFlag", true);
        formation.put("venue_name", m.getString("venue"));
        formation.put("referee", m.getString("referee"));
        formation.put("weather", m.getString("weather"));
        formation.put("temperature", m.getString("temperature"));
        o.put("matchFormation", formation);
        JSONArray living = new JSONArray();
        if (m.getBooleanValue("video")) {
            JSONObject live = new JSONObject();
            live.put("title", "Played".equals(status(m)) ? "Replay" : "Live");
            live.put("url", "{host}/video/play/match-" + id);
            live.put("resource", "{host}/video/play/match-" + id);
            live.put("android_play_by", "resource");
            live.put("h5", false);
            live.put("before_start", false);
            live.put("click", true);
            live.put("copyright", false);
            living.add(live);
        }
        o.put("living", living);
        o.put("matchLiving", living);
        o.put("coverage", m.getJSONArray("events").isEmpty() ? "0" : "1");
        o.put("room", roomJson(r, "match", m.getIntValue("room"), m));
        JSONObject tips = new JSONObject();
        tips.put("price", s().seed.getJSONObject("coins").getString("match_price"));
        tips.put("product", NewsApi.one("and", "match_" + id));
        o.put("tips", tips);
        return o;
    }

    static Object sample(Req r) {
        if ("program".equals(r.g(1))) {
            return Reply.error(404, 404, "No such programme");
        }
        JSONObject m = s().matches.get(r.gl(2));
        if (m == null) {
            return Reply.error(404, 404, "Match not found");
        }
        s().firstReport("view:" + m.getLongValue("id"), r.device());
        return sampleJson(m, r);
    }

    // ---- commentary, lineups, odds ------------------------------------------------------------

    static final Map<String, String> TITLES = new LinkedHashMap<>();

    static {
        String[] t = {"goal", "Goal!", "own_goal", "Own goal", "penalty", "Penalty goal", "penalty_missed", "Penalty missed",
                "yellow", "Yellow card", "second_yellow", "Second yellow card", "red", "Red card", "substitution", "Substitution",
                "corner", "Corner", "offside", "Offside", "save", "Save", "free_kick", "Free kick", "shot_blocked", "Shot blocked",
                "start", "Kick-off", "half", "Half time", "continued", "Second half", "end", "Full time"};
        for (int i = 0; i < t.length; i += 2) {
            TITLES.put(t[i], t[i + 1]);
        }
    }

    static JSONObject playerRef(long id) {
        JSONObject p = s().players.get(id);
        JSONObject o = person(id);
        o.put("shirt_number", p == null ? "" : String.valueOf(p.getIntValue("shirt")));
        return o;
    }

    static JSONObject textLive(JSONObject m, int n, int minute, String type, JSONArray e) {
        int[] sc = score(m, minute);
        JSONObject o = new JSONObject();
        o.put("id", m.getLongValue("id") + "-" + n);
        o.put("type", type);
        o.put("time", minute + "'");
        o.put("score", sc[0] + "-" + sc[1]);
        o.put("title", TITLES.containsKey(type) ? TITLES.get(type) : type);
        o.put("images", new JSONArray());
        if (e == null) {
            o.put("content", o.getString("title") + " " + s().teamName(m.getLongValue("home")) + " " + sc[0]
                    + "-" + sc[1] + " " + s().teamName(m.getLongValue("away")));
            return o;
        }
        long team = side(m, e.getString(2));
        JSONObject t = new JSONObject();
        t.put("name", s().teamName(team));
        t.put("logo", s().teamLogo(team));
        t.put("scheme", "allcricket://team/" + team);
        o.put("team", t);
        StringBuilder c = new StringBuilder(o.getString("title")).append(" ").append(s().teamName(team));
        if (e.size() > 3) {
            o.put("player_ref1", playerRef(e.getLongValue(3)));
            c.append(": ").append(o.getJSONObject("player_ref1").getString("name"));
        }
        if (e.size() > 4) {
            o.put("player_ref2", playerRef(e.getLongValue(4)));
            c.append(type.equals("substitution") ? " off, " : " (").append(o.getJSONObject("player_ref2").getString("name"))
                    .append(type.equals("substitution") ? " on" : ")");
        }
        if (scores(e)) {
            c.append(". ").append(sc[0]).append("-").append(sc[1]);
        }
        o.put("content", c.toString());
        return o;
    }

    static Object commentary(Req r) {
        JSONObject m = match(r, null);
        if (m == null) {
            return Reply.error(404, 404, "Match not found");
        }
        int min = minute(m);
        List<JSONObject> rows = new ArrayList<>();
        int n = 0;
        if (min >= 0) {
            rows.add(textLive(m, n++, 0, "start", null));
        }
        for (JSONArray e : events(m)) {
            rows.add(textLive(m, n++, e.getIntValue(0), e.getString(1), e));
        }
        if ("HT".equals(period(m)) || min > 45) {
            rows.add(textLive(m, n++, 45, "half", null));
        }
        if (min > 45 && !"HT".equals(period(m))) {
            rows.add(textLive(m, n++, 46, "continued", null));
        }
        if (min > 90) {
            rows.add(textLive(m, n, 90, "end", null));
        }
        rows.sort(Comparator.comparingInt((JSONObject o) -> Integer.parseInt(o.getString("time").replace("'", "")))
                .thenComparing(o -> Integer.parseInt(o.getString("id").substring(o.getString("id").indexOf('-') + 1))));
        JSONArray data = new JSONArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            data.add(rows.get(i));
        }
        return NewsApi.one("data", data);
    }

    static JSONObject lineupPerson(JSONObject m, JSONObject p, int[] xy, String color) {
        JSONObject o = new JSONObject();
        o.put("person", person(p.getLongValue("id")));
        o.put("role", p.getString("position"));
        o.put("place", p.getString("position"));
        o.put("shirt_number", String.valueOf(p.getIntValue("shirt")));
        o.put("position_x", xy == null ? "" : String.valueOf(xy[0]));
        o.put("position_y", xy == null ? "" : String.valueOf(xy[1]));
        o.put("color", color);
        JSONArray evs = new JSONArray();
        for (JSONArray e : events(m)) {
            boolean subject = e.size() > 3 && e.getLongValue(3) == p.getLongValue("id");
            boolean in = e.size() > 4 && e.getLongValue(4) == p.getLongValue("id") && e.getString(1).equals("substitution");
            if (subject || in) {
                JSONObject ev = new JSONObject();
                ev.put("code", in ? "substitution_in" : e.getString(1));
                ev.put("minute", e.getString(0));
                ev.put("minute_extra", "");
                ev.put("logo", Store.img("event-" + ev.getString("code"), 24, 24));
                evs.add(ev);
            }
        }
        o.put("events", evs);
        return o;
    }

    static Object lineup(Req r) {
        JSONObject m = match(r, null);
        if (m == null) {
            return Reply.error(404, 404, "Match not found");
        }
        JSONObject data = new JSONObject();
        for (String side : new String[]{"home", "away"}) {
            long team = side(m, side);
            String color = s().teams.get(team).getString("color");
            List<JSONObject> sq = squad(team);
            List<JSONObject> start = sq.subList(0, Math.min(11, sq.size()));
            Map<Long, int[]> pos = positions(start);
            JSONObject t = new JSONObject();
            JSONArray st = new JSONArray();
            JSONArray sub = new JSONArray();
            for (JSONObject p : sq) {
                (pos.containsKey(p.getLongValue("id")) ? st : sub).add(lineupPerson(m, p, pos.get(p.getLongValue("id")), color));
            }
            JSONObject coach = new JSONObject();
            coach.put("person", coachPerson(team));
            coach.put("role", "coach");
            JSONArray coaches = new JSONArray();
            coaches.add(coach);
            t.put("formation", formation(start));
            t.put("start", st);
            t.put("sub", sub);
            t.put("coach", coaches);
            data.put(side, t);
        }
        JSONObject referee = new JSONObject();
        JSONObject refPerson = new JSONObject();
        refPerson.put("name", m.getString("referee"));
        referee.put("person", refPerson);
        referee.put("role", "referee");
        JSONArray official = new JSONArray();
        official.add(referee);
        data.put("official", official);
        data.put("venue", m.getString("venue"));
        data.put("weather", m.getString("weather"));
        data.put("temperature", m.getString("temperature"));
        data.put("display", "1");
        JSONObject item = new JSONObject();
        item.put("title", "Lineups");
        item.put("template", "match_lineup");
        item.put("data", data);
        JSONArray list = new JSONArray();
        list.add(item);
        JSONObject o = new JSONObject();
        o.put("team", teams(m));
        o.put("data", list);
        return o;
    }

    static JSONObject coachPerson(long team) {
        JSONObject c = s().teams.get(team).getJSONObject("coach");
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(c.getLongValue("id")));
        o.put("name", c.getString("name"));
        o.put("logo", Store.img("coach-" + c.getLongValue("id"), 96, 96));
        o.put("scheme", "allcricket://coach/" + c.getLongValue("id"));
        return o;
    }

    static JSONArray oddsRows(JSONObject m, String type) {
        JSONArray out = new JSONArray();
        JSONObject all = m.getJSONObject("odds");
        JSONArray rows = all == null ? null : all.getJSONArray(type);
        if (rows == null) {
            return out;
        }
        long ts = s().at(m) / 1000 - 86400;
        for (Object o : rows) {
            JSONArray row = (JSONArray) o;
            JSONObject company = null;
            for (Object c : s().seed.getJSONArray("odds_companies")) {
                if (((JSONObject) c).getLongValue("id") == row.getLongValue(0)) {
                    company = (JSONObject) ((JSONObject) c).clone();
                }
            }
            String[] k = {"home", "draw", "away"};
            JSONObject first = new JSONObject();
            JSONObject last = new JSONObject();
            for (int i = 0; i < 3; i++) {
                first.put(k[i], row.getString(1 + i));
                last.put(k[i], row.getString(4 + i));
            }
            first.put("timestamp", String.valueOf(ts));
            last.put("timestamp", String.valueOf(Math.min(System.currentTimeMillis(), s().at(m)) / 1000));
            JSONObject odds = new JSONObject();
            odds.put("first", first);
            odds.put("last", last);
            JSONObject d = new JSONObject();
            d.put("company", company);
            d.put("odds", odds);
            d.put("url", "{host}/h5/odds/" + m.getLongValue("id"));
            out.add(d);
        }
        return out;
    }

    static Object odds(Req r) {
        JSONObject m = match(r, null);
        if (m == null) {
            return Reply.error(404, 404, "Match not found");
        }
        return oddsRows(m, r.p("type", "euro"));
    }

    // ---- tables and history -------------------------------------------------------------------

    /** The competition table from its finished matches, best first. */
    static List<JSONObject> standings(long competition) {
        Map<Long, int[]> rows = new LinkedHashMap<>();
        for (JSONObject t : s().teams.values()) {
            if (t.getLongValue("competition") == competition) {
                rows.put(t.getLongValue("id"), new int[6]);
            }
        }
        for (JSONObject m : byStart()) {
            if (m.getLongValue("competition") != competition || !"Played".equals(status(m))) {
                continue;
            }
            int[] sc = score(m, 999);
            int[][] sides = {rows.get(m.getLongValue("home")), rows.get(m.getLongValue("away"))};
            for (int i = 0; i < 2; i++) {
                int[] row = sides[i];
                if (row == null) {
                    continue;
                }
                int mine = sc[i];
                int theirs = sc[1 - i];
                row[0]++;
                row[mine > theirs ? 1 : mine == theirs ? 3 : 2]++;
                row[4] += mine;
                row[5] += theirs;
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<Long, int[]> e : rows.entrySet()) {
            int[] v = e.getValue();
            JSONObject o = new JSONObject();
            o.put("team", teamInfo(e.getKey()));
            o.put("name", s().teamName(e.getKey()));
            o.put("matches_total", String.valueOf(v[0]));
            o.put("matches_won", String.valueOf(v[1]));
            o.put("matches_lost", String.valueOf(v[2]));
            o.put("matches_draw", String.valueOf(v[3]));
            o.put("goals_pro", String.valueOf(v[4]));
            o.put("goals_against", String.valueOf(v[5]));
            o.put("points", String.valueOf(v[1] * 3 + v[3]));
            out.add(o);
        }
        out.sort(Comparator.comparingInt((JSONObject o) -> -o.getIntValue("points"))
                .thenComparingInt(o -> o.getIntValue("goals_against") - o.getIntValue("goals_pro"))
                .thenComparingInt(o -> -o.getIntValue("goals_pro")));
        for (int i = 0; i < out.size(); i++) {
            out.get(i).put("rank", String.valueOf(i + 1));
            out.get(i).put("last_rank", String.valueOf(i + 1));
        }
        return out;
    }

    static Object table(long competition) {
        JSONObject c = s().competitions.get(competition);
        if (c == null) {
            return Reply.error(404, 404, "No such competition");
        }
        JSONObject o = new JSONObject();
        o.put("title", c.getString("name"));
        o.put("url", "{host}/data/ranking/" + competition);
        o.put("rankings", standings(competition));
        return o;
    }

    static JSONObject lastGame(JSONObject m, long mainTeam) {
        int[] sc = score(m, 999);
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(m.getLongValue("id")));
        o.put("competition", competition(m));
        o.put("round", m.getString("round"));
        o.put("season", Store.fmt(s().at(m), "yyyy"));
        o.put("start_time", Store.fmt(s().at(m)));
        o.put("status", status(m));
        o.put("home_team", teamInfo(m.getLongValue("home")));
        o.put("away_team", teamInfo(m.getLongValue("away")));
        o.put("home_score", String.valueOf(sc[0]));
        o.put("away_score", String.valueOf(sc[1]));
        o.put("main_team", String.valueOf(mainTeam));
        boolean home = m.getLongValue("home") == mainTeam;
        int mine = home ? sc[0] : sc[1];
        int theirs = home ? sc[1] : sc[0];
        o.put("color", mine > theirs ? "#43A047" : mine < theirs ? "#E53935" : "#757575");
        return o;
    }

    static JSONObject section(String title, String template, Object data) {
        JSONObject o = new JSONObject();
        o.put("title", title);
        o.put("template", template);
        o.put("data", data);
        return o;
    }

    static Object preview(Req r) {
        JSONObject m = match(r, null);
        if (m == null) {
            return Reply.error(404, 404, "Match not found");
        }
        long home = m.getLongValue("home");
        long away = m.getLongValue("away");
        JSONArray h2h = new JSONArray();
        int[] stat = new int[3];
        JSONObject history = new JSONObject();
        history.put("home", new JSONArray());
        history.put("away", new JSONArray());
        for (JSONObject o : byStart()) {
            if (o == m || !"Played".equals(status(o))) {
                continue;
            }
            long a = o.getLongValue("home");
            long b = o.getLongValue("away");
            if ((a == home && b == away) || (a == away && b == home)) {
                h2h.add(0, lastGame(o, home));
                int[] sc = score(o, 999);
                int homeGoals = a == home ? sc[0] : sc[1];
                int awayGoals = a == home ? sc[1] : sc[0];
                stat[homeGoals > awayGoals ? 0 : homeGoals < awayGoals ? 1 : 2]++;
            }
            if (a == home || b == home) {
                history.getJSONArray("home").add(0, lastGame(o, home));
            }
            if (a == away || b == away) {
                history.getJSONArray("away").add(0, lastGame(o, away));
            }
        }
        JSONObject statistic = new JSONObject();
        statistic.put("home", stat[0]);
        statistic.put("away", stat[1]);
        statistic.put("draw", stat[2]);
        JSONObject versus = new JSONObject();
        versus.put("matches", h2h);
        versus.put("statistic", statistic);
        JSONObject rankings = new JSONObject();
        for (JSONObject row : standings(m.getLongValue("competition"))) {
            long team = row.getJSONObject("team").getLongValue("id");
            if (team == home || team == away) {
                JSONObject t = new JSONObject();
                t.put("total", row);
                t.put("home", row);
                t.put("away", row);
                rankings.put(team == home ? "home" : "away", t);
            }
        }
        JSONObject league = new JSONObject();
        league.put("url", "{host}/data/ranking/" + m.getLongValue("competition"));
        league.put("rankings", rankings);
        JSONArray data = new JSONArray();
        data.add(section("Head to head", "match_versus_history", versus));
        data.add(section("Recent matches", "match_history", history));
        data.add(section("League table", "match_ranking_league", league));
        JSONArray euro = oddsRows(m, "euro");
        if (!euro.isEmpty()) {
            JSONObject group = new JSONObject();
            group.put("title", "1X2");
            group.put("odds", euro);
            JSONArray groups = new JSONArray();
            groups.add(group);
            data.add(section("Odds", "match_odds", NewsApi.one("odds", groups)));
        }
        data.add(section("Table", "match_ranking_group", table(m.getLongValue("competition"))));
        JSONObject o = new JSONObject();
        o.put("team", teams(m));
        o.put("data", data);
        return o;
    }

    static Object overview(Req r) {
        JSONObject m = match(r, null);
        if (m == null) {
            return Reply.error(404, 404, "Match not found");
        }
        JSONArray data = new JSONArray();
        JSONObject report = s().articles.get(m.getLongValue("report_article"));
        if (report != null && "Played".equals(status(m))) {
            JSONObject rep = new JSONObject();
            rep.put("id", String.valueOf(report.getLongValue("id")));
            rep.put("title", report.getString("title"));
            rep.put("litpic", Store.img("news-" + report.getLongValue("id"), 320, 180));
            rep.put("comments_total", String.valueOf(NewsApi.commentCount("article:" + report.getLongValue("id"))));
            data.add(section("Match report", "match_report", rep));
        }
        String[][] stats = {{"Goals", "goal,penalty"}, {"Corners", "corner"}, {"Offsides", "offside"}, {"Saves", "save"},
                {"Free kicks", "free_kick"}, {"Blocked shots", "shot_blocked"}, {"Yellow cards", "yellow,second_yellow"}, {"Red cards", "red"}};
        JSONArray statistics = new JSONArray();
        List<JSONArray> evs = events(m);
        for (String[] st : stats) {
            int[] n = new int[2];
            for (JSONArray e : evs) {
                if (("," + st[1] + ",").contains("," + e.getString(1) + ",")) {
                    n[e.getString(2).equals("home") ? 0 : 1]++;
                }
            }
            JSONObject item = new JSONObject();
            item.put("name", st[0]);
            item.put("home_team_value", String.valueOf(n[0]));
            item.put("away_team_value", String.valueOf(n[1]));
            statistics.add(item);
        }
        data.add(section("Statistics", "match_statistic", NewsApi.one("statistics", statistics)));
        Map<Integer, JSONObject> byMinute = new LinkedHashMap<>();
        for (JSONArray e : evs) {
            if (e.getString(1).equals("corner") || e.getString(1).equals("offside") || e.getString(1).equals("free_kick")) {
                continue;
            }
            JSONObject row = byMinute.get(e.getIntValue(0));
            if (row == null) {
                row = new JSONObject();
                row.put("minute", e.getString(0));
                row.put("home", new JSONArray());
                row.put("away", new JSONArray());
                byMinute.put(e.getIntValue(0), row);
            }
            JSONObject ev = new JSONObject();
            ev.put("code", e.getString(1));
            ev.put("minute", e.getString(0));
            ev.put("minute_extra", "");
            ev.put("logo", Store.img("event-" + e.getString(1), 24, 24));
            if (e.size() > 3) {
                JSONObject p = person(e.getLongValue(3));
                ev.put("id", p.getString("id"));
                ev.put("name", p.getString("name"));
                ev.put("scheme", p.getString("scheme"));
                ev.put("person", p);
            }
            ev.put("images", new JSONArray());
            row.getJSONArray(e.getString(2)).add(ev);
        }
        data.add(section("Events", "match_event", NewsApi.one("events", new JSONArray(new ArrayList<Object>(byMinute.values())))));
        data.add(section("Table", "match_ranking_group", table(m.getLongValue("competition"))));
        JSONObject o = new JSONObject();
        o.put("team", teams(m));
        o.put("data", data);
        return o;
    }

    // ---- votes and chat rooms ------------------------------------------------------------------

    static JSONObject votesJson(JSONObject m, String voter) {
        Map<String, Integer> votes = s().votes.get(m.getLongValue("id"));
        String[] names = {s().teamName(m.getLongValue("home")), "Draw", s().teamName(m.getLongValue("away"))};
        JSONArray seedVotes = m.getJSONArray("votes");
        int total = 0;
        JSONArray options = new JSONArray();
        for (int i = 0; i < 3; i++) {
            int n = seedVotes == null ? 0 : seedVotes.getIntValue(i);
            if (votes != null) {
                for (Integer v : votes.values()) {
                    n += v == i + 1 ? 1 : 0;
                }
            }
            total += n;
            JSONObject opt = new JSONObject();
            opt.put("id", i + 1);
            opt.put("name", names[i]);
            opt.put("num", String.valueOf(n));
            options.add(opt);
        }
        JSONArray selected = new JSONArray();
        if (votes != null && votes.containsKey(voter)) {
            selected.add(votes.get(voter));
        }
        JSONObject data = new JSONObject();
        data.put("total_num", total);
        data.put("name", "Who will win?");
        data.put("start_time", Store.fmt(s().at(m)));
        data.put("data", options);
        data.put("select_opt", selected);
        JSONObject o = new JSONObject();
        o.put("errCode", 0);
        o.put("data", data);
        return o;
    }

    static Object voteResult(Req r) {
        JSONObject m = match(r, null);
        return m == null ? Reply.error(404, 404, "Match not found") : votesJson(m, s().owner(r));
    }

    /** One vote per person (user, else device) and match, while the match is not over. */
    static Object vote(Req r) {
        JSONObject m = match(r, null);
        if (m == null) {
            return Reply.error(404, 404, "Match not found");
        }
        int opt = r.pi("opt_id", -1);
        JSONObject o = new JSONObject();
        Map<String, Integer> votes = s().votes.get(m.getLongValue("id"));
        if (votes == null) {
            votes = new HashMap<>();
            s().votes.put(m.getLongValue("id"), votes);
        }
        String voter = s().owner(r);
        if (opt < 1 || opt > 3) {
            o.put("rs", false);
            o.put("errCode", 40001);
            o.put("message", "No such option");
        } else if ("Played".equals(status(m))) {
            o.put("rs", false);
            o.put("errCode", 40300);
            o.put("message", "Voting has closed");
        } else if (votes.containsKey(voter)) {
            o.put("rs", false);
            o.put("errCode", 40901);
            o.put("message", "Already voted");
        } else {
            votes.put(voter, opt);
            o.put("rs", true);
            o.put("errCode", 0);
        }
        return o;
    }

    static JSONObject roomJson(Req r, String type, int roomId, JSONObject m) {
        JSONObject dev = s().device(r);
        JSONObject u = s().user(r);
        boolean open = m == null || !"Played".equals(status(m));
        JSONArray list = new JSONArray();
        JSONObject main = new JSONObject();
        main.put("title", m == null ? "Room " + roomId : s().teamName(m.getLongValue("home")) + " v " + s().teamName(m.getLongValue("away")));
        main.put("chatroom_id", roomId);
        main.put("message", "");
        main.put("logs", true);
        main.put("speech", open);
        main.put("state", open ? 1 : 0);
        list.add(main);
        if (m != null) {
            JSONObject fans = (JSONObject) main.clone();
            fans.put("title", competition(m) + " fans");
            fans.put("chatroom_id", 9000 + m.getIntValue("competition"));
            fans.put("speech", true);
            fans.put("state", 1);
            list.add(fans);
        }
        JSONObject rooms = new JSONObject();
        rooms.put("tips", "Choose a room");
        rooms.put("list", list);
        JSONObject o = new JSONObject();
        o.put("chatroom_id", roomId);
        o.put("logs", true);
        o.put("state", open ? 1 : 0);
        o.put("speech", open);
        o.put("message", open ? "" : "The match is over");
        o.put("rooms", rooms);
        o.put("type", type);
        o.put("peer_id", dev.getIntValue("peer_id"));
        o.put("peer_name", u != null ? u.getString("username") : "guest" + dev.getIntValue("peer_id"));
        o.put("peer_avatar", u != null ? s().userPublic(u.getLongValue("id")).getString("avatar") : Store.img("guest", 96, 96));
        o.put("peer_team_icon", "");
        o.put("peer_color", "#212121");
        o.put("peer_white", "#FFFFFF");
        return o;
    }

    /** Room info for "<host><id>": host "match/" (or none) takes the match's room, else the room id. */
    static Object room(Req r) {
        String host = r.g(1).replace("/", "");
        long id = r.gl(2);
        JSONObject m = null;
        for (JSONObject x : s().matches.values()) {
            if (x.getLongValue("room") == id || ((host.isEmpty() || host.equals("match")) && x.getLongValue("id") == id)) {
                m = x;
            }
        }
        return roomJson(r, host.isEmpty() ? "match" : host, m != null ? m.getIntValue("room") : (int) id, m);
    }

    static Object reportMessage(Req r) {
        if (r.p("messageid") == null && r.p("message") == null) {
            return Reply.error(400, 40001, "Nothing to report");
        }
        String key = "im:" + r.p("roomid", "") + ":" + r.p("messageid", r.p("message"));
        if (!s().firstReport(key, s().owner(r))) {
            return NewsApi.one("message", "Already reported");
        }
        s().record("im_report", r);
        return NewsApi.one("message", "Reported");
    }

    /** Match facts as key/value tables (the cricket info pane). */
    static Object info(Req r) {
        JSONObject m = match(r, "id");
        if (m == null) {
            return Reply.error(404, 404, "Match not found");
        }
        String[][] rows = {{"Competition", competition(m)}, {"Round", m.getString("round")},
                {"Start", Store.fmt(s().at(m), "yyyy-MM-dd HH:mm")}, {"Venue", m.getString("venue")},
                {"Referee", m.getString("referee")}, {"Weather", m.getString("weather") + " " + m.getString("temperature")}};
        JSONArray body = new JSONArray();
        for (String[] row : rows) {
            JSONObject kv = new JSONObject();
            kv.put("key", row[0]);
            kv.put("val", row[1]);
            body.add(kv);
        }
        JSONArray tables = new JSONArray();
        JSONObject table = new JSONObject();
        table.put("title", "Match info");
        table.put("body", body);
        tables.add(table);
        JSONObject squads = new JSONObject();
        JSONObject sb = new JSONObject();
        JSONObject home = new JSONObject();
        home.put("id", String.valueOf(m.getLongValue("home")));
        home.put("name", s().teamName(m.getLongValue("home")));
        JSONObject away = new JSONObject();
        away.put("id", String.valueOf(m.getLongValue("away")));
        away.put("name", s().teamName(m.getLongValue("away")));
        sb.put("team_home", home);
        sb.put("team_away", away);
        squads.put("title", "Squads");
        squads.put("body", sb);
        JSONObject o = new JSONObject();
        o.put("tables", tables);
        o.put("squads", squads);
        return o;
    }

    // ---- teams, players, coaches -----------------------------------------------------------------

    /** Appearances, goals, assists and cards of a player over the finished matches. */
    static int[] playerStats(long playerId, long team) {
        int[] n = new int[5];
        for (JSONObject m : s().matches.values()) {
            if (!"Played".equals(status(m)) || (m.getLongValue("home") != team && m.getLongValue("away") != team)) {
                continue;
            }
            JSONObject p = s().players.get(playerId);
            boolean played = p.getIntValue("order") < 11;
            for (JSONArray e : events(m)) {
                boolean subject = e.size() > 3 && e.getLongValue(3) == playerId;
                String t = e.getString(1);
                if (t.equals("substitution") && e.size() > 4 && e.getLongValue(4) == playerId) {
                    played = true;
                }
                if (subject && (t.equals("goal") || t.equals("penalty"))) {
                    n[1]++;
                }
                if (e.size() > 4 && e.getLongValue(4) == playerId && t.equals("goal")) {
                    n[2]++;
                }
                if (subject && (t.equals("yellow") || t.equals("second_yellow"))) {
                    n[3]++;
                }
                if (subject && t.equals("red")) {
                    n[4]++;
                }
            }
            n[0] += played ? 1 : 0;
        }
        return n;
    }

    static Object team(Req r) {
        JSONObject t = s().teams.get(r.gl(1));
        if (t == null) {
            return Reply.error(404, 404, "No such team");
        }
        long id = t.getLongValue("id");
        JSONObject base = teamInfo(id);
        base.put("coach", t.getJSONObject("coach").getString("name"));
        base.put("venue", t.getString("venue"));
        base.put("competition", s().competitions.get(t.getLongValue("competition")).getString("name"));
        JSONObject members = new JSONObject();
        String[] groups = {"goalkeeper", "defender", "midfielder", "attacker"};
        for (String g : groups) {
            members.put(g, new JSONArray());
        }
        for (JSONObject p : squad(id)) {
            JSONObject mm = new JSONObject();
            mm.put("person_id", p.getIntValue("id"));
            mm.put("name", p.getString("name"));
            mm.put("shirtnumber", p.getIntValue("shirt"));
            mm.put("goals", playerStats(p.getLongValue("id"), id)[1]);
            mm.put("type", p.getString("position"));
            mm.put("person_img", Store.img("player-" + p.getLongValue("id"), 96, 96));
            mm.put("scheme", "allcricket://player/" + p.getLongValue("id"));
            mm.put("team_name", t.getString("name"));
            members.getJSONArray(groups[Math.max(0, LINES.indexOf(p.getString("position")))]).add(mm);
        }
        JSONObject coach = new JSONObject();
        coach.put("person_id", t.getJSONObject("coach").getIntValue("id"));
        coach.put("name", t.getJSONObject("coach").getString("name"));
        coach.put("type", "coach");
        coach.put("person_img", Store.img("coach-" + t.getJSONObject("coach").getLongValue("id"), 96, 96));
        coach.put("scheme", "allcricket://coach/" + t.getJSONObject("coach").getLongValue("id"));
        JSONArray coaches = new JSONArray();
        coaches.add(coach);
        members.put("coach", coaches);
        JSONObject o = new JSONObject();
        o.put("base_info", base);
        o.put("members", members);
        o.put("trophy_info", new JSONArray());
        JSONArray games = new JSONArray();
        for (JSONObject m : byStart()) {
            if (m.getLongValue("home") == id || m.getLongValue("away") == id) {
                games.add(acJson(m));
            }
        }
        o.put("matches", games);
        return o;
    }

    static Object player(Req r) {
        JSONObject p = s().players.get(r.gl(1));
        if (p == null) {
            return Reply.error(404, 404, "No such player");
        }
        long team = p.getLongValue("team");
        JSONObject t = s().teams.get(team);
        JSONObject base = new JSONObject();
        base.put("person_id", String.valueOf(p.getLongValue("id")));
        base.put("player_id", String.valueOf(p.getLongValue("id")));
        base.put("name", p.getString("name"));
        base.put("en_name", p.getString("name"));
        base.put("position", p.getString("position"));
        base.put("shirtnumber", p.getIntValue("shirt"));
        base.put("team_id", String.valueOf(team));
        base.put("team_name", t.getString("name"));
        base.put("team_img", s().teamLogo(team));
        base.put("person_img", Store.img("player-" + p.getLongValue("id"), 96, 96));
        base.put("nationality", t.getString("country"));
        JSONObject teamInfo = new JSONObject();
        teamInfo.put("team_id", (int) team);
        teamInfo.put("team_name", t.getString("name"));
        teamInfo.put("team_en_name", t.getString("name"));
        teamInfo.put("position", p.getString("position"));
        teamInfo.put("shirtnumber", p.getIntValue("shirt"));
        teamInfo.put("team_img", s().teamLogo(team));
        teamInfo.put("channel_id", String.valueOf(team));
        int[] st = playerStats(p.getLongValue("id"), team);
        JSONObject season = new JSONObject();
        season.put("competition_id", String.valueOf(t.getLongValue("competition")));
        season.put("competition_name", s().competitions.get(t.getLongValue("competition")).getString("name"));
        season.put("team_id", String.valueOf(team));
        season.put("team_name", t.getString("name"));
        season.put("team_logo", s().teamLogo(team));
        season.put("appearances", String.valueOf(st[0]));
        season.put("goals", String.valueOf(st[1]));
        season.put("assists", String.valueOf(st[2]));
        season.put("yellow_cards", String.valueOf(st[3]));
        season.put("red_cards", String.valueOf(st[4]));
        JSONArray seasons = new JSONArray();
        seasons.add(season);
        JSONObject o = new JSONObject();
        o.put("base_info", base);
        o.put("team_info", teamInfo);
        o.put("match_data", seasons);
        o.put("trophy_info", new JSONArray());
        o.put("transfer_info", new JSONArray());
        o.put("injury_info", new JSONArray());
        return o;
    }

    static Object coach(Req r) {
        for (JSONObject t : s().teams.values()) {
            JSONObject c = t.getJSONObject("coach");
            if (c.getLongValue("id") != r.gl(1)) {
                continue;
            }
            long team = t.getLongValue("id");
            JSONObject base = new JSONObject();
            base.put("person_id", String.valueOf(c.getLongValue("id")));
            base.put("name", c.getString("name"));
            base.put("en_name", c.getString("name"));
            base.put("position", "coach");
            base.put("nationality", c.getString("nationality"));
            base.put("team_id", String.valueOf(team));
            base.put("team_name", t.getString("name"));
            base.put("team_img", s().teamLogo(team));
            base.put("person_img", Store.img("coach-" + c.getLongValue("id"), 96, 96));
            JSONObject info = new JSONObject();
            info.put("person_id", c.getIntValue("id"));
            info.put("name", c.getString("name"));
            info.put("en_name", c.getString("name"));
            info.put("type", "coach");
            info.put("team_id", (int) team);
            info.put("team_name", t.getString("name"));
            info.put("team_img", s().teamLogo(team));
            info.put("person_img", base.getString("person_img"));
            JSONObject o = new JSONObject();
            o.put("base_info", base);
            o.put("team_info", info);
            o.put("trophy_info", new JSONArray());
            o.put("career_info", new JSONArray());
            o.put("injury_info", new JSONArray());
            return o;
        }
        return Reply.error(404, 404, "No such coach");
    }
}
