// Server stand-in: binary and CFD deals, their settlement against the quotes, history and majority opinion.
package com.solritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import static com.solritra.stubserver.StubServer.now;
import static com.solritra.stubserver.StubServer.obj;
import static com.solritra.stubserver.StubServer.str;

class Trading {
    private static final long LONGEST_EXPIRY = TimeUnit.DAYS.toMillis(1);

    private final StubServer server;
    private final List<Deal> deals = new ArrayList<>();
    private long nextId = 1;

    private static final class Deal {
        long id;
        boolean cfd, free;
        StubServer.User user;
        String ric, name, uuid, trend, type, option, status = "open";
        long amount, createdAt, expireAt, closedAt, win, revenue;
        int rate, leverage;
        double open, openBid, openAsk, close, closeBid, closeAsk;

        boolean demo() {
            return type.equals("demo");
        }

        boolean isOpen() {
            return status.equals("open");
        }

        /** What the binary option pays when won: the amount and the rate on top of it. */
        long payment() {
            return amount * (100 + rate) / 100;
        }
    }

    Trading(StubServer server) {
        this.server = server;
    }

    JsonObject createBinary(StubServer.User user, JsonObject p) {
        JsonObject asset = server.market.asset(str(p, "ric"));
        if (asset == null || !asset.has("option") || !asset.get("option").isJsonObject()) throw server.fail(422, "ric", "asset_not_found");
        JsonObject option = asset.getAsJsonObject("option");
        Deal deal = newDeal(user, asset, p);
        deal.option = oneOf(str(p, "option_type"), "option_type", "binary", "turbo");
        long now = now();
        if (!server.market.open(asset, option, now)) throw server.fail(422, "ric", "asset_closed");
        if (deal.demo() && !option.get("enabled_for_demo").getAsBoolean()) throw server.fail(422, "deal_type", "demo_disabled");
        deal.rate = option.get("payment_rate_" + deal.option).getAsInt();
        if (deal.rate == 0) throw server.fail(422, "option_type", "option_disabled");
        deal.expireAt = number(p, "expire_at") / 1000 * 1000;
        if (deal.expireAt <= now || deal.expireAt > now + LONGEST_EXPIRY) throw server.fail(422, "expire_at", "expiration_invalid");
        checkAmount(deal, "binary_option");
        JsonObject free = user.free_deals;
        deal.free = !deal.demo() && free != null && free.get("left").getAsLong() > 0 && free.get("amount").getAsLong() == deal.amount;
        if (!deal.free) checkBalance(deal);
        deal.open = server.market.last(deal.ric).rate;
        deals.add(deal);
        server.push(user, "base", "deal_created", json(deal));
        if (deal.free) {
            useFreeDeal(user);
        } else {
            server.credit(user, deal.demo(), -deal.amount);
            server.pushBalance(user);
        }
        server.push(null, "base", "majority_opinion", majority(deal.ric));
        return obj("id", deal.id);
    }

    JsonObject createCfd(StubServer.User user, JsonObject p) {
        JsonObject asset = server.market.asset(str(p, "ric"));
        if (asset == null || !asset.has("cfd") || !asset.get("cfd").isJsonObject()) throw server.fail(422, "ric", "asset_not_found");
        JsonObject cfd = asset.getAsJsonObject("cfd");
        Deal deal = newDeal(user, asset, p);
        deal.cfd = true;
        if (!server.market.open(asset, cfd, now())) throw server.fail(422, "ric", "asset_closed");
        if (deal.demo() && !cfd.get("enabled_for_demo").getAsBoolean()) throw server.fail(422, "deal_type", "demo_disabled");
        deal.leverage = (int) number(p, "leverage");
        boolean offered = false;
        for (JsonElement multiplier : cfd.getAsJsonArray("multipliers")) offered |= multiplier.getAsInt() == deal.leverage;
        if (!offered) throw server.fail(422, "leverage", "leverage_invalid");
        checkAmount(deal, "cfd");
        checkBalance(deal);
        Market.Quote quote = server.market.last(deal.ric);
        deal.uuid = UUID.randomUUID().toString();
        deal.openBid = quote.bid;
        deal.openAsk = quote.ask;
        deals.add(deal);
        server.credit(user, deal.demo(), -deal.amount);
        server.push(user, "cfd", "opened", json(deal));
        server.pushBalance(user);
        return obj("uuid", deal.uuid);
    }

    JsonObject close(StubServer.User user, String uuid) {
        for (Deal deal : deals) {
            if (deal.cfd && deal.isOpen() && deal.user == user && deal.uuid.equals(uuid)) {
                closeCfd(deal);
                server.pushBalance(user);
                return new JsonObject();
            }
        }
        throw server.fail(422, "uuid", "deal_not_found");
    }

