// Server stand-in: one connection of the phoenix socket, with frames {topic, event, payload, ref}.
package com.solritra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static com.solritra.stubserver.StubServer.obj;
import static com.solritra.stubserver.StubServer.str;

/** A socket opened with an unknown token gets unauthorized and is closed. */
class Phoenix extends WebSocketListener {
    private final StubServer server;
    final StubServer.User user;
    final Set<String> joined = new HashSet<>();
    private WebSocket socket;

    Phoenix(StubServer server, StubServer.User user) {
        this.server = server;
        this.user = user;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        synchronized (server) {
            socket = webSocket;
            server.sockets.add(this);
            // A socket with an unknown token still opens here and gets an unauthorized frame
            // before it closes, unlike Phoenix, where a refused connect answers the upgrade with
            // 403 and no socket opens.
            if (user == null) {
                send("phoenix", "unauthorized", new JsonObject(), JsonNull.INSTANCE);
                close();
            } else {
                send("phoenix", "authorized", server.balances(user), JsonNull.INSTANCE);
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        synchronized (server) {
            server.useDefaultLocale();
            JsonObject frame;
            try {
                frame = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String topic = str(frame, "topic"), event = str(frame, "event");
            JsonElement ref = frame.has("ref") ? frame.get("ref") : JsonNull.INSTANCE;
            JsonObject payload = frame.has("payload") && frame.get("payload").isJsonObject() ? frame.getAsJsonObject("payload") : new JsonObject();
            try {
                JsonObject response = handle(topic, event, payload);
                send(topic, "phx_reply", obj("status", "ok", "response", response), ref);
            } catch (StubServer.Fail fail) {
                send(topic, "phx_reply", obj("status", "error", "response", obj("reasons", fail.errors)), ref);
                return;
            }
            if (event.equals("phx_join") && topic.equals("base")) welcome();
        }
    }

    private JsonObject handle(String topic, String event, JsonObject payload) {
        if (user == null) throw server.fail(401, "base", "unauthorized");
        // A heartbeat here needs a signed-in user, is taken on any topic and answers with the
        // server time, unlike Phoenix, which answers a heartbeat on topic phoenix with an ok reply
        // and an empty payload.
        if (event.equals("heartbeat") || event.equals("ping")) return obj("now", StubServer.iso(StubServer.now()));
        if (event.equals("phx_join")) {
            if (!topic.equals("base") && !topic.equals("cfd")) throw server.fail(422, "topic", "topic_unknown");
            joined.add(topic);
            return new JsonObject();
        }
        if (!joined.contains(topic)) throw server.fail(422, "topic", "topic_unknown");
        switch (topic + " " + event) {
            case "base phx_leave":
            case "cfd phx_leave":
                joined.remove(topic);
                return new JsonObject();
            case "base create_deal": return server.trading.createBinary(user, payload);
            case "cfd create": return server.trading.createCfd(user, payload);
            case "cfd close": return server.trading.close(user, str(payload, "uuid"));
            case "cfd close_all": return server.trading.closeAll(user, str(payload, "ric"), str(payload, "deal_type"));
            default: throw server.fail(404, "event", "unknown_event");
        }
    }

    /** What a freshly joined base channel learns: the time, the opinions, the user's coupons and free deals. */
    private void welcome() {
        send("base", "sync_time", obj("now", StubServer.iso(StubServer.now())), JsonNull.INSTANCE);
        for (String ric : server.trading.openRics()) send("base", "majority_opinion", server.trading.majority(ric), JsonNull.INSTANCE);
        if (!user.coupons.isEmpty()) send("base", "coupons", obj("coupons", user.coupons), JsonNull.INSTANCE);
        if (user.free_deals != null) send("base", "free_deals", user.free_deals, JsonNull.INSTANCE);
    }

    void send(String topic, String event, JsonElement payload, JsonElement ref) {
        if (socket == null) return;
        JsonObject frame = obj("topic", topic, "event", event, "payload", payload);
        frame.add("ref", ref);
        socket.send(frame.toString());
    }

    void close() {
        if (socket != null) socket.close(1000, null);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        server.sockets.remove(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        server.sockets.remove(this);
    }
}
