// Part of the server stand-in (see StandInServer): the sign-in server, which is not reachable here; one account store served under both the account module's and the user API's prefixes.
package com.pelnemex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Paths, each under /base/account/v1/api (account module) and /base/passport/v1/api (user API),
 * form-encoded:
 * - POST captcha {email | telephone, scene}: issues a 4-digit code (the length the reset screens
 *   check) for that address and scene (read it with lastCode); refused (-203) for register when
 *   the address is taken;
 * - POST login {type, ...}: 1 telephone + captcha (scene login; a new phone gets an account),
 *   2 telephone + password, 4 email + password (with register=1: makes the account, -203 when
 *   taken), 8 token of the carrier (oneKeyToken), other types a provider credential in code,
 *   token, access_token or id_token (thirdPartyCode) that makes or finds the account of that
 *   provider user; answers {"api_token", "user"};
 * - POST register {telephone, password, country_code}: a phone account;
 * - PUT users/password {email | telephone, password, captcha (scene resetpwd)}: a new password;
 * - PUT (email) or POST (telephone, captcha of scene bind/rebind/forcebind) users/ID/contactinfo,
 *   with the user's bearer token: binds the address, answers the user;
 * - GET users/ID (bearer token): the user;
 * - DELETE users/ID {password}: without a password -228 (needed); a password that is not the
 *   account's own -205 (an account without one takes any); else deletes the account;
 * - GET validation?email=: {"state"} 2 when the e-mail is registered (as InputEmailActivity reads it), else 1.
 * Refusals answer HTTP 200 with the server's negative status: -200 no such account, -203 taken,
 * -205 wrong password, -206 the user already has an address of that kind, -303 wrong code;
 * malformed input answers HTTP 400 with the field's code as message (600100 e-mail, 600200 phone,
 * 600300 password shorter than 6).
 */
public final class StandInAccounts implements StandInAreas.Area {

    private static final String[] PREFIXES = {"/base/account/v1/api/", "/base/passport/v1/api/"};
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    private static final String PHONE = "\\d{5,15}";
    private static final AtomicLong NEXT_ID = new AtomicLong(100001);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** User id to account. */
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** API token to user id. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Address + " " + scene to the code issued. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Address to the last code sent to it. */
    private static final Map<String, String> inbox = new ConcurrentHashMap<>();
    /** Provider credential to "provider:user" (and "carrier:" + phone for one-key tokens). */
    private static final Map<String, String> credentials = new ConcurrentHashMap<>();

    private static final class Account {
        final String id = String.valueOf(NEXT_ID.getAndIncrement());
        String email;
        String telephone;
        String countryCode;
        String region;
        String password;
        String provider;
        final String created = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The last code sent to a phone number or e-mail address, as its inbox shows it; null if none. */
    public static String lastCode(String address) {
        return inbox.get(address);
    }

    /**
     * A one-time credential of a provider ("weixin", "qq", "dingtalk", "google", "facebook", ...)
     * for one of its users, as the provider's app hands it to the app after the user allows it.
     */
    public static String thirdPartyCode(String provider, String providerUser) {
        String code = UUID.randomUUID().toString().replace("-", "");
        credentials.put(code, provider + ":" + providerUser);
        return code;
    }

    /** A one-time carrier token for the phone number of the SIM, as the one-key service issues it. */
    public static String oneKeyToken(String telephone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        credentials.put(token, "carrier:" + telephone);
        return token;
    }

    /** Makes an account with a password for a phone number or an e-mail address (for tests). */
    public static void addAccount(String address, String password) {
        boolean email = address.contains("@");
        add(email ? address : null, email ? null : address, email ? null : "86", password);
    }

    /** Whether an account holds this phone number or e-mail address. */
    public static boolean exists(String address) {
        return find(address) != null;
    }