    JsonObject closeAll(StubServer.User user, String ric, String type) {
        boolean closed = false;
        for (Deal deal : deals) {
            if (deal.cfd && deal.isOpen() && deal.user == user && deal.ric.equals(ric) && deal.type.equals(type)) {
                closeCfd(deal);
                closed = true;
            }
        }
        if (closed) server.pushBalance(user);
        return new JsonObject();
    }

    private void closeCfd(Deal deal) {
        Market.Quote quote = server.market.last(deal.ric);
        deal.closeBid = quote.bid;
        deal.closeAsk = quote.ask;
        deal.revenue = revenue(deal, quote);
        deal.status = deal.revenue > 0 ? "won" : deal.revenue < 0 ? "lost" : "tie";
        deal.closedAt = now();
        server.credit(deal.user, deal.demo(), deal.amount + deal.revenue);
        server.push(deal.user, "cfd", "closed", json(deal));
    }

    /** The profit of a CFD deal at a quote, closed at the other side: a call gains as the bid rises over the open ask, a put as the ask falls under the open bid; the loss is at most the amount. */
    private static long revenue(Deal deal, Market.Quote quote) {
        double change = deal.trend.equals("call") ? quote.bid / deal.openAsk - 1 : 1 - quote.ask / deal.openBid;
        return Math.max(-deal.amount, (long) Math.floor(deal.amount * deal.leverage * change));
    }

    void settleDue(long now) {
        List<Deal> due = new ArrayList<>();
        for (Deal deal : deals) {
            if (!deal.cfd && deal.isOpen() && deal.expireAt <= now) due.add(deal);
        }
        if (!due.isEmpty()) settle(due, false);
    }

    void settleAll() {
        List<Deal> open = new ArrayList<>();
        for (Deal deal : deals) {
            if (!deal.cfd && deal.isOpen()) open.add(deal);
        }
        settle(open, true);
    }

    /**
     * Deals of one ric and expiry close in one batch at the quote of their expiry (or the current
     * one, now): won pays the payment, tie returns the amount; a free deal pays only the profit.
     */
    private void settle(List<Deal> due, boolean now) {
        Map<String, List<Deal>> batches = new LinkedHashMap<>();
        for (Deal deal : due) batches.computeIfAbsent(deal.ric + " " + deal.expireAt, k -> new ArrayList<>()).add(deal);
        Set<StubServer.User> owners = new LinkedHashSet<>();
        Set<String> rics = new LinkedHashSet<>();
        for (List<Deal> batch : batches.values()) {
            Deal first = batch.get(0);
            double end = (now ? server.market.last(first.ric) : server.market.at(first.ric, first.expireAt)).rate;
            Set<StubServer.User> batchOwners = new LinkedHashSet<>();
            for (Deal deal : batch) {
                int result = Double.compare(end, deal.open) * (deal.trend.equals("call") ? 1 : -1);
                deal.status = result > 0 ? "won" : result < 0 ? "lost" : "tie";
                deal.win = result > 0 ? deal.payment() : result == 0 ? deal.amount : 0;
                deal.close = end;
                deal.closedAt = deal.expireAt;
                long credit = deal.free ? Math.max(0, deal.win - deal.amount) : deal.win;
                if (credit > 0) server.credit(deal.user, deal.demo(), credit);
                batchOwners.add(deal.user);
            }
            JsonObject closed = obj("ric", first.ric, "finished_at", StubServer.iso(first.expireAt), "end_rate", end);
            for (StubServer.User user : batchOwners) server.push(user, "base", "close_deal_batch", closed);
            owners.addAll(batchOwners);
            rics.add(first.ric);
        }
        for (StubServer.User user : owners) server.pushBalance(user);
        for (String ric : rics) server.push(null, "base", "majority_opinion", majority(ric));
    }

    /** The share of calls and puts among the open binary deals of an asset (50/50 when there are none). */
    JsonObject majority(String ric) {
        int calls = 0, puts = 0;
        for (Deal deal : deals) {
            if (!deal.cfd && deal.isOpen() && deal.ric.equals(ric)) {
                if (deal.trend.equals("call")) calls++;
                else puts++;
            }
        }
        int call = calls + puts == 0 ? 50 : Math.round(100f * calls / (calls + puts));
        return obj("asset", ric, "call", call, "put", 100 - call);
    }

    Set<String> openRics() {
        Set<String> rics = new LinkedHashSet<>();
        for (Deal deal : deals) {
            if (!deal.cfd && deal.isOpen()) rics.add(deal.ric);
        }
        return rics;
    }

