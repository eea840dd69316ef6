/*
 * Stand-in for the app's backend, used by the start command and the tests: live rooms for the
 * AV and Unity (VR) screens (live info, scenes, next room, members, enter/leave, watch URL,
 * gift list and sending a gift, which debits the sender). Entering and leaving a room are also
 * told to the room's IM group, as the server's notices.
 */
package com.valrador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.valrador.backend.BackendServer.ApiError;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.valrador.backend.BackendServer.ok;

final class LiveRoutes {
    private LiveRoutes() {
    }

    static State.User performer(BackendServer.Req q, String param) {
        State.User p = UserCenterRoutes.target(q, param);
        if (p.room == null) throw new ApiError(30004, "not a performer");
        return p;
    }

    static State.User living(BackendServer.Req q, String param) {
        State.User p = performer(q, param);
        if (!p.room.living) throw new ApiError(40001, "performer is not living");
        return p;
    }

    /** ProgramApi: the seed gives title, layout, column and guest ids; people come from state. */
    static JsonObject program(State s, State.User host) {
        JsonObject spec = host.room.program;
        JsonObject o = new JsonObject();
        o.add("host", s.briefJson(host));
        o.addProperty("title", State.str(spec, "title"));
        o.addProperty("layout", State.str(spec, "layout"));
        o.addProperty("column", State.str(spec, "column"));
        o.addProperty("createdAt", host.createdAt);
        o.addProperty("updatedAt", host.updatedAt);
        JsonArray guests = new JsonArray();
        for (com.google.gson.JsonElement g : spec.getAsJsonArray("guests")) {
            State.User u = s.users.get(g.getAsInt());
            if (u != null) guests.add(s.briefJson(u));
        }
        o.add("guests", guests);
        return o;
    }

    /**
     * What the app's server tells a room's IM group (group id = room id): a group system notice
     * with userData {"subtype", "data"}, through the IM stand-in (com.tencent.TIMGroupManager) when
     * it runs in this process; without it (the server on its own) nothing is sent.
     */
    static void notifyRoom(State.User performer, String subtype, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("subtype", subtype);
        o.add("data", data);
        try {
            Class<?> groups = Class.forName("com.tencent.TIMGroupManager");
            Object manager = groups.getMethod("getInstance").invoke(null);
            groups.getMethod("sendGroupSystemNotification", String.class, byte[].class).invoke(manager,
                    String.valueOf(performer.room.roomId), BackendServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // no IM service in this process
        }
    }

    static void register(BackendServer.Router r) {
        // Live info (LiveRoomApi / LiveInfoApi); rtn 40001 when the performer is not living.
        r.add("GET", "/api/v1/pub/live", q -> {
            State s = q.state;
            State.User p = living(q, "performerId");
            State.User viewer = q.user();
            if (viewer == null && q.p("userId") != null) viewer = s.users.get(q.pInt("userId", 0));
            State.Scene sc = s.scenes.get(p.room.currentSceneId);
            JsonObject d = s.sceneStats(sc);
            d.addProperty("sceneId", sc.id);
            d.addProperty("startAt", s.iso(sc.startAt));
            d.add("scene", s.sceneStats(sc));
            JsonObject total = new JsonObject();
            total.addProperty("pointReceived", p.pointReceived);
            total.addProperty("giftCountReceived", p.giftCountReceived);
            total.addProperty("sendCountReceived", 0);
            total.addProperty("followedCount", p.followers.size());
            total.addProperty("tripCount", 0);
            d.add("total", total);
            JsonObject perf = s.userJson(p, viewer);
            perf.remove("room");
            perf.addProperty("_id", String.valueOf(p.id));
            perf.addProperty("sendCountReceived", sc.sendCountReceived);
            perf.addProperty("tripCount", sc.tripCount);
            d.add("performer", perf);
            JsonObject room = s.roomJson(p);
            if (p.room.program != null) room.add("program", program(s, p));
            d.add("room", room);
            return ok(d);
        });

        // A scene: ?sceneId (0/absent = the performer's latest) &performerId; duration in ms.
        r.add("GET", "/api/v1/pub/scene", q -> {
            State s = q.state;
            int id = q.pInt("sceneId", 0);
            State.Scene sc = s.scenes.get(id);
            if (sc == null && q.p("performerId") != null) {
                int pid = performer(q, "performerId").id;
                for (State.Scene x : s.scenes.values()) if (x.performerId == pid) sc = x;
            }
            if (sc == null) throw new ApiError(40004, "no such scene");
            JsonObject d = new JsonObject();
            d.addProperty("sceneId", sc.id);
            d.addProperty("performerId", sc.performerId);
            d.addProperty("startAt", s.iso(sc.startAt));
            d.addProperty("endAt", sc.endAt == 0 ? "" : s.iso(sc.endAt));
            d.addProperty("duration", (int) Math.min(Integer.MAX_VALUE, (sc.endAt == 0 ? s.now() : sc.endAt) - sc.startAt));
            d.addProperty("membersMax", sc.membersMax);
            return ok(d);
        });

        // The living room after (direct=1) or before (direct=-1) roomId, by room id, wrapping;
        // data {} when there is no other one.
        r.add("GET", "/api/v1/pub/room/next", q -> {
            State s = q.state;
            int current = q.pInt("roomId", 0);
            int direct = q.pInt("direct", 1) < 0 ? -1 : 1;
            List<State.User> live = new ArrayList<>();
            for (State.User p : s.performers()) if (p.room.living && p.id != current) live.add(p);
            if (live.isEmpty()) return ok(new JsonObject());
            live.sort(Comparator.comparingInt(p -> p.id));
            State.User pick = null;
            for (State.User p : live) {
                if (direct > 0 && p.id > current) { pick = p; break; }
                if (direct < 0 && p.id < current) pick = p;
            }
            if (pick == null) pick = direct > 0 ? live.get(0) : live.get(live.size() - 1);
            return ok(s.userJson(pick, q.user()));
        });

        r.add("GET", "/api/v1/pub/room/members", q -> {
            State s = q.state;
            State.User p = performer(q, "performerId");
            JsonArray list = new JsonArray();
            for (int id : p.room.members) list.add(s.briefJson(s.users.get(id)));
            JsonObject d = new JsonObject();
            d.addProperty("count", p.room.members.size());
            d.add("list", list);
            return ok(d);
        });

        // Enter/leave a living room (anonymous viewers too); body {performerId}.
        r.add("POST", "/api/v1/user/room/enter", q -> {
            State.User me = q.anyUser();
            State.User p = living(q, "performerId");
            q.state.enterRoom(p, me);
            notifyRoom(p, "enter", q.state.briefJson(me));
            JsonObject d = new JsonObject();
            d.addProperty("currentMembers", p.room.members.size());
            d.addProperty("sceneId", p.room.currentSceneId);
            return ok(d);
        });
        r.add("POST", "/api/v1/user/room/leave", q -> {
            State.User me = q.anyUser();
            State.User p = performer(q, "performerId");
            if (p.room.members.remove(me.id)) {
                JsonObject left = new JsonObject();
                left.addProperty("userId", me.id);
                notifyRoom(p, "leave", left);
            }
            JsonObject d = new JsonObject();
            d.addProperty("currentMembers", p.room.members.size());
            return ok(d);
        });

        // ?streamId=<room number>: where the player would pull the stream.
        r.add("GET", "/api/v1/pub/watchurl", q -> {
            State.User p = living(q, "streamId");
            JsonObject d = new JsonObject();
            d.addProperty("url", p.room.roomType == 2 && !p.room.vrUrl.isEmpty() ? p.room.vrUrl
                    : "rtmp://127.0.0.1/live/" + p.room.roomId);
            return ok(d);
        });

        r.add("GET", "/api/v1/pub/gifts", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : q.state.gifts.values()) a.add(g);
            return ok(a);
        });