    @Override
    public boolean handle(HttpExchange ex, String method, String path, byte[] body) throws Exception {
        path = path.replaceAll("/{2,}", "/");
        String api = null;
        for (String prefix : PREFIXES) {
            if (path.startsWith(prefix)) {
                api = path.substring(prefix.length());
            }
        }
        if (api == null) {
            return false;
        }
        Map<String, String> form = StandInServer.form(new String(body, StandardCharsets.UTF_8));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form.putAll(StandInServer.form(query));
        }
        if (api.equals("captcha") && method.equals("POST")) {
            captcha(ex, form);
        } else if (api.equals("login") && method.equals("POST")) {
            login(ex, form);
        } else if (api.equals("register") && method.equals("POST")) {
            register(ex, form);
        } else if (api.equals("users/password") && method.equals("PUT")) {
            resetPassword(ex, form);
        } else if (api.matches("users/[^/]+/contactinfo") && (method.equals("PUT") || method.equals("POST"))) {
            bind(ex, api.split("/")[1], form);
        } else if (api.matches("users/[^/]+") && method.equals("DELETE")) {
            delete(ex, api.split("/")[1], form.get("password"));
        } else if (api.matches("users/[^/]+") && method.equals("GET")) {
            Account account = authorized(ex, api.split("/")[1]);
            if (account == null) {
                StandInServer.envelope(ex, 401, "unauthorized", null);
            } else {
                ok(ex, user(account));
            }
        } else if (api.equals("validation") && method.equals("GET")) {
            JsonObject state = new JsonObject();
            state.addProperty("state", find(form.get("email")) != null ? 2 : 1);
            ok(ex, state);
        } else {
            return false;
        }
        return true;
    }

    private static void captcha(HttpExchange ex, Map<String, String> form) throws Exception {
        String address = address(form);
        String scene = form.get("scene");
        if (scene == null || scene.isEmpty()) {
            StandInServer.envelope(ex, 400, "scene is required", null);
        } else if (malformed(ex, form)) {
            return;
        } else if (scene.equals("register") && find(address) != null) {
            refuse(ex, -203, "account exists");
        } else {
            String code = String.format("%04d", RANDOM.nextInt(10_000));
            codes.put(address + " " + scene, code);
            inbox.put(address, code);
            ok(ex, null);
        }
    }

    private static void login(HttpExchange ex, Map<String, String> form) throws Exception {
        String type = String.valueOf(form.get("type"));
        Account account;
        if (type.equals("1")) {
            if (malformed(ex, form) || !checkCode(ex, form, "login")) {
                return;
            }
            account = find(form.get("telephone"));
            if (account == null) {
                account = add(null, form.get("telephone"), form.get("country_code"), null);
            }
        } else if (type.equals("2") || type.equals("4")) {
            if (malformed(ex, form)) {
                return;
            }
            account = find(address(form));
            if ("1".equals(form.get("register"))) {
                if (account != null) {
                    refuse(ex, -203, "account exists");
                    return;
                }
                account = add(form.get("email"), null, null, form.get("password"));
                account.region = form.get("region");
            } else if (account == null) {
                refuse(ex, -200, "account not found");
                return;
            } else if (account.password == null || !account.password.equals(form.get("password"))) {
                refuse(ex, -205, "wrong password");
                return;
            }
        } else {
            String credential = firstOf(form, "code", "token", "access_token", "id_token");
            String who = credential == null ? null : credentials.remove(credential);
            if (who == null) {
                refuse(ex, -200, "invalid credential");
                return;
            }
            if (who.startsWith("carrier:")) {
                String phone = who.substring("carrier:".length());
                account = find(phone);
                if (account == null) {
                    account = add(null, phone, "86", null);
                }
            } else {
                account = null;
                for (Account a : accounts.values()) {
                    if (who.equals(a.provider)) {
                        account = a;
                    }
                }
                if (account == null) {
                    account = add(null, null, null, null);
                    account.provider = who;
                }
            }
        }
        signedIn(ex, account);
    }

    private static void register(HttpExchange ex, Map<String, String> form) throws Exception {
        if (malformed(ex, form)) {
            return;
        }
        if (find(form.get("telephone")) != null) {
            refuse(ex, -203, "account exists");
            return;
        }
        signedIn(ex, add(null, form.get("telephone"), form.get("country_code"), form.get("password")));
    }

    private static void resetPassword(HttpExchange ex, Map<String, String> form) throws Exception {
        if (malformed(ex, form)) {
            return;
        }
        Account account = find(address(form));
        if (account == null) {
            refuse(ex, -200, "account not found");
        } else if (checkCode(ex, form, "resetpwd")) {
            account.password = form.get("password");
            signedIn(ex, account);
        }
    }

