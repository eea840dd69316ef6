/*
 * Stand-in for the app's backend, used by the start command and the tests: startup and home
 * endpoints (anonymous startup account, own user info, sliders, tags, the follow list) and the
 * update server's newest build.
 */
package com.valrador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.valrador.backend.BackendServer.ok;

final class StartupHomeRoutes {
    private StartupHomeRoutes() {
    }

    static void register(BackendServer.Router r) {
        // Anonymous account (AnonymousAccount reads userId, nickName, usersig, mtoken). A caller
        // already logged in gets a fresh token for its own account instead (HomeActivity merge).
        r.add("GET", "/api/v1/user/startup", q -> {
            State s = q.state;
            State.User u = q.user();
            if (u == null || u.anonymous) {
                String dev = q.header("mDevId");
                u = null;
                if (dev != null && !dev.isEmpty())
                    for (State.User x : s.users.values()) if (x.anonymous && dev.equals(x.devId)) u = x;
                if (u == null) {
                    u = s.newUser(true);
                    u.devId = dev == null ? "" : dev;
                }
            }
            String token = s.issueToken(u);
            JsonObject d = new JsonObject();
            d.addProperty("userId", u.id);
            d.addProperty("nickName", u.nickName);
            d.addProperty("usersig", "usersig-" + u.id + "-" + Integer.toHexString(token.hashCode()));
            d.addProperty("mtoken", token);
            d.addProperty("token", token);
            d.addProperty("anonymous", u.anonymous);
            return ok(d);
        });

        // Own info (UserInfo): money, giftFree(Total), phoneNumber, counts, ...
        r.add("GET", "/api/v1/user/info", q -> ok(q.state.selfJson(q.loggedIn())));

        // The update check (com.runmit.libsdk.update.Update): the newest build, versionCode and versionName.
        r.add("GET", "/update/latest", q -> ok(q.state.latestBuild.deepCopy()));

        r.add("GET", "/api/v1/pub/sliders", q -> {
            State s = q.state;
            List<JsonObject> list = new ArrayList<>(s.sliders);
            list.sort(Comparator.comparingInt(o -> State.num(o, "idx", 0)));
            JsonArray a = new JsonArray();
            for (JsonObject b : list) {
                JsonObject o = b.deepCopy();
                o.addProperty("id", State.str(o, "_id"));
                if (State.num(o, "type", 0) == 1) { // a room banner: roomType follows the room
                    State.User p = s.users.get(Integer.parseInt(State.str(o, "param")));
                    o.addProperty("roomType", p != null && p.room != null ? p.room.roomType : 0);
                }
                a.add(o);
            }
            return ok(a);
        });

        r.add("GET", "/api/v1/pub/tags", q -> {
            State s = q.state;
            JsonArray a = new JsonArray();
            for (JsonObject t : s.tags.values()) {
                JsonObject o = t.deepCopy();
                int living = 0;
                for (State.User p : s.performers())
                    if (p.room.living && p.room.tagIds.contains(State.str(t, "_id"))) living++;
                o.addProperty("livingCount", living);
                a.add(o);
            }
            return ok(a);
        });

        // The follow list: data{liveCount, performers[]}, living first.
        r.add("GET", "/api/v1/user/users/follows", q -> {
            State s = q.state;
            State.User me = q.loggedIn();
            List<State.User> list = new ArrayList<>();
            for (int id : me.follows) list.add(s.users.get(id));
            list.sort(Comparator.comparingInt((State.User u) -> u.room != null && u.room.living ? 0 : 1));
            JsonArray a = new JsonArray();
            int live = 0;
            for (State.User u : list) {
                if (u.room != null && u.room.living) live++;
                a.add(s.userJson(u, me));
            }
            JsonObject d = new JsonObject();
            d.addProperty("liveCount", live);
            d.add("performers", a);
            return ok(d);
        });
    }
}
