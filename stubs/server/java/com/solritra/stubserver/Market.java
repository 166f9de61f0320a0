// Server stand-in: the assets, their quotes (a random walk generated as the server runs) and the quotes socket.
package com.solritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static com.solritra.stubserver.StubServer.obj;

class Market {
    static final long TICK = 500;
    private static final long QUARTER = TimeUnit.MINUTES.toMillis(15);
    private static final long KEPT = TimeUnit.HOURS.toMillis(3);

    private final StubServer server;
    private final Map<String, JsonObject> assets = new LinkedHashMap<>();
    private final Map<String, Walk> walks = new LinkedHashMap<>();
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final Random random = new Random();

    static final class Quote {
        final long at;
        final double rate, bid, ask;

        Quote(long at, double rate, double bid, double ask) {
            this.at = at;
            this.rate = rate;
            this.bid = bid;
            this.ask = ask;
        }
    }

    /** One asset's quotes; the data file's "quote" part sets where it starts and how it moves. */
    private final class Walk {
        final String ric;
        final int precision;
        final double spread, volatility;
        final ArrayDeque<Quote> quotes = new ArrayDeque<>();
        Double pinned;

        Walk(String ric, JsonObject quote, long now) {
            this.ric = ric;
            precision = quote.get("precision").getAsInt();
            spread = quote.get("spread").getAsDouble();
            volatility = quote.get("volatility").getAsDouble();
            add(now - QUARTER, quote.get("rate").getAsDouble());
            for (long at = now - QUARTER + TICK; at <= now; at += TICK) step(at);
        }

        void step(long at) {
            double last = quotes.getLast().rate;
            add(at, pinned != null ? pinned : last * (1 + volatility * random.nextGaussian()));
            while (quotes.getFirst().at < at - KEPT) quotes.removeFirst();
        }

        void add(long at, double rate) {
            double scale = Math.pow(10, precision);
            double half = spread / 2;
            quotes.addLast(new Quote(at, Math.round(rate * scale) / scale,
                    Math.round((rate - half) * scale) / scale, Math.round((rate + half) * scale) / scale));
        }

        JsonObject json(Quote q) {
            return obj("ric", ric, "rate", q.rate, "bid", q.bid, "ask", q.ask,
                    "created_at", StubServer.RB_EXT_DATE.format(Instant.ofEpochMilli(q.at)), "precision", precision);
        }
    }

    Market(StubServer server, JsonArray data, long now) {
        this.server = server;
        for (JsonElement e : data) {
            JsonObject asset = e.getAsJsonObject();
            String ric = asset.get("ric").getAsString();
            walks.put(ric, new Walk(ric, asset.remove("quote").getAsJsonObject(), now));
            assets.put(ric, asset);
        }
    }

    boolean held;

    /** A new quote for every asset, pushed to the subscribers of its ric. */
    void tick(long now) {
        if (held) return;
        for (Walk walk : walks.values()) walk.step(now);
        for (Subscriber subscriber : subscribers) {
            JsonArray quotes = new JsonArray();
            for (String ric : subscriber.rics) quotes.add(walks.get(ric).json(walks.get(ric).quotes.getLast()));
            if (quotes.size() > 0) subscriber.sendQuotes(quotes);
        }
    }

    JsonObject asset(String ric) {
        return ric == null ? null : assets.get(ric);
    }

    JsonArray assets() {
        JsonArray list = new JsonArray();
        for (JsonObject asset : assets.values()) list.add(asset);
        return list;
    }

    Quote last(String ric) {
        return walks.get(ric).quotes.getLast();
    }

    /** The quote in force at a time: the last one at or before it. */
    Quote at(String ric, long time) {
        ArrayDeque<Quote> quotes = walks.get(ric).quotes;
        for (Iterator<Quote> i = quotes.descendingIterator(); i.hasNext(); ) {
            Quote q = i.next();
            if (q.at <= time) return q;
        }
        return quotes.getFirst();
    }

    /** A pinned rate is the last quote at once. */
    void pin(String ric, Double rate) {
        walks.get(ric).pinned = rate;
        if (rate != null) walks.get(ric).add(StubServer.now(), rate);
    }

    /** Whether the asset trades now as option or cfd (part), by its UTC schedule. */
    boolean open(JsonObject asset, JsonObject part, long now) {
        ZonedDateTime time = Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC);
        String day = time.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
        String hm = String.format(Locale.ENGLISH, "%02d:%02d", time.getHour(), time.getMinute());
        JsonArray spans = part.getAsJsonObject("schedule").getAsJsonArray(day);
        if (!asset.get("active").getAsBoolean() || spans == null) return false;
        for (JsonElement span : spans) {
            JsonArray s = span.getAsJsonArray();
            if (hm.compareTo(s.get(0).getAsString()) >= 0 && hm.compareTo(s.get(1).getAsString()) <= 0) return true;
        }
        return false;
    }

    /** The quarter hour that ends at the given time, one quote a second: {ric: [quote...]}. */
    JsonObject quarter(String ric, String quarter) {
        Walk walk = ric == null ? null : walks.get(ric);
        if (walk == null) throw server.fail(404, "asset", "asset_not_found");
        long start;
        try {
            start = LocalDateTime.parse(quarter).toInstant(ZoneOffset.UTC).toEpochMilli() / QUARTER * QUARTER - QUARTER;
        } catch (RuntimeException e) {
            throw server.fail(422, "quarter", "invalid");
        }
        List<Quote> seconds = new ArrayList<>();
        for (Quote q : walk.quotes) {
            if (q.at < start || q.at >= start + QUARTER) continue;
            if (!seconds.isEmpty() && seconds.get(seconds.size() - 1).at / 1000 == q.at / 1000) seconds.remove(seconds.size() - 1);
            seconds.add(q);
        }
        JsonArray list = new JsonArray();
        for (Quote q : seconds) list.add(walk.json(q));
        return obj(ric, list);
    }

    void close() {
        for (Subscriber subscriber : subscribers) subscriber.socket.close(1000, null);
    }

    /** One connection of the quotes socket: "subscribe:<ric>", "unsubscribe:<ric>" and pings. */
    final class Subscriber extends WebSocketListener {
        final Set<String> rics = new LinkedHashSet<>();
        WebSocket socket;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            subscribers.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (server) {
                server.useDefaultLocale();
                if (text.startsWith("subscribe:")) {
                    String ric = text.substring(10);
                    if (!walks.containsKey(ric)) {
                        JsonArray errors = new JsonArray();
                        errors.add(server.error("ric", "asset_not_found"));
                        socket.send(obj("success", false, "errors", errors).toString());
                        return;
                    }
                    rics.add(ric);
                    JsonArray data = new JsonArray();
                    data.add(obj("action", "subscribe", "field", ric));
                    socket.send(obj("success", true, "data", data).toString());
                    JsonArray quotes = new JsonArray();
                    quotes.add(walks.get(ric).json(last(ric)));
                    sendQuotes(quotes);
                } else if (text.startsWith("unsubscribe:")) {
                    rics.remove(text.substring(12));
                }
            }
        }

        void sendQuotes(JsonArray quotes) {
            JsonArray data = new JsonArray();
            data.add(obj("action", "assets", "assets", quotes));
            socket.send(obj("success", true, "data", data).toString());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            subscribers.remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            subscribers.remove(this);
        }
    }
}
