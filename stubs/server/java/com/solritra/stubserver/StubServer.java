// Server stand-in: the app's server (REST, phoenix and quotes sockets, cashier, static files) on one local port.
package com.solritra.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;

/**
 * Keeps its state in memory. Money is in cents throughout. Tests reach the state and act as the
 * outside world (a Facebook login, a mailbox, a payment, an administrator) through the public methods.
 */
public class StubServer {
    static final Gson GSON = new Gson();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter RB_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter RB_EXT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").withZone(ZoneOffset.UTC);
    private static final Logger WEB_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern NAME = Pattern.compile("[\\p{L} '\\-]{1,50}");
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{7,15}");
    private static final Pattern TRANSLATIONS = Pattern.compile("/(\\w+)/static/translations/errors-messages.json");
    private static final Pattern AVATAR = Pattern.compile("/avatars/(\\d+)-\\d+\\.png");

    final JsonObject config = data("config.json").getAsJsonObject();
    private final JsonObject version = data("app-android3.json").getAsJsonObject();
    private final JsonObject pages = data("pages.json").getAsJsonObject();
    private final JsonArray countries = data("geo.json").getAsJsonArray();
    private final Map<String, JsonObject> messages = new HashMap<>();
    final Market market = new Market(this, data("assets.json").getAsJsonArray(), now());
    final Trading trading = new Trading(this);
    final Cashier cashier = new Cashier(this);
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final List<Phoenix> sockets = new CopyOnWriteArrayList<>();
    private final Map<String, String[]> facebookTokens = new HashMap<>();
    private final Map<String, String> oauthEmails = new HashMap<>();
    private final Map<String, List<String>> mails = new HashMap<>();
    private final List<JsonObject> installs = new ArrayList<>();
    private final List<String[]> pushSubscriptions = new ArrayList<>();
    private final List<String[]> eltenixRequests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final MockWebServer web = new MockWebServer();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "StubServer clock");
        thread.setDaemon(true);
        return thread;
    });
    private String locale = "en";
    private long nextId = 1;
    private int avatarVersion;

    /** The profile the app reads (it needs names, gender and birthday as strings); transient fields stay on the server. */
    static final class User {
        long id;
        String email, first_name, last_name, gender = "", birthday = "", country, country_name, city_name, phone, currency, avatar;
        Long city;
        long balance, demo_balance, balance_version = 1, demo_balance_version = 1, bonus;
        boolean email_verified, docs_verified, password_is_set, receive_news = true, receive_sms, receive_notification = true;
        String status_group = "free";
        JsonObject welcome_coupon, free_deals;
        List<JsonObject> coupons = new ArrayList<>();
        transient String password, activationToken;
        transient byte[] avatarPng;
        transient boolean approvePayments, deposited;
        transient List<JsonObject> purses = new ArrayList<>();
    }

    /** An answer with the error envelope; validation errors are 422. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonArray errors;

        Fail(int status, JsonArray errors) {
            super(null, null, false, false);
            this.status = status;
            this.errors = errors;
        }
    }

    public StubServer() {
        WEB_LOG.setLevel(Level.WARNING);
        for (JsonElement loc : config.getAsJsonObject("locales").getAsJsonArray("available_locales")) {
            messages.put(loc.getAsString(), data("translations/" + loc.getAsString() + ".json").getAsJsonObject());
        }
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StubServer.this.dispatch(request);
            }
        });
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    public void start() throws IOException {
        start(0);
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. Quotes tick and deals settle every 500 ms. */
    public void start(int port) throws IOException {
        web.start(InetAddress.getByName("127.0.0.1"), port);
        clock.scheduleAtFixedRate(() -> {
            synchronized (this) {
                try {
                    market.tick(now());
                    trading.settleDue(now());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, Market.TICK, Market.TICK, TimeUnit.MILLISECONDS);
    }

    /** The value of the app's setting solritra.server. */
    public String url() {
        return "http://127.0.0.1:" + web.getPort();
    }

    public void shutdown() throws IOException {
        clock.shutdownNow();
        for (Phoenix socket : sockets) socket.close();
        market.close();
        web.shutdown();
    }

    // ---- for tests: the server's state and the outside world ----

    /** Signs a user up as the app would (default currency) and returns an auth token. */
    public synchronized String addUser(String email, String password) {
        JsonObject in = obj("email", email, "password", password, "password_confirmation", password, "i_agree", true);
        return signUp(in).get("authtoken").getAsString();
    }

    /** Facebook's side: which user a Facebook access token stands for. */
    public synchronized void registerFacebook(String accessToken, String email, String firstName, String lastName) {
        facebookTokens.put(accessToken, new String[]{email, firstName, lastName});
    }

    /** The mails sent to an address: "activation <token>" or "password <token>". */
    public synchronized List<String> mails(String email) {
        return new ArrayList<>(mails.getOrDefault(email.toLowerCase(), new ArrayList<>()));
    }

    /** The profile as the app gets it, or null. */
    public synchronized JsonObject profile(String email) {
        User user = users.get(email.toLowerCase());
        return user == null ? null : profile(user);
    }

    public synchronized List<JsonObject> installs() {
        return new ArrayList<>(installs);
    }

    /** {email, endpoint} pairs. */
    public synchronized List<String[]> pushSubscriptions() {
        return new ArrayList<>(pushSubscriptions);
    }

    /** {method, path with query, body} of each request to /eltenix/. */
    public synchronized List<String[]> eltenixRequests() {
        return new ArrayList<>(eltenixRequests);
    }

    /** Billing: whether the cashier's forms and recurring payments of this user go through. */
    public synchronized void approvePayments(String email, boolean approve) {
        user(email).approvePayments = approve;
    }

    /** Billing: a deposit made in the cashier goes through; a card number (or null) is kept as a purse. */
    public synchronized void pay(String email, long amount, String card) {
        cashier.deposit(user(email), amount, card == null || card.length() < 4 ? null : card.substring(card.length() - 4));
    }

    /** Sends a socket event to the user's sockets: opened/closed on cfd, (un)authorized on phoenix, the rest on base. */
    public synchronized void push(String email, String event, String payloadJson) {
        String topic = event.equals("opened") || event.equals("closed") ? "cfd"
                : event.endsWith("authorized") ? "phoenix" : "base";
        push(user(email), topic, event, new JsonParser().parse(payloadJson));
    }

    /** What the user does from another device on the socket: create_deal (binary), create or close (CFD), with the app's payload. */
    public synchronized JsonObject deal(String email, String event, String payloadJson) {
        JsonObject payload = new JsonParser().parse(payloadJson).getAsJsonObject();
        switch (event) {
            case "create_deal": return trading.createBinary(user(email), payload);
            case "create": return trading.createCfd(user(email), payload);
            case "close": return trading.close(user(email), str(payload, "uuid"));
            default: throw new IllegalArgumentException(event);
        }
    }

    /** Settles every open binary deal now, against the current quote. */
    public synchronized void settleDeals() {
        trading.settleAll();
    }

    /** Holds an asset's quote at rate; null lets it walk again. */
    public synchronized void setRate(String ric, Double rate) {
        market.pin(ric, rate);
    }

    /** Holds the quotes back while hold is set, as a stalled feed does (the sockets stay open). */
    public synchronized void holdQuotes(boolean hold) {
        market.held = hold;
    }

    /** Merges fields into an asset (e.g. {"option":{"payment_rate_turbo":0}}) and sends asset_updated. */
    public synchronized void updateAsset(String ric, String json) {
        JsonObject asset = market.asset(ric);
        merge(asset, new JsonParser().parse(json).getAsJsonObject());
        push(null, "base", "asset_updated", asset);
    }

    /** Merges fields into a currency (summs, limits, unit) and sends currency_updated to its users. */
    public synchronized void updateCurrency(String iso, String json) {
        JsonObject currency = currency(iso);
        merge(currency, new JsonParser().parse(json).getAsJsonObject());
        for (User user : users.values()) {
            if (user.currency.equals(iso)) push(user, "base", "currency_updated", currency);
        }
    }

    /** Publishes a new build of the app in the version file: its version name, build and lowest build still allowed. */
    public synchronized void publishVersion(String ver, int build, int minBuild) {
        version.addProperty("Ver", ver);
        version.addProperty("Build", build);
        version.addProperty("MinBuild", minBuild);
    }

    /** Support's side: the documents the user sent are verified, and the profile says so. */
    public synchronized void verifyDocuments(String email) {
        User user = user(email);
        user.docs_verified = true;
        push(user, "base", "profile_changed", profile(user));
    }

    /** Revokes the user's tokens; the sockets opened with them get unauthorized. */
    public synchronized void signOutEverywhere(String email) {
        User user = user(email);
        tokens.values().removeIf(u -> u == user);
        push(user, "phoenix", "unauthorized", new JsonObject());
    }

    // ---- HTTP ----

    private synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        byte[] body = request.getBody().readByteArray();
        String loc = url.queryParameter("locale");
        locale = messages.containsKey(loc) ? loc : "en";
        try {
            if (path.startsWith("/api/cashier/") && !path.equals("/api/cashier/recurrable_purses")) {
                return cashier.page(request.getMethod(), path.substring(13), url, form(body));
            }
            if (path.startsWith("/api/")) {
                return rest(request.getMethod() + " " + path.substring(5), url, body, request.getHeader("Content-Type"));
            }
            if (path.startsWith("/socket")) {
                return new MockResponse().withWebSocketUpgrade(new Phoenix(this, tokens.get(url.queryParameter("authtoken"))));
            }
            if (path.startsWith("/quotes")) {
                return new MockResponse().withWebSocketUpgrade(market.new Subscriber());
            }
            if (path.startsWith("/eltenix/")) {
                // The analytics SDK gzips its bodies; its balancer names this server's /eltenix/worker as the worker.
                if (body.length > 1 && body[0] == (byte) 0x1f && body[1] == (byte) 0x8b) body = gunzip(body);
                eltenixRequests.add(new String[]{request.getMethod(), request.getPath(), new String(body, StandardCharsets.UTF_8)});
                if ("get_worker_server_url_v3".equals(url.queryParameter("f"))) {
                    return json(200, obj("result", 1, "worker", url() + "/eltenix/worker", "countForRequest", 10, "timeForRequest", 120));
                }
                return json(200, new JsonObject());
            }
            if (path.equals("/mobile_static/app-android3.json")) {
                return json(200, version);
            }
            Matcher matcher = TRANSLATIONS.matcher(path);
            if (matcher.matches() && messages.containsKey(matcher.group(1))) {
                return json(200, obj("errors", obj("messages", messages.get(matcher.group(1)))));
            }
            matcher = AVATAR.matcher(path);
            if (matcher.matches()) {
                for (User user : users.values()) {
                    if (user.id == Long.parseLong(matcher.group(1)) && user.avatarPng != null) {
                        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(user.avatarPng));
                    }
                }
            }
            throw fail(404, "base", "not_found");
        } catch (Fail fail) {
            return json(fail.status, obj("success", false, "errors", fail.errors));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(500, obj("success", false, "errors", fail(500, "base", "server_error").errors));
        }
    }

    private MockResponse rest(String call, HttpUrl url, byte[] body, String contentType) {
        switch (call) {
            case "POST sign_in": return ok(signIn(in(body)));
            case "POST sign_up": return ok(signUp(in(body)));
            case "GET sign_out":
                auth(url);
                tokens.remove(url.queryParameter("authtoken"));
                return ok(new JsonObject());
            case "GET profile": return ok(profile(auth(url)));
            case "POST profile/edit": return ok(editProfile(auth(url), in(body)));
            case "POST profile/avatar": return ok(uploadAvatar(auth(url), body, contentType));
            case "GET password/remind": return ok(remindPassword(trim(url.queryParameter("email"))));
            case "GET v2/email/resend": {
                User user = auth(url);
                if (user.email_verified) throw fail(422, "email", "already_verified");
                mailActivation(user);
                return ok(new JsonObject());
            }
            case "PUT v2/email": return ok(changeEmail(auth(url), trim(form(body).queryParameter("email"))));
            case "GET email/verify_by_token": return ok(verifyEmail(url.queryParameter("activation_token")));
            case "GET oauth/facebook": return ok(facebook(url.queryParameter("access_token")));
            case "GET reset_demo_balance": {
                User user = auth(url);
                credit(user, true, config.get("demo_balance").getAsLong() - user.demo_balance);
                pushBalance(user);
                return ok(new JsonObject());
            }
            case "GET config": return ok(config(url));
            case "GET locales": return ok(config.get("locales"));
            case "GET time": return ok(obj("time", now() / 1000));
            case "GET countries": {
                JsonArray list = new JsonArray();
                for (JsonElement c : countries) list.add(GSON.toJsonTree(new String[]{str(c, "code"), str(c, "name")}));
                return ok(obj("countries", list));
            }
            case "GET cities": return ok(obj("cities", country(url.queryParameter("country")).get("cities")));
            case "GET v2/assets":
                auth(url);
                return ok(obj("assets", market.assets()));
            case "GET quotes/quarter": return ok(market.quarter(url.queryParameter("asset"), url.queryParameter("quarter")));
            case "GET v2/deals/option": return ok(trading.history(auth(url), false, url));
            case "GET v2/deals/cfd": return ok(trading.history(auth(url), true, url));
            case "POST push_subscriptions/subscribe": {
                User user = auth(url);
                String endpoint = str(in(body), "endpoint");
                if (endpoint.isEmpty()) throw fail(422, "endpoint", "required");
                pushSubscriptions.removeIf(s -> s[1].equals(endpoint));
                pushSubscriptions.add(new String[]{user.email, endpoint});
                return ok(new JsonObject());
            }
            case "POST v2/app/installed": {
                JsonObject install = in(body);
                install.addProperty("device_id", url.queryParameter("device_id"));
                installs.add(install);
                return ok(new JsonObject());
            }
            case "GET cashier/recurrable_purses": return ok(auth(url).purses);
            case "POST recurring_payment": return ok(cashier.recurring(auth(url), in(body)));
            default:
                if (call.startsWith("GET page/") && pages.has(call.substring(9))) {
                    JsonObject page = pages.getAsJsonObject(call.substring(9));
                    return ok(obj("content", page.has(locale) ? page.get(locale) : page.get("en")));
                }
                throw fail(404, "base", "not_found");
        }
    }

    // ---- accounts ----

    private JsonObject signIn(JsonObject in) {
        String email = str(in, "email"), password = str(in, "password");
        JsonArray errors = new JsonArray();
        if (email.isEmpty()) errors.add(error("email", "required"));
        if (password.isEmpty()) errors.add(error("password", "required"));
        check(errors);
        User user = users.get(email.toLowerCase());
        if (user == null || !password.equals(user.password)) throw fail(422, "password", "invalid_credentials");
        return withToken(user);
    }

    private JsonObject signUp(JsonObject in) {
        String email = str(in, "email"), password = str(in, "password"), oauthToken = str(in, "oauth_token");
        String currency = str(in, "currency").isEmpty() ? str(config.get("currencies"), "default") : str(in, "currency");
        JsonArray errors = new JsonArray();
        checkEmail(errors, email, null);
        if (!oauthToken.isEmpty()) {
            if (!oauthEmails.containsKey(oauthToken)) errors.add(error("oauth_token", "token_invalid"));
        } else if (password.isEmpty()) {
            errors.add(error("password", "required"));
        } else if (password.length() < 6) {
            errors.add(error("password", "password_short"));
        } else if (in.has("password_confirmation") && !password.equals(str(in, "password_confirmation"))) {
            errors.add(error("password_confirmation", "password_mismatch"));
        }
        for (String field : new String[]{"first_name", "last_name"}) {
            if (!str(in, field).isEmpty() && !NAME.matcher(str(in, field)).matches()) errors.add(error(field, "name_invalid"));
        }
        if (!str(in, "phone").isEmpty() && !PHONE.matcher(str(in, "phone")).matches()) errors.add(error("phone", "phone_invalid"));
        if (currency(currency) == null) errors.add(error("currency", "currency_invalid"));
        if (!in.has("i_agree") || !in.get("i_agree").getAsBoolean()) errors.add(error("i_agree", "agree_required"));
        check(errors);

        User user = new User();
        user.id = nextId++;
        user.email = email;
        user.first_name = str(in, "first_name");
        user.last_name = str(in, "last_name");
        user.phone = str(in, "phone").isEmpty() ? null : str(in, "phone");
        user.currency = currency;
        user.demo_balance = config.get("demo_balance").getAsLong();
        JsonObject home = find(countries, "code", str(config, "geo"));
        if (home != null) {
            user.country = str(home, "code");
            user.country_name = str(home, "name");
        }
        if (oauthToken.isEmpty()) {
            user.password = password;
            user.password_is_set = true;
        } else {
            user.email_verified = email.equalsIgnoreCase(oauthEmails.remove(oauthToken));
        }
        JsonObject free = config.getAsJsonObject("free_deals");
        if (free != null) {
            user.free_deals = obj("status", "issued", "left", free.get("limit"), "limit", free.get("limit"), "amount", free.get("amount"));
            user.coupons.add(obj("type", "free_deals", "sign", token()));
        }
        JsonObject welcome = config.getAsJsonObject("welcome_coupon");
        if (welcome != null) {
            user.welcome_coupon = obj("code", welcome.get("code"), "points", welcome.get("points"),
                    "valid_to", now() / 1000 + TimeUnit.HOURS.toSeconds(welcome.get("hours").getAsLong()));
            user.coupons.add(obj("type", "bonus", "sign", welcome.get("code")));
        }
        users.put(email.toLowerCase(), user);
        if (!user.email_verified) mailActivation(user);
        return withToken(user);
    }

    private JsonObject editProfile(User user, JsonObject in) {
        String email = str(in, "email");
        JsonArray errors = new JsonArray();
        checkEmail(errors, email, user);
        if (user.email_verified && !email.equalsIgnoreCase(user.email)) errors.add(error("email", "email_locked"));
        for (String field : new String[]{"first_name", "last_name"}) {
            if (str(in, field).isEmpty()) errors.add(error(field, "required"));
            else if (!NAME.matcher(str(in, field)).matches()) errors.add(error(field, "name_invalid"));
        }
        if (!str(in, "phone").isEmpty() && !PHONE.matcher(str(in, "phone")).matches()) errors.add(error("phone", "phone_invalid"));
        JsonObject country = user.country == null ? null : find(countries, "code", user.country);
        if (!str(in, "country").isEmpty()) {
            country = find(countries, "code", str(in, "country"));
            if (country == null) errors.add(error("country", "country_invalid"));
        }
        String cityName = null;
        if (!str(in, "city").isEmpty()) {
            for (JsonElement city : country == null ? new JsonArray() : country.getAsJsonArray("cities")) {
                if (city.getAsJsonArray().get(1).getAsString().equals(str(in, "city"))) cityName = city.getAsJsonArray().get(0).getAsString();
            }
            if (cityName == null) errors.add(error("city", "city_invalid"));
        }
        if (!str(in, "birthday").isEmpty()) {
            try {
                LocalDate birthday = LocalDate.parse(str(in, "birthday"));
                LocalDate today = LocalDate.now(ZoneOffset.UTC);
                if (birthday.isAfter(today.minusYears(18)) || birthday.isBefore(today.minusYears(120))) errors.add(error("birthday", "birthday_invalid"));
            } catch (RuntimeException e) {
                errors.add(error("birthday", "birthday_invalid"));
            }
        }
        check(errors);

        if (!email.equalsIgnoreCase(user.email)) setEmail(user, email);
        user.first_name = str(in, "first_name");
        user.last_name = str(in, "last_name");
        if (in.has("phone")) user.phone = str(in, "phone").isEmpty() ? null : str(in, "phone");
        if (str(in, "gender").equals("male") || str(in, "gender").equals("female")) user.gender = str(in, "gender");
        if (!str(in, "birthday").isEmpty()) user.birthday = str(in, "birthday");
        if (country != null) {
            user.country = str(country, "code");
            user.country_name = str(country, "name");
        }
        user.city = cityName == null ? null : in.get("city").getAsLong();
        user.city_name = cityName;
        if (in.has("receive_news")) user.receive_news = in.get("receive_news").getAsBoolean();
        if (in.has("receive_sms")) user.receive_sms = in.get("receive_sms").getAsBoolean();
        if (in.has("receive_notification")) user.receive_notification = in.get("receive_notification").getAsBoolean();
        push(user, "base", "profile_changed", profile(user));
        return profile(user);
    }

    /** Reads the multipart part "avatar" and serves it back under a new URL. */
    private JsonObject uploadAvatar(User user, byte[] body, String contentType) {
        String boundary = contentType == null ? "" : contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String multipart = new String(body, StandardCharsets.ISO_8859_1);
        int part = multipart.indexOf("name=\"avatar\"");
        int start = part < 0 ? -1 : multipart.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : multipart.indexOf("\r\n--" + boundary, start + 4);
        if (end < 0) throw fail(422, "avatar", "required");
        user.avatarPng = multipart.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        user.avatar = url() + "/avatars/" + user.id + "-" + (++avatarVersion) + ".png";
        push(user, "base", "profile_changed", profile(user));
        return profile(user);
    }

    private JsonObject remindPassword(String email) {
        if (email.isEmpty()) throw fail(422, "email", "required");
        User user = users.get(email.toLowerCase());
        if (user == null) throw fail(422, "email", "not_found");
        mail(user.email, "password " + token());
        return obj("text", text("password_remind_sent").replace("%s", user.email));
    }

    private JsonObject changeEmail(User user, String email) {
        JsonArray errors = new JsonArray();
        checkEmail(errors, email, user);
        if (email.equalsIgnoreCase(user.email)) errors.add(error("email", "email_same"));
        check(errors);
        setEmail(user, email);
        push(user, "base", "profile_changed", profile(user));
        return new JsonObject();
    }

    private JsonObject verifyEmail(String token) {
        for (User user : users.values()) {
            if (token != null && token.equals(user.activationToken)) {
                user.activationToken = null;
                user.email_verified = true;
                push(user, "base", "confirm_email", profile(user));
                return new JsonObject();
            }
        }
        throw fail(404, "activation_token", "token_invalid");
    }

    /** A known email signs in; an unknown one gets an oauth_token for sign-up. */
    private JsonObject facebook(String accessToken) {
        String[] person = facebookTokens.get(accessToken);
        if (person == null) throw fail(401, "access_token", "token_invalid");
        JsonObject answer = obj("email", person[0], "first_name", person[1], "last_name", person[2]);
        User user = users.get(person[0].toLowerCase());
        if (user != null) {
            answer.addProperty("action", "signin");
            answer.addProperty("authtoken", newToken(user));
        } else {
            String oauthToken = token();
            oauthEmails.put(oauthToken, person[0]);
            answer.addProperty("action", "signup");
            answer.addProperty("oauth_token", oauthToken);
        }
        return answer;
    }

    private void checkEmail(JsonArray errors, String email, User self) {
        User owner = users.get(email.toLowerCase());
        if (email.isEmpty()) errors.add(error("email", "required"));
        else if (!EMAIL.matcher(email).matches()) errors.add(error("email", "email_format"));
        else if (owner != null && owner != self) errors.add(error("email", "email_taken"));
    }

    private void setEmail(User user, String email) {
        users.remove(user.email.toLowerCase());
        user.email = email;
        user.email_verified = false;
        users.put(email.toLowerCase(), user);
        mailActivation(user);
    }

    private void mailActivation(User user) {
        user.activationToken = token();
        mail(user.email, "activation " + user.activationToken);
    }

    private void mail(String address, String text) {
        mails.computeIfAbsent(address.toLowerCase(), a -> new ArrayList<>()).add(text);
    }

    private JsonObject config(HttpUrl url) {
        User user = tokens.get(url.queryParameter("authtoken"));
        JsonObject currencies = config.getAsJsonObject("currencies");
        JsonArray list = new JsonArray();
        for (JsonElement c : currencies.getAsJsonArray("list")) {
            JsonObject currency = c.getAsJsonObject();
            list.add(obj("iso", currency.get("iso"), "unit", currency.get("unit"),
                    "summs", currency.getAsJsonObject("summs").get("binary_option"),
                    "limits", currency.getAsJsonObject("limits").get("binary_option")));
        }
        return obj("captcha_sign_in", false, "captcha_sign_up", false, "geo", config.get("geo"),
                "currencies", obj("default", currencies.get("default"), "current", user != null ? user.currency : currencies.get("default"), "list", list),
                "device_id", url.queryParameter("device_id"), "device_type", url.queryParameter("device"),
                "trading_tools", config.get("trading_tools"), "show_tutorial", config.get("show_tutorial"), "authorized", user != null);
    }

    // ---- shared by the parts ----

    User auth(HttpUrl url) {
        User user = tokens.get(url.queryParameter("authtoken"));
        if (user == null) throw fail(401, "authtoken", "unauthorized");
        return user;
    }

    private User user(String email) {
        User user = users.get(email.toLowerCase());
        if (user == null) throw new IllegalArgumentException("no user " + email);
        return user;
    }

    private String newToken(User user) {
        String token = token();
        tokens.put(token, user);
        return token;
    }

    private JsonObject withToken(User user) {
        JsonObject profile = profile(user);
        profile.addProperty("authtoken", newToken(user));
        return profile;
    }

    JsonObject profile(User user) {
        return GSON.toJsonTree(user).getAsJsonObject();
    }

    JsonObject balances(User user) {
        return obj("balance", user.balance, "balance_version", user.balance_version,
                "demo_balance", user.demo_balance, "demo_balance_version", user.demo_balance_version);
    }

    void credit(User user, boolean demo, long amount) {
        if (demo) {
            user.demo_balance += amount;
            user.demo_balance_version++;
        } else {
            user.balance += amount;
            user.balance_version++;
        }
    }

    void pushBalance(User user) {
        push(user, "base", "change_balance", balances(user));
    }

    /** To the user's sockets (all sockets for a null user) that joined the topic. */
    void push(User user, String topic, String event, JsonElement payload) {
        for (Phoenix socket : sockets) {
            if ((user == null || socket.user == user) && (topic.equals("phoenix") || socket.joined.contains(topic))) {
                socket.send(topic, event, payload, JsonNull.INSTANCE);
            }
        }
    }

    JsonObject currency(String iso) {
        return find(config.getAsJsonObject("currencies").getAsJsonArray("list"), "iso", iso);
    }

    private JsonObject country(String code) {
        JsonObject country = find(countries, "code", code);
        if (country == null) throw fail(422, "country", "country_invalid");
        return country;
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    String text(String key) {
        JsonObject table = messages.get(locale);
        return table.has(key) ? table.get(key).getAsString() : key;
    }

    /** A field error: code "invalid" and the rule as validation, which the app translates. */
    JsonObject error(String field, String rule) {
        return obj("field", field, "message", text(rule), "code", "invalid", "validation", rule);
    }

    Fail fail(int status, String field, String key) {
        JsonArray errors = new JsonArray();
        errors.add(status == 422 ? error(field, key) : obj("field", field, "message", text(key), "code", key));
        return new Fail(status, errors);
    }

    static void check(JsonArray errors) {
        if (errors.size() > 0) throw new Fail(422, errors);
    }

    /** Sockets have no locale: their messages are in the default one. */
    void useDefaultLocale() {
        locale = "en";
    }

    private static byte[] gunzip(byte[] body) {
        try {
            Buffer out = new Buffer();
            out.writeAll(new GzipSource(new Buffer().write(body)));
            return out.readByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static MockResponse ok(Object data) {
        return json(200, obj("success", true, "data", data));
    }

    static MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    /** Pairs of key and value; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    static String str(JsonElement o, String key) {
        JsonElement value = o.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e, key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (e.getValue().isJsonObject() && into.has(e.getKey()) && into.get(e.getKey()).isJsonObject()) {
                merge(into.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    private JsonObject in(byte[] body) {
        try {
            return body.length == 0 ? new JsonObject() : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw fail(400, "base", "bad_request");
        }
    }

    /** A form body (application/x-www-form-urlencoded), read through a URL's query. */
    static HttpUrl form(byte[] body) {
        return HttpUrl.parse("http://form/?" + new String(body, StandardCharsets.UTF_8));
    }

    static JsonElement data(String name) {
        try (InputStreamReader reader = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/" + name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
