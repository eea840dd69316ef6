/*
 * Stand-in for the app's backend, used by the start command and the tests: login, register,
 * verify codes, password reset, phone binding, the upload URL, and the sign-in (check-in),
 * follow and share tasks.
 */
package com.valrador.backend;

import com.google.gson.JsonObject;

import com.valrador.backend.BackendServer.ApiError;

import static com.valrador.backend.BackendServer.ok;

final class LoginSigninRoutes {
    private LoginSigninRoutes() {
    }

    static String need(BackendServer.Req q, String name) {
        String v = q.p(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError(30011, "missing " + name);
        return v.trim();
    }

    static String phone(BackendServer.Req q) {
        String p = need(q, "phoneNumber");
        if (!p.matches("\\+?[0-9]{5,20}")) throw new ApiError(30011, "invalid phone number");
        return p;
    }

    static void checkPassword(String pw) {
        if (pw.length() < 6 || pw.length() > 20) throw new ApiError(30011, "password must be 6-20 characters");
    }

    static void register(BackendServer.Router r) {
        // Phone login (registerType=phone, phoneNumber, password) or third-party (registerType, openId).
        r.add("POST", "/api/v1/user/login", q -> {
            State s = q.state;
            String type = q.p("registerType", q.p("phoneNumber") != null ? "phone" : "");
            State.User u;
            if (type.equals("phone")) {
                u = s.userByPhone(phone(q));
                if (u == null) throw new ApiError(30004, "user does not exist");
                if (!u.password.equals(q.p("password", ""))) throw new ApiError(30005, "wrong password");
            } else {
                u = s.userByOpenId(type, need(q, "openId"));
                if (u == null) throw new ApiError(30004, "user does not exist");
            }
            return ok(s.accountJson(u, s.issueToken(u)));
        });

        // Register: phone (phoneNumber, verifyCode, password) or third-party (registerType,
        // openId, nickName, gender, avatarUrl). 30001 already registered, 30002 bad verify code.
        r.add("POST", "/api/v1/user/users", q -> {
            State s = q.state;
            String type = q.p("registerType", "phone");
            State.User u;
            if (type.equals("phone")) {
                String phone = phone(q);
                String pw = need(q, "password");
                if (s.userByPhone(phone) != null) throw new ApiError(30001, "user already registered");
                checkPassword(pw);
                if (!s.useVerifyCode(phone, q.p("verifyCode"))) throw new ApiError(30002, "wrong verify code");
                u = s.newUser(false);
                u.phoneNumber = phone;
                u.password = pw;
                u.registerType = "phone";
            } else {
                String openId = need(q, "openId");
                if (s.userByOpenId(type, openId) != null) throw new ApiError(30001, "user already registered");
                u = s.newUser(false);
                u.registerType = type;
                u.openId = openId;
                u.nickName = q.p("nickName", u.nickName);
                u.gender = q.p("gender", "unknow");
                u.avatarUrl = q.p("avatarUrl", "");
            }
            return ok(s.accountJson(u, s.issueToken(u)));
        });

        // ?checkPhone: 30012 when the phone is already registered.
        r.add("POST", "/api/v1/user/requestVerifyCode", q -> {
            String phone = phone(q);
            if (q.query.containsKey("checkPhone") && q.state.userByPhone(phone) != null)
                throw new ApiError(30012, "phone number already registered");
            q.state.issueVerifyCode(phone);
            return ok(new JsonObject());
        });

        r.add("POST", "/api/v1/user/users/resetPassword", q -> {
            State s = q.state;
            String phone = phone(q);
            State.User u = s.userByPhone(phone);
            if (u == null) throw new ApiError(30004, "user does not exist");
            String pw = need(q, "password");
            checkPassword(pw);
            if (!s.useVerifyCode(phone, q.p("verifyCode"))) throw new ApiError(30002, "wrong verify code");
            u.password = pw;
            u.updatedAt = s.iso(s.now());
            return ok(s.accountJson(u, s.issueToken(u)));
        });

        // Bind (first=true) or change (first=false) the logged-in user's phone; answers UserInfo.
        r.add("POST", "/api/v1/user/users/bound", q -> {
            State s = q.state;
            State.User me = q.loggedIn();
            String phone = phone(q);
            boolean first = !"false".equalsIgnoreCase(q.p("first", "true"));
            if (first && !me.phoneNumber.isEmpty()) throw new ApiError(30016, "a phone number is already bound");
            State.User other = s.userByPhone(phone);
            if (other != null && other != me) throw new ApiError(30012, "phone number already registered");
            String pw = q.p("password", "").trim();
            if (!pw.isEmpty()) checkPassword(pw);
            if (!s.useVerifyCode(phone, q.p("verifyCode"))) throw new ApiError(30002, "wrong verify code");
            me.phoneNumber = phone;
            if (!pw.isEmpty()) me.password = pw;
            me.updatedAt = s.iso(s.now());
            return ok(s.selfJson(me));
        });

        r.add("GET", "/api/v1/user/uploadurl", q -> {
            q.loggedIn();
            JsonObject o = ok(null);
            o.addProperty("url", q.state.baseUrl + "/upload/");
            return o;
        });

        // ---- sign-in (check-in): GET status, POST checks in (50001 already today)
        r.add("GET", "/api/v1/user/tasks/checkin", q -> ok(checkin(q.state, q.loggedIn(), 0)));
        r.add("POST", "/api/v1/user/tasks/checkin", q -> {
            State s = q.state;
            State.User me = q.loggedIn();
            String today = s.today().toString();
            if (today.equals(me.lastCheckInDate)) throw new ApiError(50001, "already checked in today");
            boolean streak = s.today().minusDays(1).toString().equals(me.lastCheckInDate);
            me.checkInDays = streak ? me.checkInDays + 1 : 1;
            me.lastCheckInDate = today;
            int add = State.CHECKIN_REWARD[(me.checkInDays - 1) % State.CHECKIN_REWARD.length];
            me.giftFree += add;
            me.giftFreeTotal += add;
            me.lastAddGiftFree = add;
            return ok(checkin(s, me, add));
        });

        // ---- follow task: GET status, POST claims the bonus (50002 not done, 50001 claimed)
        r.add("GET", "/api/v1/user/tasks/follow", q -> ok(followTask(q.loggedIn())));
        r.add("POST", "/api/v1/user/tasks/follow", q -> {
            State.User me = q.loggedIn();
            if (me.followTaskClaimed) throw new ApiError(50001, "reward already claimed");
            if (me.follows.size() < State.FOLLOW_TASK_CONDITION) throw new ApiError(50002, "task not completed");
            me.followTaskClaimed = true;
            me.giftFree += State.FOLLOW_TASK_BONUS;
            me.giftFreeTotal += State.FOLLOW_TASK_BONUS;
            return ok(followTask(me));
        });

        // ---- daily share task: GET status, POST claims; POST shares records one share
        r.add("GET", "/api/v1/user/tasks/share", q -> ok(shareTask(q.state, q.loggedIn())));
        r.add("POST", "/api/v1/user/tasks/share", q -> {
            State s = q.state;
            State.User me = q.loggedIn();
            String today = s.today().toString();
            if (today.equals(me.shareClaimedDay)) throw new ApiError(50001, "reward already claimed");
            if (shareCount(s, me) < State.SHARE_TASK_CONDITION) throw new ApiError(50002, "task not completed");
            me.shareClaimedDay = today;
            me.giftFree += State.SHARE_TASK_BONUS;
            me.giftFreeTotal += State.SHARE_TASK_BONUS;
            return ok(shareTask(s, me));
        });
        r.add("POST", "/api/v1/user/shares", q -> {
            State s = q.state;
            State.User me = q.loggedIn();
            me.shareCount = Math.min(State.SHARE_TASK_CONDITION, shareCount(s, me) + 1); // progress stops at the goal
            me.shareDay = s.today().toString();
            JsonObject d = new JsonObject(); // TaskSharInfo
            d.addProperty("userId", me.id);
            d.addProperty("checked", s.today().toString().equals(me.shareClaimedDay));
            d.addProperty("giftFree", me.giftFree);
            d.addProperty("giftFreeTotal", me.giftFreeTotal);
            d.addProperty("addGiftFree", 0);
            d.addProperty("shareCount", me.shareCount);
            return ok(d);
        });
    }

    static JsonObject checkin(State s, State.User me, int added) {
        JsonObject d = new JsonObject();
        boolean checked = s.today().toString().equals(me.lastCheckInDate);
        d.addProperty("userId", me.id);
        d.addProperty("checkInDays", me.checkInDays);
        d.addProperty("lastCheckInDate", me.lastCheckInDate);
        d.addProperty("todayCheckIn", checked);
        d.addProperty("checked", checked);
        d.addProperty("giftFree", me.giftFree);
        d.addProperty("addGiftFree", checked ? (added > 0 ? added : me.lastAddGiftFree) : 0);
        return d;
    }

    static JsonObject followTask(State.User me) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", me.id);
        d.addProperty("completeCondition", State.FOLLOW_TASK_CONDITION);
        d.addProperty("followCount", Math.min(State.FOLLOW_TASK_CONDITION, me.follows.size())); // progress stops at the goal
        d.addProperty("bonus", State.FOLLOW_TASK_BONUS);
        d.addProperty("checked", me.followTaskClaimed);
        return d;
    }

    static int shareCount(State s, State.User me) {
        return s.today().toString().equals(me.shareDay) ? me.shareCount : 0;
    }

    static JsonObject shareTask(State s, State.User me) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", me.id);
        d.addProperty("bonus", State.SHARE_TASK_BONUS);
        d.addProperty("checked", s.today().toString().equals(me.shareClaimedDay));
        d.addProperty("completeCondition", State.SHARE_TASK_CONDITION);
        d.addProperty("shareCount", shareCount(s, me));
        return d;
    }
}
