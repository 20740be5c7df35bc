/*
 * Part of the stand-in for the SDK's own server (see SdkServer): orders, in memory. An order is
 * offered with the pay methods of SdkServer.Settings.payMethods (or those its pay_config lists).
 * Play Billing orders are delivered by the Google pay notify the SDK sends after the purchase;
 * web pay orders are paid on this server's own page, /pay/ORDER_ID (the method's order_url).
 */
package com.elmeza.sdk.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.elmeza.sdk.server.SdkServer.error;
import static com.elmeza.sdk.server.SdkServer.map;
import static com.elmeza.sdk.server.SdkServer.obj;
import static com.elmeza.sdk.server.SdkServer.ok;
import static com.elmeza.sdk.server.SdkServer.str;

final class ServerOrders {
    /**
     * Pay method types, named by the SDK's own tokens as they stand (SdkFacade.prefix for Play
     * Billing; a type containing SdkFacade.suffix for web pay), undecoded.
     */
    static final String PLAY_BILLING = "jrrjoh";
    static final String WEB_PAY = "k5";

    private static final class Order {
        String id;
        String userId;
        String cpOrderId;
        String itemId;
        String item;
        String amount;
        String currency;
        boolean paid;
        String purchaseToken;
    }

    private final SdkServer server;
    private final Map<String, Order> byId = new HashMap<>();
    private final Map<String, Order> byCpOrder = new HashMap<>();
    private int nextId = 1;

    ServerOrders(SdkServer server) {
        this.server = server;
    }

    Map<String, Object> create(JsonObject body) {
        ServerAccounts.User u = server.accounts.signedIn(body);
        if (u == null) {
            return error(ServerAccounts.SIGNED_OUT);
        }
        JsonObject req = obj(body, "order");
        String cpOrderId = str(req, "cp_order_id");
        String amount = str(req, "amount");
        if (cpOrderId.isEmpty() || str(req, "item_id").isEmpty()) {
            return error("the game order id and the product id are needed");
        }
        try {
            if (new BigDecimal(amount).signum() <= 0) {
                return error("the amount must be above 0");
            }
        } catch (NumberFormatException e) {
            return error("the amount is not a number");
        }
        List<String> types = new ArrayList<>(server.settings.payMethods);
        String config = str(req, "pay_config");
        // "0" (pay) and "99" (getPayConfig: the game picks the method) offer every open method.
        if (!config.isEmpty() && !config.equals("0") && !config.equals("99")) {
            types.retainAll(Arrays.asList(config.split("\\s*,\\s*")));
        }
        if (types.isEmpty()) {
            return error("no pay method is open for this order");
        }
        Order o = byCpOrder.get(u.appId + "/" + cpOrderId);
        if (o != null && (o.paid || !o.userId.equals(u.id))) {
            return error("this game order id was used already");
        }
        if (o == null) {
            // A repeated request (the SDK retries) gets the order it made before.
            o = new Order();
            o.id = "SO" + (100000 + nextId++);
            o.userId = u.id;
            o.cpOrderId = cpOrderId;
            o.itemId = str(req, "item_id");
            o.item = str(req, "item");
            o.amount = amount;
            o.currency = server.settings.currency;
            byId.put(o.id, o);
            byCpOrder.put(u.appId + "/" + cpOrderId, o);
            server.log("order " + o.id + " for " + o.itemId + " " + o.amount + " " + o.currency + " by " + u.id);
        }
        List<Map<String, Object>> methods = new ArrayList<>();
        for (String type : types) {
            boolean web = type.equals(WEB_PAY);
            methods.add(map("type", type, "name", web ? "Web pay" : "Google Play", "logo", "", "note", "",
                    "order_url", web ? server.baseUrl() + "pay/" + o.id : "", "is_show_back", web ? "1" : "0"));
        }
        Map<String, Object> r = ok();
        r.put("order", map("id", o.id, "price", o.amount, "currency", o.currency, "pay_method", methods));
        return r;
    }

    Map<String, Object> check(JsonObject body) {
        ServerAccounts.User u = server.accounts.signedIn(body);
        if (u == null) {
            return error(ServerAccounts.SIGNED_OUT);
        }
        Order o = byId.get(str(obj(body, "order"), "id"));
        if (o == null || !o.userId.equals(u.id)) {
            return error("no such order");
        }
        String state = o.paid ? "1" : "0";
        Map<String, Object> r = ok();
        r.put("order", map("id", o.id, "pay_status", state, "trade_status", state));
        return r;
    }

    /**
     * The purchase must be for the order's product; the order is then paid and delivered once.
     * The same purchase sent again answers "ok" again, so the SDK can consume it.
     */
    Map<String, Object> notifyPurchase(JsonObject body) {
        Order o = byId.get(str(body, "orderId"));
        String purchaseToken = str(body, "purchaseToken");
        String refusal = null;
        if (o == null) {
            refusal = "unknown order";
        } else if (purchaseToken.isEmpty()) {
            refusal = "the purchase token is missing";
        } else if (!str(body, "productId").equals(o.itemId)) {
            refusal = "the purchase is for another product";
        } else if (o.paid && !purchaseToken.equals(o.purchaseToken)) {
            refusal = "the order was paid already";
        }
        if (refusal != null) {
            return map("status", "error", "errmsg", refusal, "token", refusal);
        }
        if (!o.paid) {
            o.paid = true;
            o.purchaseToken = purchaseToken;
            server.log("order " + o.id + " paid by Play purchase " + str(body, "googleOrderId")
                    + " (" + str(body, "price") + " " + str(body, "currency") + ")");
        }
        Map<String, Object> r = ok();
        r.put("token", o.id);
        return r;
    }

    /** The web pay page of an order (a POST pays it), or null for an unknown order. */
    String payPage(String orderId, boolean pay) {
        Order o = byId.get(orderId);
        if (o == null) {
            return null;
        }
        if (pay && !o.paid) {
            o.paid = true;
            server.log("order " + o.id + " paid on the web pay page");
        }
        String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>Order " + o.id + "</title></head><body>"
                + "<h1>Order " + o.id + "</h1><p>" + escape(o.item.isEmpty() ? o.itemId : o.item) + ": "
                + o.amount + " " + o.currency + "</p>";
        return html + (o.paid ? "<p>Paid.</p>"
                : "<form method=\"post\"><button type=\"submit\">Pay</button></form>") + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
