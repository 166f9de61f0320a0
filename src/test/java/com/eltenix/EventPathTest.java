package com.eltenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.eltenix.core.ElteNix;
import com.eltenix.core.event.params.EventParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK's event path: after init the app's events are batched and posted to the worker that the
 * balancer names, both served here by a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventPathTest {

    private HttpServer server;
    private final List<String> batches = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void customEventReachesWorkerInBatch() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/web", exchange -> reply(exchange, "{\"result\":1,\"worker\":\"" + base + "/w\",\"countForRequest\":10,\"timeForRequest\":120}"));
        server.createContext("/w/core", exchange -> {
            batches.add(read(new GZIPInputStream(exchange.getRequestBody())));
            reply(exchange, "{}");
        });
        server.start();
        System.setProperty("eltenix.balancer", base + "/web");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);

        ElteNix.init(app, "app-key", "secret-key");
        EventParams params = new EventParams();
        params.putInt("amount", 100);
        ElteNix.customEvent("deal_opened", params);
        ElteNix.flush();

        for (int i = 0; i < 1000 && !sent("deal_opened"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(batches.toString(), sent("\"name\":\"deal_opened\""));
        assertTrue(batches.toString(), sent("\"double\":{\"amount\":100}"));
    }

    private boolean sent(String text) {
        for (String batch : batches) {
            if (batch.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