        // Send a gift: body {performerId, giftId, giftCount (default 1)}. "free" gifts use
        // giftFree (40002 when short), others cost price x count from money (40003 when short).
        r.add("POST", "/api/v1/user/gifts/send", q -> {
            State s = q.state;
            State.User me = q.loggedIn();
            State.User p = performer(q, "performerId");
            if (p == me) throw new ApiError(30011, "cannot send a gift to yourself");
            JsonObject g = s.gifts.get(LoginSigninRoutes.need(q, "giftId"));
            if (g == null) throw new ApiError(40004, "no such gift");
            int count = q.pInt("giftCount", q.pInt("count", 1));
            if (count < 1 || count > 9999) throw new ApiError(30011, "bad giftCount");
            int points = State.num(g, "price", 0) * count;
            if ("free".equals(State.str(g, "type"))) {
                if (me.giftFree < count) throw new ApiError(40002, "not enough free gifts");
                me.giftFree -= count;
            } else {
                if (me.money < points) throw new ApiError(40003, "balance not enough");
                me.money -= points;
                s.raiseExp(me, points);
            }
            me.pointSent += points;
            p.pointReceived += points;
            p.giftCountReceived += count;
            p.weeklyGiftCount += count;
            if (p.room.living) {
                State.Scene sc = s.scenes.get(p.room.currentSceneId);
                sc.pointReceived += points;
                sc.giftCountReceived += count;
                sc.sendCountReceived++;
            }
            s.contribution(p.id, me.id, points);
            JsonObject d = new JsonObject();
            d.addProperty("giftId", State.str(g, "_id"));
            d.addProperty("giftCount", count);
            d.addProperty("money", me.money);
            d.addProperty("giftFree", me.giftFree);
            d.addProperty("pointSent", me.pointSent);
            d.addProperty("pointReceived", p.pointReceived);
            d.addProperty("avatarUrl", me.avatarUrl);
            d.addProperty("nickName", me.nickName);
            d.add("from", s.briefJson(me));
            d.add("to", s.briefJson(p));
            return ok(d);
        });
    }
}
