// Part of the server stand-in (see StandInServer): the payment gateway (store products, orders, the Alipay, WeChat Pay and Google Play providers, subscriptions) and the VIP authorization; an order stays unpaid unless a test pays it (pay).
package com.pelnemex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Paths (the payment ones under /base/payment, through the gateway cipher where OrderApiHelper
 * encrypts, see StandInServer.gatewayRequest):
 * - GET /products/PRO_ID/store-products: the store (plain JSON): time plans ("personal") and count
 *   packs ("extend_1"), each with its mainland id (provider 1) and Google Play SKU (provider 3);
 * - POST /transactions/ {"product":[{"product_id"}]}: a new order of the caller (Bearer token),
 *   unpaid; POST /transactions/alipayagreement {"product_id"}: the same for a subscription plan, with
 *   the agreement's sign parameters;
 * - POST /providers/alipay/transactions, /providers/wechat/transactions {"transaction_id"}: the
 *   signed order for the caller's own unpaid order;
 * - PUT and GET /transactions/ID: the caller's order, transaction_status 1 once paid, else 0;
 * - POST /providers/googleplay/transactions {"status": purchase}: an order for a Play purchase,
 *   paid only when the Play order id was paid (pay) and the SKU is one of the store's;
 * - GET /users/ID/subscription: the caller's paid Play subscription (sku, purchase token);
 * - POST /client/authorizations: VIP (vip_status 1) for a token that has a paid time plan, and the
 *   device's count pack as remaining_time. Paying a count pack adds its count to the device's
 *   pack (StandInServer.setCountPack).
 */
public final class StandInPay implements StandInAreas.Area {

    private static final String BASE = "/base/payment";
    /** Time plans: display name, price, mainland id, Play SKU, subscription (1) or not, days. */
    private static final String[][] PLANS = {
            {"Monthly", "9.99", "standin.monthly", "gp.standin.monthly", "0", "31"},
            {"Yearly", "39.99", "standin.yearly", "gp.standin.yearly", "1", "366"}};
    /** Count packs: display name, price, mainland id, Play SKU, count. */
    private static final String[][] PACKS = {{"10 times", "4.99", "standin.pack10", "gp.standin.pack10", "10"}};

    /** Order id to its order; Play orders are keyed by the Play order id. */
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Token to its newest order. */
    private static final Map<String, String> latest = new ConcurrentHashMap<>();
    /** Play order ids paid at the store (pay), not yet uploaded. */
    private static final Map<String, Boolean> storePaid = new ConcurrentHashMap<>();

    private static final class Order {
        final String token;
        final String productId;
        final String device;
        String purchaseToken;
        boolean paid;

        Order(String token, String productId, String device) {
            this.token = token;
            this.productId = productId;
            this.device = device;
        }
    }

