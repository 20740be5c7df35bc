/*
 * Part of the stand-in for the SDK's own server (see SdkServer): accounts, sessions and SMS codes,
 * in memory. Login kinds by path, as ApiClient.login routes the SDK's login types:
 * /login/guest (type 0: a visitor account per device, or an OAuth login when the body has an
 * oauth block), /login (1: account name and password), /login/mobile (3: phone and SMS code),
 * /login/token (4: user id and session token; a stale token answers "relogin", after which the SDK
 * logs in with the stored name and password). OAuth tokens cannot be checked with the provider
 * here, so any non-empty token is taken.
 */
package com.elmeza.sdk.server;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import static com.elmeza.sdk.server.SdkServer.decode;
import static com.elmeza.sdk.server.SdkServer.error;
import static com.elmeza.sdk.server.SdkServer.map;
import static com.elmeza.sdk.server.SdkServer.obj;
import static com.elmeza.sdk.server.SdkServer.ok;
import static com.elmeza.sdk.server.SdkServer.str;

final class ServerAccounts {
    static final String SIGNED_OUT = "you are not logged in or the session has ended, please log in again";
    private static final String BAD_LOGIN = "wrong account or password";
    private static final long CODE_TTL_MS = 5 * 60 * 1000L;
    private static final long CODE_GAP_MS = 30 * 1000L;
    private static final int CODE_TRIES = 5;
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        String id;
        String appId;
        String name;
        byte[] salt;
        byte[] hash;
        /** The password this server made for a visitor; given back with each guest login. */
        String visitorPassword = "";
        String token;
        /** Phone key (see phoneKey), null when none is bound. */
        String phone;
        String device;
        final Set<String> oauth = new LinkedHashSet<>();
    }

    private static final class Code {
        String code;
        long issued;
        int tries;
    }

    private final SdkServer server;
    private final Map<String, User> byId = new HashMap<>();
    /** By app id + "/" + key, for names (lower case), phones, OAuth ids and visitor devices. */
    private final Map<String, User> byName = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byOauth = new HashMap<>();
    private final Map<String, User> byDevice = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private int nextId = 100001;

    ServerAccounts(SdkServer server) {
        this.server = server;
    }

    // ---- logins ----

    Map<String, Object> register(String appId, JsonObject body) {
        String name = str(body, "username");
        String password = decode(str(body, "password"));
        if (!name.matches("[A-Za-z0-9_.@-]{4,20}")) {
            return error("the account name must be 4 to 20 letters, digits or _ . @ -");
        }
        String bad = checkPassword(password);
        if (bad != null) {
            return error(bad);
        }
        if (byName.containsKey(appId + "/" + name.toLowerCase())) {
            return error("this account name is taken");
        }
        User u = newUser(appId, name);
        setPassword(u, password);
        return loginReply(u, password, true);
    }

    Map<String, Object> accountLogin(String appId, JsonObject body) {
        User u = byName.get(appId + "/" + str(body, "username").toLowerCase());
        String password = decode(str(body, "password"));
        if (u == null || !passwordMatches(u, password)) {
            return error(BAD_LOGIN);
        }
        u.token = randomHex(16);
        return loginReply(u, password, false);
    }

    Map<String, Object> tokenLogin(String appId, JsonObject body) {
        JsonObject user = obj(body, "user");
        User u = byId.get(str(user, "id"));
        if (u == null) {
            u = byName.get(appId + "/" + str(body, "username").toLowerCase());
        }
        if (u == null) {
            return error("this account does not exist");
        }
        String token = str(user, "token");
        if (token.isEmpty() || !token.equals(u.token)) {
            Map<String, Object> r = error("the session has ended, please log in again");
            r.put("status", "relogin");
            return r;
        }
        String password = decode(str(body, "password"));
        return loginReply(u, passwordMatches(u, password) ? password : "", false);
    }

    Map<String, Object> guestOrOauthLogin(String appId, JsonObject body) {
        JsonObject oauth = obj(body, "oauth");
        if (oauth != null) {
            String src = str(oauth, "src");
            String id = str(obj(oauth, "user"), "id");
            if (src.isEmpty() || id.isEmpty() || str(obj(oauth, "user"), "token").isEmpty()) {
                return error("the " + src + " login is missing its account id or token");
            }
            User u = byOauth.get(appId + "/" + src + ":" + id);
            boolean created = u == null;
            if (created) {
                u = newUser(appId, src + "_" + id);
                link(u, src + ":" + id);
            }
            u.token = randomHex(16);
            return loginReply(u, "", created);
        }
        String device = str(obj(body, "device"), "id");
        if (device.isEmpty()) {
            return error("the device id is missing");
        }
        User u = byDevice.get(appId + "/" + device);
        boolean created = u == null;
        if (created) {
            u = newUser(appId, "guest" + nextId);
            u.visitorPassword = randomHex(5);
            setPassword(u, u.visitorPassword);
            u.device = device;
            byDevice.put(appId + "/" + device, u);
        }
        u.token = randomHex(16);
        return loginReply(u, u.visitorPassword, created);
    }

    Map<String, Object> phoneLogin(String appId, JsonObject body) {
        String phone = phoneKey(str(body, "dial_code"), str(body, "mobile"));
        if (phone == null) {
            return error("please enter a valid phone number");
        }
        String bad = useCode(phone, str(body, "sms_code"));
        if (bad != null) {
            return error(bad);
        }
        User u = byPhone.get(appId + "/" + phone);
        boolean created = u == null;
        if (created) {
            u = newUser(appId, "m" + phone.substring(phone.indexOf('-') + 1));
            bindPhone(u, phone);
        }
        u.token = randomHex(16);
        return loginReply(u, "", created);
    }

    // ---- SMS codes and phones ----

    Map<String, Object> sendCode(JsonObject body) {
        String phone = phoneKey(str(body, "dial_code"), str(body, "mobile"));
        if (phone == null) {
            return error("please enter a valid phone number");
        }
        Code old = codes.get(phone);
        long now = System.currentTimeMillis();
        if (old != null && now - old.issued < CODE_GAP_MS) {
            return error("a code was sent just now, please wait " + ((CODE_GAP_MS - (now - old.issued)) / 1000 + 1) + " s");
        }
        Code code = new Code();
        code.code = String.format("%06d", RANDOM.nextInt(1000000));
        code.issued = now;
        codes.put(phone, code);
        server.log("SMS code for +" + phone.replace('-', ' ') + " (" + str(body, "purpose") + "): " + code.code);
        return ok();
    }

    String pendingCode(String dialCode, String mobile) {
        String phone = phoneKey(dialCode, mobile);
        Code code = phone == null ? null : codes.get(phone);
        return code == null || System.currentTimeMillis() - code.issued > CODE_TTL_MS ? null : code.code;
    }

    /** null when the code is the one sent to phone (and it is used up), else the reason. */
    private String useCode(String phone, String given) {
        Code code = codes.get(phone);
        if (code == null || System.currentTimeMillis() - code.issued > CODE_TTL_MS) {
            codes.remove(phone);
            return "the code has expired or was not sent, please get a new one";
        }
        if (!code.code.equals(given)) {
            if (++code.tries >= CODE_TRIES) {
                codes.remove(phone);
                return "wrong code, too many tries: please get a new one";
            }
            return "wrong code";
        }
        codes.remove(phone);
        return null;
    }

    Map<String, Object> bindPhone(JsonObject body) {
        User u = signedIn(body);
        if (u == null) {
            return error(SIGNED_OUT);
        }
        String phone = phoneKey(str(body, "dial_code"), str(body, "mobile"));
        if (phone == null) {
            return error("please enter a valid phone number");
        }
        User owner = byPhone.get(u.appId + "/" + phone);
        if (owner != null && owner != u) {
            return error("this phone is bound to another account");
        }
        String bad = useCode(phone, str(body, "sms_code"));
        if (bad != null) {
            return error(bad);
        }
        bindPhone(u, phone);
        return ok();
    }

    private void bindPhone(User u, String phone) {
        if (u.phone != null) {
            byPhone.remove(u.appId + "/" + u.phone);
        }
        u.phone = phone;
        byPhone.put(u.appId + "/" + phone, u);
    }

    /**
     * "dial-mobile" in digits, or null when the mobile is not 5 to 15 digits. The SDK's phone pages
     * send the mobile in international form, the dialing code in front ("+86138..."): it is dropped.
     */
    static String phoneKey(String dialCode, String mobile) {
        String dial = dialCode.replaceAll("[^0-9]", "");
        String number = mobile.replaceAll("[\\s-]", "");
        if (number.startsWith("+" + dial)) {
            number = number.substring(dial.length() + 1);
        }
        return number.matches("[0-9]{5,15}") && dial.length() <= 5 ? dial + "-" + number : null;
    }

    // ---- passwords ----

    Map<String, Object> resetPassword(String appId, JsonObject body) {
        String phone = phoneKey(str(body, "dial_code"), str(body, "mobile"));
        if (phone == null) {
            return error("please enter a valid phone number");
        }
        String password = decode(str(body, "new_password"));
        String bad = checkPassword(password);
        if (bad == null) {
            bad = useCode(phone, str(body, "sms_code"));
        }
        if (bad != null) {
            return error(bad);
        }
        User u = byPhone.get(appId + "/" + phone);
        if (u == null) {
            return error("no account is bound to this phone");
        }
        setPassword(u, password);
        // Sessions made with the old password end.
        u.token = randomHex(16);
        Map<String, Object> r = ok();
        r.put("user", map("name", u.name));
        return r;
    }

    Map<String, Object> changePassword(JsonObject body) {
        User u = signedIn(body);
        if (u == null) {
            return error(SIGNED_OUT);
        }
        if (!passwordMatches(u, decode(str(body, "old_password")))) {
            return error("the old password is wrong");
        }
        String password = decode(str(body, "new_password"));
        String bad = checkPassword(password);
        if (bad != null) {
            return error(bad);
        }
        setPassword(u, password);
        u.visitorPassword = "";
        return ok();
    }

    private static String checkPassword(String password) {
        if (password == null) {
            return "the password is not encoded";
        }
        return password.length() < 6 || password.length() > 20 ? "the password must be 6 to 20 characters" : null;
    }

    private static void setPassword(User u, String password) {
        u.salt = new byte[16];
        RANDOM.nextBytes(u.salt);
        u.hash = hash(password, u.salt);
    }

    private static boolean passwordMatches(User u, String password) {
        return password != null && u.hash != null && MessageDigest.isEqual(u.hash, hash(password, u.salt));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- bind and remove ----

    Map<String, Object> bindOauth(JsonObject body) {
        User u = signedIn(body);
        if (u == null) {
            return error(SIGNED_OUT);
        }
        JsonObject oauth = obj(body, "oauth");
        String src = str(oauth, "src");
        String id = str(obj(oauth, "user"), "id");
        if (src.isEmpty() || id.isEmpty() || str(obj(oauth, "user"), "token").isEmpty()) {
            return error("the " + src + " account id or token is missing");
        }
        User owner = byOauth.get(u.appId + "/" + src + ":" + id);
        if (owner != null && owner != u) {
            return error("this " + src + " account is bound to another account");
        }
        link(u, src + ":" + id);
        return ok();
    }

    private void link(User u, String key) {
        u.oauth.add(key);
        byOauth.put(u.appId + "/" + key, u);
    }

    Map<String, Object> remove(JsonObject body) {
        User u = signedIn(body);
        if (u == null) {
            return error(SIGNED_OUT);
        }
        byId.remove(u.id);
        byName.values().removeAll(Collections.singleton(u));
        byPhone.values().removeAll(Collections.singleton(u));
        byOauth.values().removeAll(Collections.singleton(u));
        byDevice.values().removeAll(Collections.singleton(u));
        server.log("account " + u.id + " (" + u.name + ") removed");
        Map<String, Object> r = ok();
        r.put("uid", u.id);
        return r;
    }

    // ---- sessions ----

    /** The user whose id and session token the body's user block carries, or null. */
    User signedIn(JsonObject body) {
        JsonObject user = obj(body, "user");
        User u = byId.get(str(user, "id"));
        String token = str(user, "token");
        return u != null && !token.isEmpty() && token.equals(u.token) ? u : null;
    }

    /** The app of the user the body names, for bodies without an app block; null when unknown. */
    String appOfUser(JsonObject body) {
        User u = byId.get(str(obj(body, "user"), "id"));
        return u == null ? null : u.appId;
    }

    private User newUser(String appId, String name) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.appId = appId;
        u.name = name;
        byId.put(u.id, u);
        byName.put(appId + "/" + name.toLowerCase(), u);
        server.log("account " + u.id + " (" + name + ") created");
        return u;
    }

    private Map<String, Object> loginReply(User u, String password, boolean created) {
        if (u.token == null) {
            u.token = randomHex(16);
        }
        boolean facebook = false;
        for (String key : u.oauth) {
            facebook |= key.startsWith("facebook:");
        }
        Map<String, Object> r = ok();
        r.put("user", map("id", u.id, "token", u.token, "name", u.name, "password", password,
                "created", created ? "1" : "0", "mobile_bind", u.phone != null ? "1" : "0",
                "fb_bind", facebook ? "1" : "0"));
        String ask = server.settings.askBindMobile;
        r.put("actions", u.phone == null && !ask.isEmpty()
                ? Collections.singletonList(map("type", "mobile", "force", ask)) : Collections.emptyList());
        return r;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }
}
