// Server stand-in for billing: the cashier pages and recurring payments; nothing is paid unless a test approves it.
package com.solritra.stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import static com.solritra.stubserver.StubServer.now;
import static com.solritra.stubserver.StubServer.obj;
import static com.solritra.stubserver.StubServer.str;
import static com.solritra.stubserver.StubServer.trim;

/** Amounts typed in the forms are in currency units; the server keeps cents. */
class Cashier {
    private final StubServer server;
    private final Map<String, Object[]> recurring = new HashMap<>();

    Cashier(StubServer server) {
        this.server = server;
    }

    /** Pages under /api/cashier/: payment and payout (GET the form, POST it), confirm (a recurring payment) and success. */
    MockResponse page(String method, String page, HttpUrl url, HttpUrl form) {
        if (method.equals("GET") && page.equals("success")) {
            return html(200, "Payment completed", "<p>" + escape(url.queryParameter("amount")) + "</p>");
        }
        if (method.equals("POST") && page.equals("confirm")) {
            Object[] payment = recurring.remove(trim(form.queryParameter("request")));
            if (payment == null) return html(404, "Payment not found", "");
            StubServer.User user = (StubServer.User) payment[0];
            if (!user.approvePayments) return declined();
            deposit(user, (Long) payment[1], null);
            return html(200, "Payment completed", "");
        }
        if (!page.equals("payment") && !page.equals("payout")) return html(404, "Not found", "");
        boolean deposit = page.equals("payment");
        String token = method.equals("GET") ? url.queryParameter("authtoken") : form.queryParameter("authtoken");
        StubServer.User user = server.tokens.get(token);
        if (user == null) return html(401, "Please sign in again", "");
        if (method.equals("GET")) {
            return html(200, deposit ? "Deposit" : "Withdrawal", "<form method=\"post\" action=\"/api/cashier/" + page + "\">"
                    + "<input type=\"hidden\" name=\"authtoken\" value=\"" + escape(token) + "\">"
                    + "<input name=\"amount\" placeholder=\"Amount\">"
                    + (deposit ? "<input name=\"card\" placeholder=\"Card number\">" : "")
                    + "<button type=\"submit\">" + (deposit ? "Pay" : "Withdraw") + "</button></form>");
        }
        long amount = cents(form.queryParameter("amount"));
        if (amount <= 0) return html(422, "Enter an amount", "");
        if (!deposit && amount > user.balance) return html(422, "Not enough money", "");
        if (!user.approvePayments) return declined();
        if (!deposit) {
            server.credit(user, false, -amount);
            server.push(user, "base", "payment", obj("status", "requested", "amount", amount, "first", false, "reason", "withdrawal"));
            server.pushBalance(user);
            return html(200, "Withdrawal requested", "");
        }
        String card = trim(form.queryParameter("card")).replaceAll("\\D", "");
        deposit(user, amount, card.length() >= 4 ? card.substring(card.length() - 4) : null);
        return new MockResponse().setResponseCode(302).setHeader("Location", "/api/cashier/success?amount=" + amount);
    }

    /** POST recurring_payment: a payment from a saved purse, confirmed by posting its request to the returned url. */
    JsonObject recurring(StubServer.User user, JsonObject in) {
        boolean known = false;
        for (JsonObject purse : user.purses) known |= str(purse, "purse_id").equals(str(in, "purse_id"));
        if (!known) throw server.fail(422, "purse_id", "purse_not_found");
        long amount = cents(str(in, "amount"));
        if (amount <= 0) throw server.fail(422, "amount", "amount_invalid");
        String request = server.token();
        recurring.put(request, new Object[]{user, amount});
        return obj("url", server.url() + "/api/cashier/confirm", "request_params", obj("request", request), "modal_type", "iframe");
    }

    /**
     * A deposit that went through: the welcome coupon, while valid, adds its bonus to a large enough
     * deposit; the card paid with becomes a purse for recurring payments.
     */
    void deposit(StubServer.User user, long amount, String cardEnd) {
        long bonus = 0;
        JsonObject coupon = user.welcome_coupon;
        if (coupon != null && coupon.get("valid_to").getAsLong() > now() / 1000) {
            JsonObject point = coupon.getAsJsonArray("points").get(0).getAsJsonObject();
            if (amount >= point.get("amount").getAsLong()) {
                bonus = amount * point.get("bonus").getAsLong() / 100;
                user.welcome_coupon = null;
                user.coupons.removeIf(c -> str(c, "type").equals("bonus"));
                server.push(user, "base", "coupons", obj("coupons", user.coupons));
            }
        }
        boolean first = !user.deposited;
        user.deposited = true;
        user.status_group = "standard";
        user.bonus += bonus;
        server.credit(user, false, amount + bonus);
        if (cardEnd != null) user.purses.add(obj("purse_id", user.purses.size() + 1, "display_purse", "**** " + cardEnd));
        server.push(user, "base", "payment", obj("status", "success", "amount", amount, "bonus_amount", bonus, "first", first, "reason", "deposit"));
        server.pushBalance(user);
        server.push(user, "base", "profile_changed", server.profile(user));
    }

    /** Nothing was paid, so no payment event follows. */
    private static MockResponse declined() {
        return html(200, "Payment declined", "");
    }

    private static long cents(String amount) {
        try {
            return new BigDecimal(trim(amount)).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static MockResponse html(int status, String title, String body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1>" + body + "</body></html>");
    }

    private static String escape(String value) {
        return trim(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
