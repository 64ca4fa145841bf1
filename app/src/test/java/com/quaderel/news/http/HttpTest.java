/*
 * Sends a real GET through BaseHttpModel to an in-process HttpServer and checks how the answer
 * comes back. A success arrives at onResponse as a parsed ErrorEntity. A failure arrives at
 * onErrorResponse as a VolleyError whose body CommonUtils.parseError can decode. The listener
 * stores whatever arrives in shared fields, and request polls those fields while running the main
 * looper, where the callbacks are expected to run.
 */
package com.quaderel.news.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley2.error.VolleyError;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.util.CommonUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A model request through BaseHttpModel, VolleyHelper and OkHttpStack to a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer server;
    private String base;
    /**
     * Written by the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile String language;
    private Object answer;
    private Thread answeredOn;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            language = exchange.getRequestHeaders().getFirst("Language");
            reply(exchange, 200, "{\"errCode\":0,\"message\":\"fine\"}");
        });
        server.createContext("/fail", exchange -> reply(exchange, 401, "{\"errCode\":40101,\"message\":\"wrong password\"}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The exact byte length is sent as the content length, and closing the body stream ends
        // the exchange.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void request(String path) throws InterruptedException {
        new BaseHttpModel("HttpTest").httpGet(base + path, ErrorEntity.class, new HttpCallbacks.ResponseListener<ErrorEntity>() {
            @Override
            public void onResponse(ErrorEntity response) {
                answer = response;
                answeredOn = Thread.currentThread();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                answer = error;
                answeredOn = Thread.currentThread();
            }

            @Override
            public void onCache(ErrorEntity response) {
            }

            @Override
            public void onNotModify() {
            }
        });
        // Polls for up to 500 rounds of 20 ms, about ten seconds. Each round drains the main
        // looper so a callback posted there can run and set answer. If nothing arrives, answer
        // stays null and the assertions fail.
        for (int i = 0; i < 500 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void parsedModelArrivesOnTheMainLooperWithTheLanguageHeader() throws Exception {
        request("/ok");
        assertEquals("fine", ((ErrorEntity) answer).getMessage());
        // The callback must have run on the main looper's thread, not on a network thread.
        assertSame(Looper.getMainLooper().getThread(), answeredOn);
        assertNotNull(language);
    }

    @Test
    public void errorBodyReachesTheErrorCallbackAsErrorEntity() throws Exception {
        request("/fail");
        // The 401 status routes to onErrorResponse, yet the JSON body is still there for
        // parseError to yield errCode 40101 and its message.
        ErrorEntity error = CommonUtils.parseError((VolleyError) answer);
        assertEquals(40101, error.getErrCode());
        assertEquals("wrong password", error.getMessage());
    }
}