    private static void bind(HttpExchange ex, String userId, Map<String, String> form) throws Exception {
        Account account = authorized(ex, userId);
        if (account == null) {
            StandInServer.envelope(ex, 401, "unauthorized", null);
            return;
        }
        if (malformed(ex, form)) {
            return;
        }
        boolean email = form.containsKey("email");
        String address = address(form);
        Account holder = find(address);
        if (holder != null && holder != account) {
            refuse(ex, -203, "taken by another account");
        } else if ((email ? account.email : account.telephone) != null && holder == null) {
            refuse(ex, -206, "already bound");
        } else if (email) {
            account.email = address;
            account.region = form.get("region");
            ok(ex, user(account));
        } else if (checkCode(ex, form, "bind", "rebind", "forcebind")) {
            account.telephone = address;
            account.countryCode = form.get("country_code");
            ok(ex, user(account));
        }
    }

    private static void delete(HttpExchange ex, String userId, String password) throws Exception {
        Account account = accounts.get(userId);
        if (account == null) {
            refuse(ex, -200, "account not found");
        } else if (password == null || password.isEmpty()) {
            refuse(ex, -228, "password required");
        } else if (account.password != null && !account.password.equals(password)) {
            refuse(ex, -205, "wrong password");
        } else {
            accounts.remove(userId);
            tokens.values().removeIf(userId::equals);
            JsonObject data = new JsonObject();
            data.addProperty("user_id", userId);
            ok(ex, data);
        }
    }

    /** Answers 400 with the field's code when an address or password is present but malformed. */
    private static boolean malformed(HttpExchange ex, Map<String, String> form) throws Exception {
        String code = null;
        if (form.containsKey("email") && !form.get("email").matches(EMAIL)) {
            code = "600100";
        } else if (form.containsKey("telephone") && !form.get("telephone").matches(PHONE)) {
            code = "600200";
        } else if (!form.containsKey("email") && !form.containsKey("telephone")) {
            code = "600200";
        } else if (form.containsKey("password") && form.get("password").length() < 6) {
            code = "600300";
        }
        if (code != null) {
            StandInServer.envelope(ex, 400, code, null);
        }
        return code != null;
    }

    /** Takes the code issued for the address in one of the scenes, else answers -303. */
    private static boolean checkCode(HttpExchange ex, Map<String, String> form, String... scenes) throws Exception {
        String address = address(form);
        String captcha = form.get("captcha");
        for (String scene : scenes) {
            if (captcha != null && codes.remove(address + " " + scene, captcha)) {
                return true;
            }
        }
        refuse(ex, -303, "wrong code");
        return false;
    }

    private static Account authorized(HttpExchange ex, String userId) {
        String bearer = StandInServer.header(ex, "Authorization");
        String token = bearer.startsWith("Bearer ") ? bearer.substring(7).trim() : bearer;
        return userId.equals(tokens.get(token)) ? accounts.get(userId) : null;
    }

    private static Account add(String email, String telephone, String countryCode, String password) {
        Account account = new Account();
        account.email = email;
        account.telephone = telephone;
        account.countryCode = countryCode;
        account.password = password;
        accounts.put(account.id, account);
        return account;
    }

    private static Account find(String address) {
        if (address == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (address.equals(a.email) || address.equals(a.telephone)) {
                return a;
            }
        }
        return null;
    }

    private static String address(Map<String, String> form) {
        return form.containsKey("email") ? form.get("email") : form.get("telephone");
    }

    private static String firstOf(Map<String, String> form, String... keys) {
        for (String key : keys) {
            String value = form.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    private static void signedIn(HttpExchange ex, Account account) throws Exception {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.id);
        JsonObject data = new JsonObject();
        data.addProperty("api_token", token);
        data.add("user", user(account));
        ok(ex, data);
    }

    /** The user as both APIs read it: user_id (account module) and username (user API) hold the id. */
    private static JsonObject user(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", account.id);
        user.addProperty("username", account.id);
        user.addProperty("nickname", account.email != null ? account.email : account.telephone != null ? account.telephone : "user" + account.id);
        user.addProperty("email", account.email);
        user.addProperty("telephone", account.telephone);
        user.addProperty("country_code", account.countryCode);
        user.addProperty("region", account.region);
        user.addProperty("status", 1);
        user.addProperty("created_at", account.created);
        return user;
    }

    private static void ok(HttpExchange ex, JsonElement data) throws Exception {
        StandInServer.envelope(ex, 200, "success", data);
    }

    private static void refuse(HttpExchange ex, int status, String message) throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("data", null);
        StandInServer.send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