    /** Newest first; batch_key is the id of a page's last deal, and the page after the last one is empty. */
    JsonObject history(StubServer.User user, boolean cfd, HttpUrl url) {
        boolean active = oneOf(url.queryParameter("status"), "status", "active", "completed").equals("active");
        String type = oneOf(url.queryParameter("type"), "type", "demo", "real");
        String ric = url.queryParameter("ric");
        int limit = 20;
        long before = Long.MAX_VALUE;
        try {
            if (url.queryParameter("limit") != null) limit = Math.max(1, Math.min(100, Integer.parseInt(url.queryParameter("limit"))));
            if (url.queryParameter("batch_key") != null) before = Long.parseLong(url.queryParameter("batch_key"));
        } catch (NumberFormatException e) {
            throw server.fail(422, "batch_key", "invalid");
        }
        JsonArray page = new JsonArray();
        long last = 0;
        for (int i = deals.size() - 1; i >= 0 && page.size() < limit; i--) {
            Deal deal = deals.get(i);
            if (deal.user == user && deal.cfd == cfd && deal.id < before && deal.type.equals(type)
                    && (ric == null || ric.equals(deal.ric)) && deal.isOpen() == active) {
                page.add(json(deal));
                last = deal.id;
            }
        }
        return obj(cfd ? "cfd_deals" : "binary_option_deals", page, "batch_key", page.size() > 0 ? String.valueOf(last) : null);
    }

    private Deal newDeal(StubServer.User user, JsonObject asset, JsonObject p) {
        Deal deal = new Deal();
        deal.id = nextId++;
        deal.user = user;
        deal.ric = asset.get("ric").getAsString();
        deal.name = asset.get("name").getAsString();
        deal.trend = oneOf(str(p, "trend"), "trend", "call", "put");
        deal.type = oneOf(str(p, "deal_type"), "deal_type", "demo", "real");
        deal.amount = number(p, "amount");
        deal.createdAt = now();
        return deal;
    }

    private void checkAmount(Deal deal, String tool) {
        JsonObject limits = server.currency(deal.user.currency).getAsJsonObject("limits").getAsJsonObject(tool);
        if (deal.amount < limits.get("min").getAsLong()) throw server.fail(422, "amount", "amount_min");
        if (deal.amount > limits.get("max").getAsLong()) throw server.fail(422, "amount", "amount_max");
    }

    private void checkBalance(Deal deal) {
        if (deal.amount > (deal.demo() ? deal.user.demo_balance : deal.user.balance)) throw server.fail(422, "amount", "not_enough_money");
    }

    /** A free deal used: fewer left, and once none are left the coupon goes. */
    private void useFreeDeal(StubServer.User user) {
        long left = user.free_deals.get("left").getAsLong() - 1;
        user.free_deals.addProperty("left", left);
        user.free_deals.addProperty("status", left > 0 ? "activated" : "closed");
        server.push(user, "base", "free_deals", user.free_deals);
        if (left == 0) {
            user.coupons.removeIf(c -> str(c, "type").equals("free_deals"));
            server.push(user, "base", "coupons", obj("coupons", user.coupons));
        }
    }

    private JsonObject json(Deal deal) {
        JsonObject o = obj("id", deal.id, "asset_ric", deal.ric, "asset_name", deal.name, "trend", deal.trend,
                "status", deal.status, "deal_type", deal.type, "amount", deal.amount, "created_at", StubServer.iso(deal.createdAt),
                "open_quote_created_at", rbDate(deal.createdAt));
        if (deal.cfd) {
            Market.Quote now = server.market.last(deal.ric);
            return merge(o, obj("uuid", deal.uuid, "name", deal.name, "leverage", deal.leverage, "open_bid", deal.openBid,
                    "open_ask", deal.openAsk, "revenue", deal.isOpen() ? revenue(deal, now) : deal.revenue,
                    "close_bid", deal.isOpen() ? null : deal.closeBid, "close_ask", deal.isOpen() ? null : deal.closeAsk,
                    "closed_at", deal.isOpen() ? null : rbDate(deal.closedAt)));
        }
        return merge(o, obj("option_type", deal.option, "open_rate", deal.open, "payment", String.valueOf(deal.payment()),
                "payment_rate", String.valueOf(deal.rate), "close_quote_created_at", rbDate(deal.expireAt),
                "close_rate", deal.isOpen() ? null : deal.close, "win", deal.isOpen() ? null : deal.win));
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        StubServer.merge(into, from);
        return into;
    }

    private static String rbDate(long millis) {
        return StubServer.RB_DATE.format(Instant.ofEpochMilli(millis));
    }

    private long number(JsonObject p, String key) {
        try {
            return Long.parseLong(str(p, key));
        } catch (NumberFormatException e) {
            throw server.fail(422, key, "invalid");
        }
    }

    private String oneOf(String value, String field, String... allowed) {
        for (String a : allowed) {
            if (a.equals(value)) return a;
        }
        throw server.fail(422, field, "invalid");
    }
}
