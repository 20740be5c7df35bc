/*
 * Stand-in for the SDK's own server, which is not available here: a small working replacement that
 * keeps everything in memory. It speaks the protocol of com.elmeza.sdk.net.ApiService and
 * com.app.core.RequestBuilder: JSON POST bodies, each signed in the "sign" header with the lowercase
 * hex HMAC-SHA256 of the exact body bytes keyed with the app secret (the Google pay notify comes
 * unsigned). Passwords arrive Base64 (UTF-8) encoded, as PasswordEncryptor.encrypt makes them.
 * Replies are HTTP 200 JSON with status "ok", "relogin" (token login with a stale token), "redirect"
 * (init, while settings.redirects is above 0) or "error" with errmsg. Unknown paths answer 404.
 *
 * Start: new SdkServer().addApp(id, secret).start(0) in a test (then AppConfig.serverUrl =
 * server.baseUrl()), or by hand / from the start command:
 *   java -cp <classes>:<gson.jar> com.elmeza.sdk.server.SdkServer --app ID:SECRET [--port N]
 * which prints "listening on http://127.0.0.1:PORT/". It binds 127.0.0.1 only; port 0 = any free port.
 */
package com.elmeza.sdk.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {
    /** What the init reply tells the pages; change before or between requests. */
    public static class Settings {
        /** Login method buttons, in WyLoginAdapter's names: guest, register, mobile, google, facebook, line, vk, leidian. */
        public List<String> loginMethods = new ArrayList<>(Arrays.asList("guest", "register", "mobile", "google", "facebook"));
        /** Pay method types offered with each order (ServerOrders.PLAY_BILLING, ServerOrders.WEB_PAY). */
        public List<String> payMethods = new ArrayList<>(Arrays.asList(ServerOrders.PLAY_BILLING, ServerOrders.WEB_PAY));
        public String currency = "USD";
        public String themeColor = "#FF8A00";
        public String fontColor = "#333333";
        public String backgroundColor = "#FFFFFF";
        /** Width (landscape) or height (portrait) of the user center page, in dp. */
        public String userCenterSize = "420";
        public String serviceTel = "";
        public String serviceQq = "";
        /** init (and /init/redirect) answers "redirect" to /init/redirect this many times first. */
        public int redirects;
        /** Init actions sent after install_referrer, in ResultInitActions' names (type close/update, message, target, force). */
        public final List<Map<String, Object>> actions = new ArrayList<>();
        /** "" sends no bind-phone action with a login; "0" asks to bind a phone, "1" requires it. */
        public String askBindMobile = "";
        /** Turns on the four trackers (config.adaption.report: facebook, adjust, firebase, apps_flyer). */
        public boolean reportTrackers;
        /** The tracker keys and event names of the init reply's extra_params, in ResultInitExtraParams' names. */
        public final Map<String, String> extraParams = new LinkedHashMap<>();
        /** server.run_env: "test" shows the test-environment overlay after login. */
        public String runEnv = "local";
        /** config.docker.status: "0" hides the floating ball. */
        public String dockerStatus = "1";
    }

    public final Settings settings = new Settings();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final ServerAccounts accounts = new ServerAccounts(this);
    final ServerOrders orders = new ServerOrders(this);
    private final Map<String, String> apps = new LinkedHashMap<>();
    /** Device ids this server gave out, by the id the device sent first. */
    private final Map<String, String> devices = new LinkedHashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    public SdkServer addApp(String appId, String secret) {
        synchronized (this) {
            apps.put(appId, secret);
        }
        return this;
    }

    /** Binds 127.0.0.1 on port (0 = any free port) and serves until stop(). */
    public SdkServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sdk-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        log("listening on " + baseUrl);
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** "http://127.0.0.1:PORT/", the value for AppConfig.serverUrl. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The SMS code last sent to this phone and not used yet, or null. */
    public String smsCode(String dialCode, String mobile) {
        synchronized (this) {
            return accounts.pendingCode(dialCode, mobile);
        }
    }

    /** Log lines so far (SMS codes, reports, refusals). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The reports received (role, ad view, id report, install referrer), as "kind: json". */
    public List<String> reports() {
        synchronized (this) {
            return new ArrayList<>(reports);
        }
    }

    void log(String line) {
        String stamped = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [sdk-server] " + line;
        log.add(stamped);
        System.out.println(stamped);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/doc/") || path.startsWith("/pay/")) {
                String html;
                synchronized (this) {
                    html = path.startsWith("/pay/")
                            ? orders.payPage(path.substring(5), ex.getRequestMethod().equals("POST"))
                            : docPage(path.substring(5));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "not found" : html);
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "text/plain; charset=utf-8", "POST only");
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            JsonObject body;
            try {
                JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                body = null;
            }
            if (body == null) {
                sendJson(ex, 400, error("the body is not a JSON object"));
                return;
            }
            Map<String, Object> reply;
            synchronized (this) {
                reply = route(path, body, raw, ex.getRequestHeaders().getFirst("sign"));
            }
            if (reply == null) {
                log("no such call: " + path);
                send(ex, 404, "text/plain; charset=utf-8", "no such call: " + path);
            } else {
                if (reply.containsKey("errmsg")) {
                    log(path + " -> " + reply.get("status") + ": " + reply.get("errmsg"));
                }
                sendJson(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            log("failed: " + e);
            sendJson(ex, 500, error("server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static final List<String> CALLS = Arrays.asList("/init", "/init/redirect", "/register", "/login",
            "/login/guest", "/login/token", "/login/mobile", "/sms_code", "/mobile", "/password/reset",
            "/password/change", "/facebook_auth", "/account_remove", "/order", "/order/check", "/role", "/adview",
            "/id_report", "/install_referrer");

    /** The reply of one call, or null for an unknown path. Runs under the server lock. */
    private Map<String, Object> route(String path, JsonObject body, byte[] raw, String sign) {
        if (!CALLS.contains(path) && !path.equals("/google_pay_notify")) {
            return null;
        }
        if (path.equals("/google_pay_notify")) {
            return orders.notifyPurchase(body);
        }
        boolean init = path.equals("/init") || path.equals("/init/redirect");
        String appId = appOf(body);
        if ((init && appId == null) || (appId != null && !apps.containsKey(appId))) {
            return error("unknown app id");
        }
        if (!signOk(appId, body, raw, sign)) {
            return error("sign mismatch");
        }
        switch (path) {
            case "/init":
            case "/init/redirect":
                if (settings.redirects > 0) {
                    settings.redirects--;
                    Map<String, Object> r = ok();
                    r.put("status", "redirect");
                    r.put("url", baseUrl + "init/redirect");
                    return r;
                }
                return initReply(appId, body);
            case "/register":
                return accounts.register(appId, body);
            case "/login":
                return accounts.accountLogin(appId, body);
            case "/login/guest":
                return accounts.guestOrOauthLogin(appId, body);
            case "/login/token":
                return accounts.tokenLogin(appId, body);
            case "/login/mobile":
                return accounts.phoneLogin(appId, body);
            case "/sms_code":
                return accounts.sendCode(body);
            case "/mobile":
                return accounts.bindPhone(body);
            case "/password/reset":
                return accounts.resetPassword(appId, body);
            case "/password/change":
                return accounts.changePassword(body);
            case "/facebook_auth":
                return accounts.bindOauth(body);
            case "/account_remove":
                return accounts.remove(body);
            case "/order":
                return orders.create(body);
            case "/order/check":
                return orders.check(body);
            case "/role":
            case "/adview":
                if (accounts.signedIn(body) == null) {
                    return error(ServerAccounts.SIGNED_OUT);
                }
                return report(path.substring(1), body);
            case "/id_report":
            case "/install_referrer":
                return report(path.substring(1), body);
            default:
                return null;
        }
    }

    private Map<String, Object> report(String kind, JsonObject body) {
        reports.add(kind + ": " + body);
        log("report " + kind + ": " + body);
        return ok();
    }

    /**
     * The sign must be the HMAC of the body with the secret of the app the body names, or, for
     * bodies without an app block, with the secret of the signed-in user's app.
     */
    private boolean signOk(String appId, JsonObject body, byte[] raw, String sign) {
        if (sign == null || sign.isEmpty()) {
            return false;
        }
        if (appId == null) {
            appId = accounts.appOfUser(body);
        }
        List<String> secrets = new ArrayList<>();
        if (appId != null && apps.containsKey(appId)) {
            secrets.add(apps.get(appId));
        } else if (appId == null) {
            secrets.addAll(apps.values());
        }
        for (String secret : secrets) {
            if (MessageDigest.isEqual(hmacHex(secret, raw).getBytes(StandardCharsets.UTF_8),
                    sign.toLowerCase().getBytes(StandardCharsets.UTF_8))) {
                return true;
            }
        }
        return false;
    }

    static String hmacHex(String secret, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = secret.getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** app.id of the body, plain or Base64 encoded; null when the body has none. */
    private String appOf(JsonObject body) {
        String id = str(obj(body, "app"), "id");
        if (id.isEmpty()) {
            return null;
        }
        if (!apps.containsKey(id)) {
            String decoded = decode(id);
            if (decoded != null && apps.containsKey(decoded)) {
                return decoded;
            }
        }
        return id;
    }

    private Map<String, Object> initReply(String appId, JsonObject body) {
        String sent = str(obj(body, "device"), "id");
        String deviceId = devices.containsValue(sent) ? sent : devices.get(sent);
        if (deviceId == null) {
            deviceId = "d" + ServerAccounts.randomHex(12);
            if (!sent.isEmpty()) {
                devices.put(sent, deviceId);
            }
            devices.put(deviceId, deviceId);
        }
        Map<String, Object> r = ok();
        r.put("app", map("secret", apps.get(appId)));
        r.put("device", map("id", deviceId));
        Map<String, Object> api = new LinkedHashMap<>();
        String[][] calls = {{"register", "register"}, {"login", "login"}, {"login_guest", "login/guest"},
                {"login_token", "login/token"}, {"login_mobile", "login/mobile"}, {"sms_code", "sms_code"},
                {"mobile", "mobile"}, {"order", "order"}, {"order_check", "order/check"}, {"role", "role"},
                {"password_reset", "password/reset"}, {"password_change", "password/change"},
                {"adview", "adview"}, {"google_pay_notify", "google_pay_notify"},
                {"facebook_auth", "facebook_auth"}, {"id_report", "id_report"},
                {"account_remove", "account_remove"}};
        for (String[] call : calls) {
            api.put(call[0], baseUrl + call[1]);
        }
        r.put("api_list", api);
        List<Map<String, Object>> actions = new ArrayList<>(settings.actions);
        actions.add(0, map("type", "install_referrer", "target", baseUrl + "install_referrer", "only_url", "0"));
        r.put("actions", actions);
        Map<String, Object> login = new LinkedHashMap<>();
        for (String method : settings.loginMethods) {
            Map<String, Object> m = map("status", "1", "image", "",
                    "label", map("text", method, "color", settings.fontColor));
            if (method.equals("register")) {
                m.put("only_login", "0");
            }
            login.put(method, m);
        }
        r.put("extra_params", settings.extraParams);
        String report = settings.reportTrackers ? "1" : "0";
        Map<String, Object> skin = map("logo", "",
                "theme", map("color", settings.themeColor, "font", map("color", settings.fontColor),
                        "background", map("color", settings.backgroundColor)),
                "login", login);
        r.put("config", map(
                "service", map("url", baseUrl + "doc/service", "fb_home", "", "qq", settings.serviceQq,
                        "tel", settings.serviceTel, "privacy", baseUrl + "doc/privacy",
                        "agreement", baseUrl + "doc/agreement",
                        "one_click_agreement", baseUrl + "doc/one_click_agreement"),
                "user_center", map("type", "web", "url", baseUrl + "doc/user_center", "size", settings.userCenterSize),
                "auto_login", "1",
                "log_status", "1",
                "docker", map("status", settings.dockerStatus, "image", "", "left_image", "", "right_image", "",
                        "red_dot", map("image", "", "offset", map("x", "0", "y", "0"))),
                "adaption", map("report", map("facebook", report, "adjust", report, "firebase", report, "apps_flyer", report),
                        "skin", skin)));
        r.put("server", map("version", "1", "run_env", settings.runEnv,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000L), "product_id", appId));
        log("init app " + appId + " device " + deviceId);
        return r;
    }

    private String docPage(String name) {
        if (!Arrays.asList("service", "privacy", "agreement", "one_click_agreement", "user_center").contains(name)) {
            return null;
        }
        return "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                + name.replace('_', ' ') + "</h1><p>Served by the local SDK server.</p></body></html>";
    }

    // ---- small helpers shared by the parts ----

    static Map<String, Object> ok() {
        return map("status", "ok");
    }

    static Map<String, Object> error(String message) {
        return map("status", "error", "errmsg", message);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The string value at key, "" when absent, null or not a plain value. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }

    /** Base64 (UTF-8) decoded, or null when value is not Base64. */
    static String decode(String value) {
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void sendJson(HttpExchange ex, int code, Map<String, Object> reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(reply));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        SdkServer server = new SdkServer();
        int port = 0;
        boolean hasApp = false;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--app") && args[i + 1].contains(":")) {
                String[] app = args[i + 1].split(":", 2);
                server.addApp(app[0], app[1]);
                hasApp = true;
            }
        }
        if (!hasApp) {
            System.err.println("usage: SdkServer --app APP_ID:APP_SECRET [--app ...] [--port N]  (port 0 = any free port)");
            System.exit(2);
        }
        server.start(port);
        // Serve until the process is stopped.
        Thread.currentThread().join();
    }
}
