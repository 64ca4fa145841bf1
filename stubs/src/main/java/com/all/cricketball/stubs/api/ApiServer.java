/*
 * Stand-in for the app's API servers (every host of config.ApiUrls: api, feed, stat, ctr, pay,
 * sport data, activity, cdn). A small HTTP server on the JDK's com.sun.net.httpserver that does
 * the work on data it keeps in memory, starting from the seed file api/seed.json.
 * Start: java -cp <stubs classes + fastjson> com.all.cricketball.stubs.api.ApiServer [port]
 * (port from the first argument or system property "port", default 18080, bound to 127.0.0.1).
 * Tests call start(port) / stop() in-process; start(0) picks a free port and returns it.
 */
package com.all.cricketball.stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpServer server;
    private static ExecutorService executor;
    static Store store;

    private ApiServer() {
    }

    /** Registers a route; method null matches every method. The regex matches the whole path. */
    static void on(String method, String regex, Handler handler) {
        ROUTES.add(new Route(method, regex, handler));
    }

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getProperty("port", "18080");
        int bound = start(Integer.parseInt(port.trim()));
        System.out.println("API stand-in listening on http://127.0.0.1:" + bound);
    }

    /** Starts the server with fresh data from the seed file and returns the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        stop();
        if (ROUTES.isEmpty()) {
            AppApi.register();
            NewsApi.register();
            MatchApi.register();
            UserApi.register();
        }
        store = new Store();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::serve);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** The parameters of everything posted to the reporting endpoints of one kind, oldest first. */
    public static synchronized List<Map<String, Object>> records(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (store != null) {
            synchronized (store) {
                for (com.alibaba.fastjson.JSONObject rec : store.log) {
                    if (rec.getString("kind").equals(kind)) {
                        out.add(rec.getJSONObject("params"));
                    }
                }
            }
        }
        return out;
    }

    /** A goal for one side ("home" or "away") of a kept match, scored at the match's minute now. */
    public static synchronized void goal(long matchId, String side) {
        synchronized (store) {
            MatchApi.goal(store.matches.get(matchId), side);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        try {
            Req r = new Req(ex);
            reply = route(r);
        } catch (Exception e) {
            reply = Reply.error(500, 500, String.valueOf(e));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue().replace("{host}", base));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        byte[] data = reply.bytes(base);
        boolean empty = data.length == 0 || "HEAD".equals(ex.getRequestMethod()) || reply.status == 304;
        ex.sendResponseHeaders(reply.status, empty ? -1 : data.length);
        if (!empty) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
        }
        ex.close();
    }

    private static Reply route(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : ROUTES) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (route.method != null && !route.method.equals(r.method)
                    && !("HEAD".equals(r.method) && "GET".equals(route.method))) {
                continue;
            }
            r.m = m;
            Object out;
            synchronized (store) {
                out = route.handler.handle(r);
            }
            if (out == null) {
                return Reply.error(404, 404, "Not found");
            }
            if (out instanceof Reply) {
                return (Reply) out;
            }
            if (out instanceof String) {
                return Reply.text((String) out);
            }
            return Reply.json(out);
        }
        return pathKnown ? Reply.error(405, 405, "Method not allowed") : Reply.error(404, 404, "No such endpoint");
    }
}
