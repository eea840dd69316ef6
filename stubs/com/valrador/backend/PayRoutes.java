/*
 * Stand-in for the app's backend, used by the start command and the tests: the pay platform
 * ("ctpay/..." paths of the pay SDK). Orders and charges are created unpaid (status 1); the
 * channel strings are stand-ins, and only State.markOrderPaid (a test's call) pays them.
 * Wallet payments are refused unless a test called State.setWalletPayEnabled(true).
 */
package com.valrador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.valrador.backend.BackendServer.ApiError;

import java.util.ArrayList;
import java.util.List;

import static com.valrador.backend.BackendServer.ok;

final class PayRoutes {
    private PayRoutes() {
    }

    static int uid(BackendServer.Req q) {
        int uid = q.pInt("uid", -1);
        if (uid < 0) throw new ApiError(1, "missing uid");
        return uid;
    }

    static void register(BackendServer.Router r) {
        // A spend order for a product; answers every channel's pay string (paymentID "" is used
        // for both Alipay and ipaynow by the SDK). ctOrderID of a package order must match its amount.
        r.add("*", "/ctpay/spendOrder/add", q -> {
            State s = q.state;
            State.Order o = new State.Order();
            o.kind = "spend";
            o.uid = q.pInt("uid", 0);
            o.amount = q.pInt("amount", 0);
            o.ctOrderID = q.p("ctOrderID", "").trim();
            o.ctOrderName = q.p("ctOrderName", "").trim();
            o.ctOrderBody = q.p("ctOrderBody", "");
            o.currencyCode = q.p("currencyCode", "").isEmpty() ? "CNY" : q.p("currencyCode");
            o.paymentID = q.p("paymentID", "");
            o.ctID = q.p("ctID", "");
            o.appID = q.p("appID", "");
            o.notifyUrl = q.p("notifyUrl", "");
            if (o.amount <= 0) throw new ApiError(1, "amount must be positive");
            if (o.ctOrderID.isEmpty() || o.ctOrderName.isEmpty()) throw new ApiError(1, "missing ctOrderID or ctOrderName");
            State.Order pkg = s.orders.get(o.ctOrderID);
            if (pkg != null && pkg.kind.equals("package")) {
                if (pkg.amount != o.amount) throw new ApiError(2, "amount does not match the order");
                if (pkg.status == 2) throw new ApiError(3, "order already paid");
            }
            o.id = s.newId("S");
            o.createTime = s.now();
            s.orders.put(o.id, o);
            JsonObject d = spendJson(o);
            String ref = "out_trade_no=" + o.id + "&total_fee=" + o.amount + "&subject=" + o.ctOrderName;
            d.addProperty("alipayString", "stub-alipay&" + ref);
            String status = s.baseUrl + "/api/v1/pub/order/notify?orderId=" + o.id; // read-only order state
            d.addProperty("scanString", "<html><body><p>" + o.ctOrderName + "</p><p>" + ref + "</p></body></html>"); // the scan page
            d.addProperty("unionpayTn", "stub-tn-" + o.id);
            d.addProperty("tenString", "stub-tenpay&" + ref);
            d.addProperty("nowpayString", "stub-ipaynow&" + ref);
            d.addProperty("paypalString", status);
            d.addProperty("payOrderID", o.id);
            JsonObject req = new JsonObject();
            req.addProperty("appId", o.appID);
            req.addProperty("partnerId", o.ctID);
            req.addProperty("prepayId", "stub-prepay-" + o.id);
            req.addProperty("nonceStr", Integer.toHexString(o.id.hashCode()));
            req.addProperty("packageValue", "Sign=WXPay");
            req.addProperty("timeStamp", String.valueOf(o.createTime / 1000));
            req.addProperty("sign", "stub");
            d.add("payReq", req);
            return ok(d);
        });

        r.add("*", "/ctpay/spendOrder/get", q -> ok(spendJson(order(q, "spend", "no such order"))));

        r.add("*", "/ctpay/spendOrder/getList", q -> {
            int uid = uid(q);
            int status = q.pInt("status", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (State.Order o : q.state.orders.values())
                if (o.kind.equals("spend") && o.uid == uid && (status == 0 || o.status == status)) rows.add(spendJson(o));
            return ok(page(q, rows));
        });

        // A wallet charge (recharge of the pay wallet), unpaid until markOrderPaid.
        r.add("*", "/ctpay/charge/addCharge", q -> {
            State s = q.state;
            State.Order o = new State.Order();
            o.kind = "charge";
            o.uid = uid(q);
            o.amount = q.pInt("amount", 0);
            if (o.amount <= 0) throw new ApiError(1, "amount must be positive");
            o.currencyCode = q.p("currencyCode", "").isEmpty() ? "CNY" : q.p("currencyCode");
            o.paymentID = q.p("paymentID", "");
            o.ctID = q.p("ctID", "");
            o.appID = q.p("appID", "");
            o.id = s.newId("C");
            o.createTime = s.now();
            s.orders.put(o.id, o);
            JsonObject d = chargeJson(o);
            d.addProperty("alipayString", "stub-alipay&out_trade_no=" + o.id + "&total_fee=" + o.amount);
            d.addProperty("unionpayTn", "stub-tn-" + o.id);
            return ok(d);
        });

        r.add("*", "/ctpay/charge/get", q -> ok(chargeJson(order(q, "charge", "no such charge"))));

        r.add("*", "/ctpay/charge/getList", q -> {
            int uid = uid(q);
            int status = q.pInt("status", 0);
            String cur = q.p("currencyCode", "");
            List<JsonObject> rows = new ArrayList<>();
            for (State.Order o : q.state.orders.values())
                if (o.kind.equals("charge") && o.uid == uid && (status == 0 || o.status == status)
                        && (cur.isEmpty() || cur.equals(o.currencyCode))) rows.add(chargeJson(o));
            return ok(page(q, rows));
        });

        // The PayPal check answers the stand-in's "unpaid" (PaypalPayActivity wants errMsg "succeed").
        r.add("*", "/ctpay/paypal/expressCheckout", q -> {
            throw new ApiError(1, "unpaid");
        });

        r.add("*", "/ctpay/payment/getAll", q -> {
            JsonArray a = new JsonArray();
            String[][] ways = {{"", "Alipay"}, {"UNION_PAY", "UnionPay"}, {"NOW_PAY", "WeChat (ipaynow)"},
                    {"PAYPAL_PAY", "PayPal"}, {"WALLET_PAY", "Wallet"}};
            for (String[] w : ways) {
                JsonObject o = new JsonObject();
                o.addProperty("id", w[0]);
                o.addProperty("name", w[1]);
                a.add(o);
            }
            return ok(a);
        });

        // ---- wallet and pay password (the SDK sends the password already hashed)
        r.add("*", "/ctpay/wallet/returnUserAccountByCurrencyCode", q -> {
            State s = q.state;
            int uid = uid(q);
            String cur = q.p("currencyCode", "").isEmpty() ? "CNY" : q.p("currencyCode");
            String key = uid + "|" + cur;
            s.walletCreated.putIfAbsent(key, s.now());
            JsonObject d = new JsonObject();
            d.addProperty("id", "W" + uid + cur);
            d.addProperty("uid", uid);
            d.addProperty("amount", s.wallets.getOrDefault(key, 0));
            d.addProperty("currencyCode", cur);
            d.addProperty("createTime", s.walletCreated.get(key));
            d.addProperty("status", 1);
            return ok(d);
        });

        r.add("*", "/ctpay/wallet/pay", q -> {
            State s = q.state;
            int uid = uid(q);
            State.Order o = s.orders.get(q.p("payOrderID", ""));
            if (o == null || !o.kind.equals("spend")) throw new ApiError(4, "no such order");
            if (o.status != 1) throw new ApiError(5, "order is not payable");
            if (!s.payKeys.containsKey(uid)) throw new ApiError(6, "no pay password set");
            if (!s.payKeys.get(uid).equals(q.p("password", ""))) throw new ApiError(7, "wrong pay password");
            if (!s.walletPayEnabled) throw new ApiError(8, "wallet payment is disabled");
            o.uid = o.uid == 0 ? uid : o.uid;
            if (!s.walletSettle(o)) throw new ApiError(9, "wallet balance not enough");
            return ok(spendJson(o));
        });

        r.add("*", "/ctpay/userkey/ifKey", q -> {
            if (!q.state.payKeys.containsKey(uid(q))) throw new ApiError(1, "no pay password");
            return ok(new JsonObject());
        });
        r.add("*", "/ctpay/userkey/addUserKey", q -> {
            int uid = uid(q);
            if (q.state.payKeys.containsKey(uid)) throw new ApiError(2, "pay password already set");
            q.state.payKeys.put(uid, LoginSigninRoutes.need(q, "password"));
            return ok(new JsonObject());
        });
        r.add("*", "/ctpay/userkey/verifyUserKey", q -> {
            String k = q.state.payKeys.get(uid(q));
            if (k == null || !k.equals(q.p("password", ""))) throw new ApiError(3, "wrong pay password");
            return ok(new JsonObject());
        });
        r.add("*", "/ctpay/userkey/updateNewUserKey", q -> {
            int uid = uid(q);
            String k = q.state.payKeys.get(uid);
            if (k == null || !k.equals(q.p("oldPassword", ""))) throw new ApiError(3, "wrong pay password");
            q.state.payKeys.put(uid, LoginSigninRoutes.need(q, "newPassword"));
            return ok(new JsonObject());
        });
    }

    /** The order named by the id parameter, of this kind and, when a uid is given, that user's. */
    static State.Order order(BackendServer.Req q, String kind, String missing) {
        State.Order o = q.state.orders.get(q.p("id", ""));
        if (o == null || !o.kind.equals(kind) || (q.p("uid") != null && q.pInt("uid", 0) != o.uid))
            throw new ApiError(4, missing);
        return o;
    }

    static JsonObject spendJson(State.Order o) {
        JsonObject d = new JsonObject();
        d.addProperty("id", o.id);
        d.addProperty("uid", o.uid);
        d.addProperty("ctOrderID", o.ctOrderID);
        d.addProperty("ctOrderName", o.ctOrderName);
        d.addProperty("ctOrderBody", o.ctOrderBody);
        d.addProperty("amount", o.amount);
        d.addProperty("currencyCode", o.currencyCode);
        d.addProperty("paymentID", o.paymentID);
        d.addProperty("ctID", o.ctID);
        d.addProperty("appID", o.appID);
        d.addProperty("createTime", o.createTime);
        d.addProperty("status", o.status);
        return d;
    }

    static JsonObject chargeJson(State.Order o) {
        JsonObject d = new JsonObject();
        d.addProperty("id", o.id);
        d.addProperty("uid", o.uid);
        d.addProperty("amount", o.amount);
        d.addProperty("realAmount", o.amount);
        d.addProperty("currencyCode", o.currencyCode);
        d.addProperty("paymentID", o.paymentID);
        d.addProperty("ctID", o.ctID);
        d.addProperty("appID", o.appID);
        d.addProperty("createTime", o.createTime);
        d.addProperty("status", o.status);
        return d;
    }

    /** Record paging (?page= from 1, ?count=) in the pay SDK's shape. */
    static JsonObject page(BackendServer.Req q, List<JsonObject> rows) {
        int count = Math.max(1, q.pInt("count", 10));
        int total = rows.size();
        int pages = Math.max(1, (total + count - 1) / count);
        int page = Math.max(1, q.pInt("page", 1));
        int from = Math.min(total, (page - 1) * count), to = Math.min(total, from + count);
        JsonArray a = new JsonArray();
        for (int i = from; i < to; i++) a.add(rows.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("curPage", page);
        d.addProperty("curCount", to - from);
        d.addProperty("totalPage", pages);
        d.addProperty("totalCount", total);
        d.addProperty("countOfPage", count);
        d.addProperty("from", from == to ? 0 : from + 1);
        d.addProperty("to", to);
        d.addProperty("hasNext", page < pages);
        d.addProperty("hasPrevious", page > 1);
        d.add("data", a);
        return d;
    }
}
