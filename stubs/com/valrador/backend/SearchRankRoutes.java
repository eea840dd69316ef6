/*
 * Stand-in for the app's backend, used by the start command and the tests: performer lists
 * (hot/live list, by tag, rank lists by sortBy) and performer search, paged with "next".
 */
package com.valrador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.valrador.backend.BackendServer.ApiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToIntFunction;

import static com.valrador.backend.BackendServer.ok;

final class SearchRankRoutes {
    private SearchRankRoutes() {
    }

    static void register(BackendServer.Router r) {
        // ?live=1 living only; ?tag=<id> living rooms with that tag; ?sortBy=attendance |
        // weeklyAttendance | giftCount | weeklyGiftCount | register (rank lists); else hot order.
        r.add("GET", "/api/v1/user/performers", q -> {
            State s = q.state;
            List<State.User> list = new ArrayList<>();
            String tag = q.p("tag");
            boolean live = "1".equals(q.p("live")) || "true".equals(q.p("live")) || tag != null;
            for (State.User p : s.performers()) {
                if (live && !p.room.living) continue;
                if (tag != null && !p.room.tagIds.contains(tag)) continue;
                list.add(p);
            }
            String sortBy = q.p("sortBy", "");
            Comparator<State.User> order;
            switch (sortBy) {
                case "attendance": order = desc(u -> u.attendance); break;
                case "weeklyAttendance": order = desc(u -> u.weeklyAttendance); break;
                case "giftCount": order = desc(u -> u.giftCountReceived); break;
                case "weeklyGiftCount": order = desc(u -> u.weeklyGiftCount); break;
                case "register": order = Comparator.comparing((State.User u) -> u.createdAt).reversed().thenComparingInt(u -> -u.id); break;
                case "": order = State.HOT; break;
                default: throw new ApiError(30011, "unknown sortBy");
            }
            list.sort(order);
            return page(q, list, "/api/v1/user/performers");
        });

        // ?q= matches a nickname part (any case) or the exact user id.
        r.add("GET", "/api/v1/user/performers/search", q -> {
            State s = q.state;
            String word = q.p("q", "").trim().toLowerCase(Locale.ROOT);
            List<State.User> list = new ArrayList<>();
            if (!word.isEmpty())
                for (State.User p : s.performers())
                    if (p.nickName.toLowerCase(Locale.ROOT).contains(word) || String.valueOf(p.id).equals(word)) list.add(p);
            list.sort(State.HOT);
            return page(q, list, "/api/v1/user/performers/search");
        });
    }

    static Comparator<State.User> desc(ToIntFunction<State.User> f) {
        return Comparator.comparingInt((State.User u) -> -f.applyAsInt(u)).thenComparingInt(u -> u.id);
    }

    /** One page (?page=, from 1) of profiles; "next" is the path of the next page or "". */
    static JsonObject page(BackendServer.Req q, List<State.User> list, String path) throws UnsupportedEncodingException {
        int page = Math.max(1, q.pInt("page", 1));
        int from = (page - 1) * State.PAGE_SIZE, to = Math.min(list.size(), from + State.PAGE_SIZE);
        State.User viewer = q.user();
        JsonArray a = new JsonArray();
        for (int i = from; i < to; i++) a.add(q.state.userJson(list.get(i), viewer));
        String next = "";
        if (to < list.size()) {
            StringBuilder sb = new StringBuilder(path).append('?');
            for (Map.Entry<String, String> e : q.query.entrySet())
                if (!e.getKey().equals("page"))
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            next = sb.append("page=").append(page + 1).toString();
        }
        JsonObject o = ok(a);
        o.addProperty("next", next);
        return o;
    }
}