    /**
     * Pays an order (for tests): an order the server created, or a Play order id ("GPA."), which
     * the Play store then reports as paid when it is uploaded. Returns false for an unknown order.
     */
    public static boolean pay(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            if (orderId.startsWith("GPA.")) {
                storePaid.put(orderId, true);
            }
            return orderId.startsWith("GPA.");
        }
        settle(order);
        return true;
    }

    /** The newest order made with this token, or null (for tests). */
    public static String lastOrder(String token) {
        return latest.get(token);
    }

    private static synchronized void settle(Order order) {
        if (order.paid) {
            return;
        }
        order.paid = true;
        String[] pack = find(PACKS, order.productId);
        if (pack != null && order.device != null) {
            StandInServer.setCountPack(order.device, StandInServer.countPack(order.device) + Integer.parseInt(pack[4]));
        }
    }

    private static String[] find(String[][] items, String id) {
        for (String[] item : items) {
            if (item[2].equals(id) || item[3].equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static String token(HttpExchange ex) {
        String auth = StandInServer.header(ex, "Authorization");
        return auth.startsWith("Bearer ") && auth.length() > 7 ? auth.substring(7) : null;
    }

    @Override
    public boolean handle(HttpExchange ex, String method, String path, byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8);
        if (path.endsWith("/client/authorizations") && method.equals("POST")) {
            authorization(ex, StandInServer.form(text));
            return true;
        }
        if (!path.startsWith(BASE + "/")) {
            return false;
        }
        String p = path.substring(BASE.length());
        if (p.matches("/products/[^/]+/store-products") && method.equals("GET")) {
            StandInServer.send(ex, 200, "application/json", answer(200, "success", storeProducts()).toString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (p.matches("/users/[^/]+/subscription") && method.equals("GET")) {
            subscription(ex);
            return true;
        }
        boolean known = p.equals("/transactions/") || p.equals("/transactions/alipayagreement")
                || p.matches("/transactions/[^/]+") || p.matches("/providers/(alipay|wechat|googleplay)/transactions");
        if (!known) {
            return false;
        }
        String request = StandInServer.gatewayRequest(ex, text);
        String token = token(ex);
        if (request == null || token == null) {
            encrypted(ex, request == null ? 403 : 401, request == null ? "bad signature" : "log in first", null);
            return true;
        }
        JsonObject json = request.isEmpty() ? new JsonObject() : JsonParser.parseString(request).getAsJsonObject();
        if (p.equals("/transactions/") && method.equals("POST")) {
            JsonArray ordered = json.getAsJsonArray("product");
            String id = ordered == null || ordered.size() == 0 ? null : ordered.get(0).getAsJsonObject().get("product_id").getAsString();
            create(ex, token, id, device(json), false);
        } else if (p.equals("/transactions/alipayagreement") && method.equals("POST")) {
            create(ex, token, json.has("product_id") ? json.get("product_id").getAsString() : null, device(json), true);
        } else if (p.matches("/providers/(alipay|wechat)/transactions") && method.equals("POST")) {
            String id = json.has("transaction_id") ? json.get("transaction_id").getAsString() : "";
            Order order = orders.get(id);
            if (order == null || !order.token.equals(token) || order.paid) {
                encrypted(ex, 400, "no such unpaid order", null);
            } else {
                encrypted(ex, 200, "success", p.contains("alipay") ? alipayOrder(id, order) : wechatOrder(id, json));
            }
        } else if (p.matches("/transactions/[^/]+") && (method.equals("PUT") || method.equals("GET"))) {
            String id = p.substring("/transactions/".length());
            Order order = orders.get(id);
            if (order == null || !order.token.equals(token)) {
                encrypted(ex, 404, "no such order", null);
            } else {
                encrypted(ex, 200, "success", transaction(id, order));
            }
        } else if (p.equals("/providers/googleplay/transactions") && method.equals("POST")) {
            googlePlay(ex, token, json);
        } else {
            return false;
        }
        return true;
    }

    private static String device(JsonObject json) {
        JsonObject track = json.has("track_info") ? json.getAsJsonObject("track_info") : null;
        return track != null && track.has("device_hash") ? track.get("device_hash").getAsString() : null;
    }

    private static void create(HttpExchange ex, String token, String productId, String device, boolean agreement) throws Exception {
        String[] plan = productId == null ? null : find(PLANS, productId);
        String[] item = plan != null ? plan : productId == null ? null : find(PACKS, productId);
        if (item == null || !item[2].equals(productId) || agreement && (plan == null || !plan[4].equals("1"))) {
            encrypted(ex, 400, agreement ? "no such subscription plan" : "no such product", null);
            return;
        }
        String id = UUID.randomUUID().toString();
        orders.put(id, new Order(token, productId, device));
        latest.put(token, id);
        JsonObject data = new JsonObject();
        if (agreement) {
            JsonObject transactions = new JsonObject();
            transactions.addProperty("transaction_id", id);
            data.add("transactions", transactions);
            data.addProperty("sign_params", "service=alipay.user.agreement.page.sign&external_agreement_no=" + id
                    + "&personal_product_code=CYCLE_PAY_AUTH_P&period=" + item[5]);
        } else {
            data.addProperty("transaction_id", id);
        }
        encrypted(ex, 200, "success", data);
    }

    private static JsonObject alipayOrder(String id, Order order) {
        String[] plan = find(PLANS, order.productId);
        String[] item = plan != null ? plan : find(PACKS, order.productId);
        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("order_info", "method=alipay.trade.app.pay&out_trade_no=" + id + "&total_amount=" + item[1] + "&subject=" + item[0]);
        JsonObject data = new JsonObject();
        data.addProperty("transaction_id", id);
        data.add("pay_info", payInfo);
        return data;
    }

    private static JsonObject wechatOrder(String id, JsonObject request) {
        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("appid", request.has("app_id") ? request.get("app_id").getAsString() : "");
        payInfo.addProperty("partnerid", "standin");
        payInfo.addProperty("prepayid", "prepay-" + id);
        payInfo.addProperty("package", "Sign=WXPay");
        payInfo.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        payInfo.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        payInfo.addProperty("sign", Integer.toHexString(("prepay-" + id).hashCode()));
        JsonObject data = new JsonObject();
        data.addProperty("transaction_id", id);
        data.add("pay_info", payInfo);
        return data;
    }

    private static JsonObject transaction(String id, Order order) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transaction_id", id);
        transaction.addProperty("transaction_status", order.paid ? 1 : 0);
        JsonObject data = new JsonObject();
        data.add("transaction", transaction);
        return data;
    }

    /** A Play purchase {"status": {"orderId", "purchaseToken", "productId" or "productIds"}, "custom"}. */
    private static void googlePlay(HttpExchange ex, String token, JsonObject json) throws Exception {
        JsonObject purchase = json.has("status") && json.get("status").isJsonObject() ? json.getAsJsonObject("status") : new JsonObject();
        JsonObject original = purchase.has("originalJson") && purchase.get("originalJson").isJsonObject() ? purchase.getAsJsonObject("originalJson") : purchase;
        String orderId = original.has("orderId") ? original.get("orderId").getAsString() : null;
        String sku = original.has("productId") ? original.get("productId").getAsString() : null;
        if (orderId == null || sku == null || find(PLANS, sku) == null && find(PACKS, sku) == null) {
            encrypted(ex, 400, "no such purchase", null);
            return;
        }
        JsonObject custom = json.has("custom") && json.get("custom").isJsonObject() ? json.getAsJsonObject("custom") : new JsonObject();
        Order order = orders.computeIfAbsent(orderId, k -> new Order(token,
                find(PLANS, sku) != null ? find(PLANS, sku)[2] : find(PACKS, sku)[2],
                custom.has("device_hash") ? custom.get("device_hash").getAsString() : null));
        order.purchaseToken = original.has("purchaseToken") ? original.get("purchaseToken").getAsString() : null;
        if (storePaid.remove(orderId) != null) {
            settle(order);
        }
        encrypted(ex, 200, "success", transaction(orderId, order));
    }

    private static void subscription(HttpExchange ex) throws Exception {
        String token = token(ex);
        JsonObject data = null;
        for (Map.Entry<String, Order> e : orders.entrySet()) {
            String[] plan = find(PLANS, e.getValue().productId);
            if (e.getValue().token.equals(token) && e.getValue().paid && e.getValue().purchaseToken != null && plan != null && plan[4].equals("1")) {
                data = new JsonObject();
                data.addProperty("sku", plan[3]);
                data.addProperty("token", e.getValue().purchaseToken);
            }
        }
        StandInServer.send(ex, 200, "application/json", answer(200, "success", data).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** VIP for a token with a paid time plan, until the longest plan's days after now. */
    private static void authorization(HttpExchange ex, Map<String, String> form) throws Exception {
        String token = token(ex);
        long days = 0;
        for (Order order : orders.values()) {
            String[] plan = find(PLANS, order.productId);
            if (order.paid && plan != null && order.token.equals(token)) {
                days = Math.max(days, Long.parseLong(plan[5]));
            }
        }
        String device = form.get("device_hash");
        JsonObject vip = new JsonObject();
        vip.addProperty("vip_status", days > 0 ? 1 : 0);
        vip.addProperty("expired_at", days > 0 ? System.currentTimeMillis() / 1000 + days * 86400 : 0);
        vip.addProperty("remaining_time", device == null ? 0 : StandInServer.countPack(device));
        StandInServer.envelope(ex, 200, "success", vip);
    }

    private static JsonObject storeProducts() {
        JsonArray personal = new JsonArray();
        for (String[] p : PLANS) {
            personal.add(item(p, p[4].equals("1")));
        }
        JsonArray packs = new JsonArray();
        for (String[] p : PACKS) {
            packs.add(item(p, false));
        }
        JsonObject products = new JsonObject();
        products.add("personal", personal);
        products.add("extend_1", packs);
        JsonObject data = new JsonObject();
        data.add("products", products);
        return data;
    }

    private static JsonObject item(String[] p, boolean subscription) {
        JsonArray ids = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject id = new JsonObject();
            id.addProperty("product_id", p[2 + i]);
            id.addProperty("provider_type", i == 0 ? 1 : 3);
            id.addProperty("is_subscribe", subscription ? 1 : 0);
            ids.add(id);
        }
        JsonObject item = new JsonObject();
        item.addProperty("display_name", p[0]);
        item.addProperty("short_name", p[0]);
        item.addProperty("price", p[1]);
        item.addProperty("price_text", "$" + p[1]);
        item.addProperty("currency_unit", "$");
        item.add("product_ids", ids);
        return item;
    }

    private static JsonObject answer(int status, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private static void encrypted(HttpExchange ex, int status, String message, JsonElement data) throws Exception {
        StandInServer.send(ex, status, "text/plain", StandInServer.gatewayEncrypt(answer(status, message, data).toString()).getBytes(StandardCharsets.UTF_8));
    }
}
