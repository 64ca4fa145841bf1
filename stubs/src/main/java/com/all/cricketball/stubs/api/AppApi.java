/*
 * Stand-in for the app's API servers (see ApiServer): global config and menus, device records,
 * push and notification settings, DNS list, sign key, upgrade, regions, languages, share
 * feedback, statistics reports, pay (orders stay unpaid until a purchase is posted), uploads,
 * generated images, article templates, emoji packages and video play URLs.
 */
package com.all.cricketball.stubs.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class AppApi {
    private AppApi() {
    }

    private static Store s() {
        return ApiServer.store;
    }

    static void register() {
        ApiServer.on("GET", "/app/global/2/android\\.json", AppApi::global);
        ApiServer.on("POST", "/device/info", AppApi::deviceInfo);
        ApiServer.on("GET", "/v2/device/notify", r -> notifySettings(s().device(r)));
        ApiServer.on("POST", "/v2/device/notify/(\\w+)", AppApi::setNotify);
        ApiServer.on("GET", "/v2/device/detail", AppApi::deviceDetail);
        ApiServer.on("POST", "/v2/device/report", AppApi::deviceReport);
        ApiServer.on("GET", "/v2/device/translation_whitelist", AppApi::translationWhitelist);
        ApiServer.on("POST", "/afuser/app/device/updatePush", AppApi::updatePush);
        ApiServer.on("GET", "/afuser/app/device/getPushStatus", AppApi::pushStatus);
        ApiServer.on("POST", "/afuser/app/open/daily", r -> recorded("open_daily", r));
        ApiServer.on("GET", "/version/sign", r -> NewsApi.one("sign", s().seed.getString("sign_key")));
        ApiServer.on("GET", "/upgrade", r -> s().seed.getJSONObject("upgrade"));
        ApiServer.on("POST", "/upgrade", AppApi::publishUpgrade);
        ApiServer.on("GET", "/regions", AppApi::regions);
        ApiServer.on("GET", "/v2/location/list", AppApi::languages);
        ApiServer.on("POST", "/share/(create|update/\\d+)", AppApi::share);
        ApiServer.on("GET", "/dnslookup", AppApi::dns);
        ApiServer.on(null, "/device/hometeam", AppApi::homeTeam);
        ApiServer.on("GET", "/worldcup/getMyTeam", AppApi::worldCupTeam);
        ApiServer.on("GET", "/catalog/channelsFollow", AppApi::teamGuide);
        ApiServer.on("GET", "/flow_window/index", AppApi::flowWindow);
        ApiServer.on("GET", "/ads/touch", r -> recorded("ads_touch", r));
        ApiServer.on("POST", "/analyse/push", r -> recorded("push_analyse", r));
        ApiServer.on("POST", "/ctr", AppApi::ctr);
        ApiServer.on("GET", "/time", r -> recorded("time", r));
        ApiServer.on("POST", "/app/trace/log", r -> recorded("pay_trace", r));
        ApiServer.on("POST", "/app/pay/settle", AppApi::settle);
        ApiServer.on("POST", "/app/pay/notify", AppApi::payNotify);
        ApiServer.on("POST", "/video/callback", r -> recorded("video_callback", r));
        ApiServer.on("GET", "/video/play/([\\w.-]+)", r -> Reply.redirect("{host}/media/video-" + r.g(1) + ".mp4"));
        ApiServer.on("GET", "/media/([\\w.-]+)\\.mp4", r -> Reply.bytes("video/mp4", MP4));
        ApiServer.on("POST", "/v2/up_image", AppApi::upImage);
        ApiServer.on("GET", "/upload/(\\w+)\\.(\\w+)", AppApi::upload);
        ApiServer.on("POST", "/v2/uplog", AppApi::upLog);
        ApiServer.on("GET", "/img/([\\w.-]+)\\.png", r -> Reply.bytes("image/png",
                Media.png(r.g(1), r.pi("w", 120), r.pi("h", 80))).header("Cache-Control", "max-age=86400"));
        ApiServer.on("GET", "/zip/?(\\w+)?(/\\w+)?", AppApi::templates);
        ApiServer.on("GET", "/emoji/(\\d+)\\.zip", AppApi::emojiPackage);
        ApiServer.on(null, "/language/translate/v2", AppApi::translate);
        ApiServer.on("GET", "/h5/(\\w+)/(\\d+)", r -> Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + r.g(1) + "</title></head><body><h1>" + r.g(1) + " " + r.g(2) + "</h1></body></html>"));
    }

    /** An ISO base media file holding only its type box: what a player is handed to open. */
    static final byte[] MP4 = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    static JSONObject recorded(String kind, Req r) {
        s().record(kind, r);
        return Store.ok();
    }

    // ---- global config -----------------------------------------------------------------------

    static JSONArray tabs(String kind, String pathFormat) {
        JSONArray out = new JSONArray();
        for (Object o : s().seed.getJSONObject("menus").getJSONArray(kind)) {
            JSONObject t = (JSONObject) ((JSONObject) o).clone();
            String api = t.getString("api");
            if (api == null) {
                api = "wall".equals(t.getString("type")) ? "{host}/app/wall/" + t.getLongValue("id") + ".json"
                        : String.format(pathFormat, t.getLongValue("id"));
            }
            t.put("api", api);
            out.add(t);
        }
        return out;
    }

    static Object global(Req r) {
        String lastModified = Store.fmt(s().t0, "EEE, dd MMM yyyy HH:mm:ss 'GMT'");
        // This stub answers 304 only when If-Modified-Since repeats the Last-Modified text
        // exactly. HTTP also allows a 304 for any date at or after the last change, but here such
        // a date gets the full body.
        if (lastModified.equals(r.header("If-Modified-Since"))) {
            return Reply.status(304);
        }
        JSONObject seed = s().seed;
        JSONObject menus = new JSONObject();
        menus.put("news", tabs("news", "{host}/app/tabs/android/%d.json?mark=gif"));
        menus.put("video", tabs("video", "{host}/app/tabs/android/%d.json?mark=gif"));
        menus.put("match_tab", tabs("match_tab", "{host}/soccer/biz/live/important?app=af&tab=%d"));
        JSONArray ranking = new JSONArray();
        for (Object o : seed.getJSONArray("competitions")) {
            JSONObject c = (JSONObject) o;
            JSONObject t = new JSONObject();
            t.put("id", c.getLongValue("id"));
            t.put("label", c.getString("short"));
            t.put("title", c.getString("name"));
            t.put("competition_id", c.getIntValue("id"));
            t.put("logo", Store.img("competition-" + c.getLongValue("id"), 64, 64));
            t.put("api", "{host}/data/ranking/" + c.getLongValue("id"));
            ranking.add(t);
        }
        menus.put("ranking", ranking);
        menus.put("ranking_new", ranking);
        JSONObject emoji = new JSONObject();
        JSONArray emojis = new JSONArray();
        JSONArray chat = new JSONArray();
        for (Object o : seed.getJSONArray("emoji_packages")) {
            JSONObject p = (JSONObject) o;
            JSONObject m = new JSONObject();
            for (String k : new String[]{"id", "name", "version", "type", "sort", "scenario"}) {
                m.put(k, p.get(k));
            }
            m.put("icon", Store.img("emoji-pack-" + p.getLongValue("id"), 48, 48));
            m.put("pkg", "{host}/emoji/" + p.getLongValue("id") + ".zip");
            (p.getIntValue("type") == 0 ? emojis : chat).add(m);
        }
        emoji.put("version", seed.getJSONObject("templates").getLongValue("emoji_version"));
        emoji.put("emojis", emojis);
        emoji.put("chat", chat);
        JSONArray modules = new JSONArray();
        for (Object o : seed.getJSONArray("modules")) {
            JSONObject m = (JSONObject) ((JSONObject) o).clone();
            m.put("image", Store.img("module-" + m.getLongValue("id"), 48, 48));
            modules.add(m);
        }
        JSONObject config = (JSONObject) seed.getJSONObject("config").clone();
        JSONObject launch = (JSONObject) config.getJSONObject("launch_image").clone();
        launch.put("image_url1", Store.img("launch", 360, 640));
        launch.put("start", s().t0 / 1000 - 3600);
        launch.put("end", s().t0 / 1000 + 30 * 86400);
        config.put("launch_image", launch);
        JSONArray templates = new JSONArray();
        for (String name : seed.getJSONObject("templates").getJSONObject("folders").keySet()) {
            JSONObject t = new JSONObject();
            t.put("name", name);
            t.put("version", seed.getJSONObject("templates").getString("version"));
            t.put("url", "{host}/zip/");
            templates.add(t);
        }
        JSONObject o = new JSONObject();
        o.put("menus", menus);
        o.put("config", config);
        o.put("emoji", emoji);
        o.put("modules", modules);
        o.put("template", templates);
        o.put("template_version", seed.getJSONObject("templates").getString("version"));
        o.put("fantasy_game_domain", "{host}");
        return Reply.json(o).header("Last-Modified", lastModified);
    }

    // ---- device --------------------------------------------------------------------------------

    static Object deviceInfo(Req r) {
        JSONObject d = s().device(r);
        for (String k : new String[]{"timezone", "timezone_offset", "timezone_display", "timestamp", "language",
                "sys_language", "appsflyer_id", "appsflyer", "channel", "platform", "registration_id", "ua"}) {
            if (r.p(k) != null) {
                d.put(k, r.p(k));
            }
        }
        d.put("scope", r.p("scope", ""));
        s().record("device_info", r);
        JSONObject data = new JSONObject();
        data.put("language", d.getString("language"));
        data.put("registration_id", d.getString("registration_id"));
        data.put("timezone", d.getString("timezone"));
        data.put("appsflyer", d.getString("appsflyer"));
        JSONObject o = Store.ok();
        o.put("data", data);
        return o;
    }

    static JSONObject notifySettings(JSONObject d) {
        JSONObject o = new JSONObject();
        o.put("notify", d.getString("notify"));
        o.put("mute", d.getString("mute"));
        return o;
    }

    /** Types: on/open/notify turn notices on, off/close turn them off, mute/unmute set the sound. */
    static Object setNotify(Req r) {
        JSONObject d = s().device(r);
        String type = r.g(1);
        if (type.equals("on") || type.equals("open") || type.equals("notify")) {
            d.put("notify", "true");
        } else if (type.equals("off") || type.equals("close")) {
            d.put("notify", "false");
        } else if (type.equals("mute")) {
            d.put("mute", "true");
        } else if (type.equals("unmute") || type.equals("sound")) {
            d.put("mute", "false");
        } else {
            d.put(type, r.p("value", "true"));
        }
        s().record("device_notify", r);
        return notifySettings(d);
    }

    /** The app reads the device block under a key that is blank in its code; it is served there. */
    static Object deviceDetail(Req r) {
        JSONObject d = s().device(r);
        JSONObject dev = new JSONObject();
        dev.put("peer_id", d.getIntValue("peer_id"));
        dev.put("uuid", d.getString("uuid"));
        JSONObject data = new JSONObject();
        data.put("", dev);
        JSONObject o = Store.ok();
        o.put("data", data);
        return o;
    }

    static Object deviceReport(Req r) {
        String fp = r.p("fingerprints", "");
        if (!fp.contains(":")) {
            return Reply.error(400, 40001, "fingerprints must be type:id");
        }
        s().device(r).put("fingerprints", fp);
        return recorded("device_report", r);
    }

    /**
     * An empty answer means "translation allowed" to the app. The app sends the name it stores: a
     * user's nickname where one is set, which stands here for that user's username.
     */
    static Object translationWhitelist(Req r) {
        String name = r.p("username", "");
        for (JSONObject u : s().users.values()) {
            if (name.equals(u.getString("nickname"))) {
                name = u.getString("username");
            }
        }
        if (s().seed.getJSONArray("translation_whitelist").contains(name)) {
            return Reply.text("");
        }
        return NewsApi.one("allowed", false);
    }

    static Object updatePush(Req r) {
        String token = r.p("");
        if (token == null) {
            return Reply.error(400, 40001, "No token");
        }
        s().device(r).put("fcm_token", token);
        s().device(r).put("push_platform", r.p("platform", ""));
        return recorded("push_token", r);
    }

    static Object pushStatus(Req r) {
        JSONObject d = s().device(r);
        String asked = r.p("fcm_token");
        JSONObject data = new JSONObject();
        data.put("status", asked != null && asked.equals(d.getString("fcm_token")) ? "1" : "0");
        data.put("fcm_id", d.getString("fcm_token"));
        JSONObject o = new JSONObject();
        o.put("errno", "0");
        o.put("errmsg", "");
        o.put("data", data);
        return o;
    }

    static Object regions(Req r) {
        String lastModified = Store.fmt(s().t0, "EEE, dd MMM yyyy HH:mm:ss 'GMT'");
        // As in global, a 304 needs an exact text match with Last-Modified. A later
        // If-Modified-Since date still gets the full region list, unlike the date comparison HTTP
        // describes.
        if (lastModified.equals(r.header("If-Modified-Since"))) {
            return Reply.status(304);
        }
        return Reply.json(s().seed.getJSONObject("regions")).header("Last-Modified", lastModified);
    }

    static Object languages(Req r) {
        JSONArray list = new JSONArray();
        for (Object o : s().seed.getJSONArray("languages")) {
            JSONObject l = (JSONObject) ((JSONObject) o).clone();
            l.put("nation_logo", Store.img("flag-" + l.getString("location_code"), 48, 32));
            list.add(l);
        }
        JSONObject o = Store.ok();
        o.put("data", list);
        o.put("list", list);
        return o;
    }

    static Object share(Req r) {
        if (r.p("platform") == null) {
            return Reply.error(400, 40001, "No platform");
        }
        JSONObject rec = s().record("share", r);
        JSONObject o = Store.ok();
        o.put("data", NewsApi.one("id", s().log.indexOf(rec)));
        return o;
    }

    static Object dns(Req r) {
        JSONObject dns = s().seed.getJSONObject("dns");
        JSONArray records = new JSONArray();
        for (Object d : dns.getJSONArray("domains")) {
            JSONObject rec = new JSONObject();
            rec.put("domain", d);
            rec.put("ip", r.header("Host"));
            records.add(rec);
        }
        JSONObject o = new JSONObject();
        o.put("on_off", dns.getString("on_off"));
        o.put("records", records);
        return o;
    }

    // ---- teams the device follows ---------------------------------------------------------

    static JSONObject majorTeam(long id) {
        JSONObject t = s().teams.get(id);
        JSONObject m = new JSONObject();
        m.put("id", id);
        m.put("channel_id", id);
        m.put("name", t.getString("name"));
        m.put("avatar", s().teamLogo(id));
        m.put("color", t.getString("color"));
        JSONObject theme = new JSONObject();
        theme.put("sidebar", Store.img("sidebar-" + id, 320, 160));
        theme.put("team", Store.img("theme-" + id, 320, 160));
        m.put("team_theme", theme);
        return m;
    }

    static Object homeTeam(Req r) {
        JSONObject d = s().device(r);
        if ("DELETE".equals(r.method)) {
            d.put("home_team", 0);
            return Store.ok();
        }
        if ("POST".equals(r.method) || "PUT".equals(r.method)) {
            if (!s().teams.containsKey(r.pl("id", -1))) {
                return Reply.error(404, 404, "No such team");
            }
            d.put("home_team", r.pl("id", -1));
        }
        long team = d.getLongValue("home_team");
        JSONObject o = Store.ok();
        o.put("data", s().teams.containsKey(team) ? majorTeam(team) : null);
        return o;
    }

    static Object worldCupTeam(Req r) {
        long id = s().seed.getLongValue("world_cup_team");
        JSONObject t = s().teams.get(id);
        JSONObject c = new JSONObject();
        c.put("team_id", String.valueOf(id));
        c.put("channel_id", String.valueOf(id));
        c.put("team_name", t.getString("name"));
        c.put("team_icon", s().teamLogo(id));
        c.put("images", majorTeam(id).getJSONObject("team_theme"));
        JSONObject o = Store.ok();
        o.put("data", c);
        return o;
    }

    static Object teamGuide(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject t : s().teams.values()) {
            JSONObject f = new JSONObject();
            long id = t.getLongValue("id");
            f.put("id", String.valueOf(id));
            f.put("name", t.getString("name"));
            f.put("type", "team");
            f.put("avatar", s().teamLogo(id));
            f.put("followed", s().favs(s().owner(r)).containsKey("tag:team:" + id));
            list.add(f);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("show_skip", "1");
        JSONObject o = Store.ok();
        o.put("data", data);
        return o;
    }

    static Object flowWindow(Req r) {
        JSONArray data = new JSONArray();
        long now = System.currentTimeMillis();
        for (Object o : s().seed.getJSONArray("flow_windows")) {
            JSONObject w = (JSONObject) o;
            long start = s().at(w);
            long end = start + w.getLongValue("duration_min") * 60000L;
            if (now < start || now >= end) {
                continue;
            }
            JSONObject m = new JSONObject();
            for (String k : new String[]{"act_id", "act_type", "aid", "button_text", "scheme", "show_total", "statistics_type", "title"}) {
                m.put(k, w.get(k));
            }
            m.put("start_time", start / 1000);
            m.put("end_time", end / 1000);
            JSONObject image = new JSONObject();
            image.put("image_url", Store.img("flow-" + w.getIntValue("act_id"), 600, 800));
            image.put("width", 600);
            image.put("height", 800);
            JSONArray images = new JSONArray();
            images.add(image);
            m.put("ad_info", images);
            m.put("image_info", images);
            data.add(m);
        }
        JSONObject o = Store.ok();
        o.put("data", data);
        return o;
    }

    /** CTR reports: form field data = Base64 of a JSON array of show/click rows. */
    static Object ctr(Req r) {
        JSONArray rows;
        try {
            rows = JSON.parseArray(new String(Base64.getMimeDecoder().decode(r.p("data", "")), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return Reply.error(400, 40001, "data must be Base64 of a JSON array");
        }
        s().record("ctr", r).put("rows", rows);
        for (Object row : rows) {
            JSONObject j = (JSONObject) row;
            String key = "ctr:" + j.getString("event") + ":" + j.getString("relate_type") + ":" + j.getString("relate_id");
            s().counters.put(key, s().counters.containsKey(key) ? s().counters.get(key) + 1 : 1);
        }
        JSONObject o = Store.ok();
        o.put("count", rows == null ? 0 : rows.size());
        return o;
    }

    // ---- pay -----------------------------------------------------------------------------------

    static JSONObject order(JSONObject ord) {
        JSONObject data = new JSONObject();
        data.put("trans_id", ord.getString("trans_id"));
        data.put("callback_url", "{host}/app/pay/notify");
        data.put("extra", ord.getString("extra"));
        JSONObject o = Store.ok();
        o.put("errmsg", "");
        o.put("data", data);
        return o;
    }

    static Object settle(Req r) {
        if (r.p("product_id") == null || r.p("sign") == null) {
            return Reply.error(400, 40001, "product_id and sign are required");
        }
        JSONObject ord = new JSONObject();
        ord.put("trans_id", "T" + (s().orders.size() + 1));
        ord.put("product_id", r.p("product_id"));
        ord.put("extra", r.p("extra", ""));
        ord.put("status", "unpaid");
        s().orders.put(ord.getString("trans_id"), ord);
        s().record("pay_settle", r);
        return order(ord);
    }

    /** An order turns paid only when a purchase (ad_inapp_data) is posted for it. */
    static Object payNotify(Req r) {
        s().record("pay_notify", r);
        String trans = r.p("trans_id", "");
        JSONObject ord = s().orders.get(trans);
        String purchase = r.p("ad_inapp_data", "");
        if (purchase.isEmpty()) {
            JSONObject o = new JSONObject();
            o.put("errno", 40200);
            o.put("errmsg", "unpaid");
            return o;
        }
        if (ord == null) {
            if (!"-1".equals(trans)) {
                return Reply.error(404, 404, "No such order");
            }
            ord = new JSONObject();
            ord.put("trans_id", "T" + (s().orders.size() + 1));
            ord.put("extra", r.p("user_id", ""));
            s().orders.put(ord.getString("trans_id"), ord);
        }
        ord.put("status", "paid");
        ord.put("purchase", purchase);
        ord.put("user_id", r.p("user_id", ""));
        return order(ord);
    }

    // ---- uploads and packages -----------------------------------------------------------------

    static JSONObject storeUpload(byte[] data, String type, String filename) {
        String id = String.valueOf(s().nextUpload++);
        s().uploads.put(id, data);
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.') + 1) : "jpg";
        s().uploadTypes.put(id, type != null ? type : "image/" + ext);
        s().uploadTypes.put(id + ".ext", ext.replaceAll("\\W", ""));
        return attachment(id);
    }

    static JSONObject attachment(String id) {
        byte[] d = s().uploads.get(id);
        int[] size = imageSize(d);
        String url = "{host}/upload/" + id + "." + s().uploadTypes.get(id + ".ext");
        JSONObject a = new JSONObject();
        a.put("image_id", id);
        a.put("url", url);
        a.put("thumb", url);
        a.put("large", url);
        a.put("width", size[0]);
        a.put("height", size[1]);
        return a;
    }

    /** Width and height of a PNG, GIF or JPEG, or zeros. */
    static int[] imageSize(byte[] d) {
        if (d.length > 24 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return new int[]{int32(d, 16), int32(d, 20)};
        }
        if (d.length > 10 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return new int[]{(d[6] & 0xFF) | (d[7] & 0xFF) << 8, (d[8] & 0xFF) | (d[9] & 0xFF) << 8};
        }
        for (int i = 2; d.length > 4 && (d[0] & 0xFF) == 0xFF && i + 9 < d.length; ) {
            int marker = d[i + 1] & 0xFF;
            int len = (d[i + 2] & 0xFF) << 8 | (d[i + 3] & 0xFF);
            if (marker >= 0xC0 && marker <= 0xC3) {
                return new int[]{(d[i + 7] & 0xFF) << 8 | (d[i + 8] & 0xFF), (d[i + 5] & 0xFF) << 8 | (d[i + 6] & 0xFF)};
            }
            i += 2 + len;
        }
        return new int[]{0, 0};
    }

    private static int int32(byte[] d, int i) {
        return (d[i] & 0xFF) << 24 | (d[i + 1] & 0xFF) << 16 | (d[i + 2] & 0xFF) << 8 | (d[i + 3] & 0xFF);
    }

    static Object upImage(Req r) {
        if (r.files.isEmpty()) {
            return Reply.error(400, 40001, "No picture");
        }
        JSONArray data = new JSONArray();
        for (Req.Part p : r.files.values()) {
            data.add(storeUpload(p.data, p.type, p.filename));
        }
        JSONObject o = Store.ok();
        o.put("errMesg", "");
        o.put("data", data);
        return o;
    }

    static Object upload(Req r) {
        byte[] d = s().uploads.get(r.g(1));
        return d == null ? null : Reply.bytes(s().uploadTypes.get(r.g(1)), d);
    }

    static Object upLog(Req r) {
        Req.Part log = r.files.get("debug_log");
        if (log == null) {
            return Reply.error(400, 40001, "No debug_log");
        }
        s().record("debug_log", r).put("upload", storeUpload(log.data, "text/plain", "log.txt").getString("image_id"));
        return NewsApi.one("success", true);
    }

    /** A new release: its posted fields replace those of the version that /upgrade answers. */
    static Object publishUpgrade(Req r) {
        JSONObject upgrade = s().seed.getJSONObject("upgrade");
        upgrade.putAll(r.params);
        return upgrade;
    }

    /** Article templates: version.json plus one folder with an html page per template. */
    static Object templates(Req r) {
        JSONObject t = s().seed.getJSONObject("templates");
        Map<String, byte[]> entries = new LinkedHashMap<>();
        JSONArray files = new JSONArray();
        for (Map.Entry<String, Object> e : t.getJSONObject("folders").entrySet()) {
            String name = e.getKey() + "/index.html";
            files.add(name);
            entries.put(name, String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject version = new JSONObject();
        version.put("version", t.getString("version"));
        version.put("files", files);
        entries.put("version.json", version.toJSONString().getBytes(StandardCharsets.UTF_8));
        return Reply.bytes("application/zip", Media.zip(entries));
    }

    /** An emoji package: info.json ([{filename, alias, name}]) and one picture per emoji. */
    static Object emojiPackage(Req r) {
        for (Object o : s().seed.getJSONArray("emoji_packages")) {
            JSONObject p = (JSONObject) o;
            if (p.getLongValue("id") != r.gl(1)) {
                continue;
            }
            Map<String, byte[]> entries = new LinkedHashMap<>();
            JSONArray info = new JSONArray();
            for (Object e : p.getJSONArray("emojis")) {
                String name = String.valueOf(e);
                JSONObject i = new JSONObject();
                i.put("filename", name + ".png");
                i.put("alias", "[" + name + "]");
                i.put("name", name);
                info.add(i);
                entries.put(name + ".png", Media.png("emoji-" + name, 64, 64));
            }
            entries.put("info.json", info.toJSONString().getBytes(StandardCharsets.UTF_8));
            return Reply.bytes("application/zip", Media.zip(entries));
        }
        return null;
    }

    /** Word-for-word translation through the seed glossary; unknown words stay as they are. */
    static Object translate(Req r) {
        String q = r.p("q", "");
        JSONObject glossary = s().seed.getJSONObject("glossary").getJSONObject(r.p("target", "en"));
        StringBuilder out = new StringBuilder();
        for (String word : q.split("(?<=\\s)|(?=\\s)")) {
            String t = glossary == null ? null : glossary.getString(word.toLowerCase());
            out.append(t != null ? t : word);
        }
        JSONObject tr = new JSONObject();
        tr.put("translatedText", out.toString());
        tr.put("detectedSourceLanguage", "auto");
        JSONArray list = new JSONArray();
        list.add(tr);
        return NewsApi.one("data", NewsApi.one("translations", list));
    }
}
