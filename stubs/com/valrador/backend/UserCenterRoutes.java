/*
 * Stand-in for the app's backend, used by the start command and the tests: user-center
 * endpoints (edit own info, public user info, follow/unfollow, performer images, contribution
 * board, videos, feedback, report, recharge packages and package orders).
 */
package com.valrador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.valrador.backend.BackendServer.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.valrador.backend.BackendServer.ok;

final class UserCenterRoutes {
    private UserCenterRoutes() {
    }

    static State.User target(BackendServer.Req q, String param) {
        return target(q, param, false);
    }

    static State.User target(BackendServer.Req q, String param, boolean anonymousToo) {
        String v = q.p(param);
        int id;
        try {
            id = Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(30011, "bad " + param);
        }
        State.User u = q.state.users.get(id);
        if (u == null || (u.anonymous && !anonymousToo)) throw new ApiError(30004, "user does not exist");
        return u;
    }

    static void register(BackendServer.Router r) {
        // Edit own info: any of nickName (unique, 30003), gender, signature, avatarUrl.
        r.add("PUT", "/api/v1/user/users/{id}", q -> {
            State s = q.state;
            State.User me = q.loggedIn();
            if (q.pathInt(0) != me.id) throw new ApiError(30006, "cannot edit another user");
            String nick = q.p("nickName");
            if (nick != null) {
                nick = nick.trim();
                if (nick.isEmpty()) throw new ApiError(30011, "nickname must not be empty");
                for (State.User u : s.users.values())
                    if (u != me && !u.anonymous && nick.equals(u.nickName)) throw new ApiError(30003, "nickname already taken");
                me.nickName = nick;
            }
            String gender = q.p("gender");
            if (gender != null) {
                if (!gender.matches("male|female|unknow")) throw new ApiError(30011, "gender must be male, female or unknow");
                me.gender = gender;
            }
            if (q.p("signature") != null) me.signature = q.p("signature");
            if (q.p("avatarUrl") != null) me.avatarUrl = q.p("avatarUrl").trim();
            me.updatedAt = s.iso(s.now());
            return ok(s.selfJson(me));
        });

        r.add("GET", "/api/v1/pub/user/info", q -> {
            State.User u = target(q, "userId", true); // viewers in a room may be anonymous
            JsonObject o = q.state.userJson(u, q.user());
            o.addProperty("isLving", u.room != null && u.room.living); // UserApi's spelling
            return ok(o);
        });

        // Follow (POST) / unfollow (DELETE) ?userId=X[&sceneId=]; idempotent.
        BackendServer.Handler follow = q -> {
            State s = q.state;
            State.User me = q.loggedIn();
            State.User t = target(q, "userId");
            if (t == me) throw new ApiError(30011, "cannot follow yourself");
            if (q.method.equals("DELETE")) s.unfollow(me, t);
            else s.follow(me, t);
            JsonObject d = new JsonObject();
            d.addProperty("isFollowing", me.follows.contains(t.id));
            d.addProperty("followedCount", t.followers.size());
            return ok(d);
        };
        r.add("POST", "/api/v1/user/users/follows", follow);
        r.add("DELETE", "/api/v1/user/users/follows", follow);

        r.add("GET", "/api/v1/pub/performers/images", q -> {
            JsonArray a = new JsonArray();
            for (String url : target(q, "performerId").images) a.add(url);
            return ok(a);
        });

        // Contribution board: data[]{pointSent, user{...}}, largest first.
        r.add("GET", "/api/v1/pub/board", q -> {
            State s = q.state;
            State.User p = target(q, "performerId");
            List<Map.Entry<Integer, Integer>> rows = new ArrayList<>(s.contributions.getOrDefault(p.id, new java.util.HashMap<>()).entrySet());
            rows.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray a = new JsonArray();
            for (Map.Entry<Integer, Integer> e : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("pointSent", e.getValue());
                o.add("user", s.briefJson(s.users.get(e.getKey())));
                a.add(o);
            }
            return ok(a);
        });

        // Performer videos (for ApiUrls.PERFORMER_VIDEOS) and the watch counter (VIDEO_WATCH_COUNT).
        r.add("GET", "/api/v1/pub/performers/videos", q -> {
            State.User p = target(q, "performerId");
            JsonArray a = new JsonArray();
            for (JsonObject v : q.state.videos.values()) if (State.num(v, "performerId", 0) == p.id) a.add(v);
            return ok(a);
        });
        r.add("POST", "/api/v1/pub/videos/watch", q -> {
            JsonObject v = q.state.videos.get(LoginSigninRoutes.need(q, "videoId"));
            if (v == null) throw new ApiError(40004, "no such video");
            v.addProperty("watchTime", State.num(v, "watchTime", 0) + 1);
            return ok(v);
        });

        r.add("POST", "/api/v1/user/feedback", q -> {
            State s = q.state;
            State.Note n = new State.Note();
            State.User u = q.user();
            n.userId = u == null ? 0 : u.id;
            n.content = LoginSigninRoutes.need(q, "content");
            n.contact = q.p("phone", "");
            n.time = s.now();
            s.feedback.add(n);
            return ok(new JsonObject());
        });

        // Report a user (body userId, reason); stored for review.
        r.add("POST", "/api/v1/user/report", q -> {
            State s = q.state;
            State.Note n = new State.Note();
            n.userId = q.loggedIn().id;
            n.targetId = target(q, "userId").id;
            n.content = q.p("reason", "");
            n.time = s.now();
            s.reports.add(n);
            return ok(new JsonObject());
        });

        // ---- recharge: packages and package orders (paid only through State.markOrderPaid)
        r.add("GET", "/api/v1/pub/packages", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : q.state.packages.values()) a.add(p);
            return ok(a);
        });
        r.add("POST", "/api/v1/user/order/packages/{id}", q -> {
            State s = q.state;
            State.User me = q.loggedIn();
            JsonObject pkg = s.packages.get(q.pathParams.get(0));
            if (pkg == null) throw new ApiError(40004, "no such package");
            State.Order o = new State.Order();
            o.kind = "package";
            o.id = s.newId("P");
            o.uid = me.id;
            o.packageId = State.str(pkg, "_id");
            o.points = Integer.parseInt(State.str(pkg, "point"));
            o.amount = Integer.parseInt(State.str(pkg, "RMB")) * 100;
            o.ctOrderName = State.str(pkg, "label");
            o.createTime = s.now();
            s.orders.put(o.id, o);
            JsonObject d = orderJson(s, o);
            d.addProperty("payCallbackURL", s.baseUrl + "/api/v1/pub/order/notify");
            return ok(d);
        });
        // Where the pay platform would report; it only answers the order's state, never pays.
        r.add("*", "/api/v1/pub/order/notify", q -> {
            State.Order o = q.state.order(q.p("orderId", q.p("ctOrderID")));
            if (o == null) throw new ApiError(40004, "no such order");
            return ok(orderJson(q.state, o));
        });
    }

    static JsonObject orderJson(State s, State.Order o) {
        JsonObject d = new JsonObject();
        d.addProperty("orderId", o.id);
        d.addProperty("packageId", o.packageId);
        d.addProperty("point", o.points);
        d.addProperty("amount", o.amount);
        d.addProperty("status", o.status);
        d.addProperty("createdAt", s.iso(o.createTime));
        return d;
    }
}
