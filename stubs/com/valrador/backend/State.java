/*
 * Stand-in for the app's backend, used by the start command and the tests: the in-memory state
 * (accounts, tokens, performers and rooms, follows, scenes, gifts, balances, orders, ...), loaded
 * from seed.json, the JSON views built from it, and the methods tests call through
 * BackendServer.state(). Every public method locks this object, as the request handlers do.
 */
package com.valrador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMUserProfile;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

public final class State {

    // ---------------------------------------------------------------- model

    public static final class User {
        public int id;
        public boolean anonymous, performer, recommend;
        public String nickName = "", gender = "unknow", avatarUrl = "", signature = "";
        public String phoneNumber = "", password = "", registerType = "phone", openId = "", devId = "";
        public String verifiedMessage = "", createdAt = "", updatedAt = "";
        public int level = 1, exp, verifiedMode, money, giftFree, giftFreeTotal;
        public int pointSent, pointReceived, giftCountReceived, attendance, weeklyAttendance, weeklyGiftCount;
        public int checkInDays, lastAddGiftFree;
        public String lastCheckInDate = "";
        public boolean followTaskClaimed;
        public String shareDay = "", shareClaimedDay = "";
        public int shareCount;
        public final Set<Integer> follows = new LinkedHashSet<>();
        public final Set<Integer> followers = new LinkedHashSet<>();
        public Room room; // performers only
        public final List<String> images = new ArrayList<>();
    }

    public static final class Room {
        public int roomId, roomType;
        public String title = "", coverUrl = "", vrUrl = "", lastHeartbeatAt = "";
        public final List<String> tagIds = new ArrayList<>();
        public boolean living;
        public int currentSceneId;
        public final Set<Integer> members = new LinkedHashSet<>();
        public JsonObject program; // optional, shown in pub/live
    }

    public static final class Scene {
        public int id, performerId, membersMax, pointReceived, giftCountReceived, sendCountReceived, followedCount, tripCount;
        public long startAt, endAt; // ms; endAt 0 while live
        public final Set<Integer> viewers = new LinkedHashSet<>();
    }

    public static final class Order {
        public String id, kind; // kind: package | spend | charge
        public int uid, amount, status = 1, points; // status 1 unpaid, 2 paid
        public String packageId = "", ctOrderID = "", ctOrderName = "", ctOrderBody = "", currencyCode = "CNY";
        public String paymentID = "", ctID = "", appID = "", notifyUrl = "";
        public long createTime;
    }

    public static final class Note {
        public int userId, targetId;
        public String content, contact;
        public long time;
    }

    // ---------------------------------------------------------------- data

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Scene> scenes = new LinkedHashMap<>();
    final Map<String, JsonObject> tags = new LinkedHashMap<>();
    final List<JsonObject> sliders = new ArrayList<>();
    final Map<String, JsonObject> gifts = new LinkedHashMap<>();
    final Map<String, JsonObject> packages = new LinkedHashMap<>();
    JsonObject latestBuild; // versionCode and versionName of the newest build, for the update check
    final Map<String, JsonObject> videos = new LinkedHashMap<>();
    final Map<Integer, Map<Integer, Integer>> contributions = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Integer> wallets = new HashMap<>(); // uid|currency -> fen
    final Map<String, Long> walletCreated = new HashMap<>();
    final Map<Integer, String> payKeys = new HashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Note> feedback = new ArrayList<>();
    final List<Note> reports = new ArrayList<>();

    final String baseUrl;
    volatile boolean verbose;
    boolean walletPayEnabled;
    private long clockOffsetMs;
    private int nextUserId = 3001, nextAnonId = 900001, nextSceneId = 1, seq = 1;
    private String weekKey;
    private final Random random = new Random();

    static final int[] CHECKIN_REWARD = {1, 1, 2, 2, 4, 4, 8};
    static final int FOLLOW_TASK_CONDITION = 3, FOLLOW_TASK_BONUS = 3, SHARE_TASK_CONDITION = 2, SHARE_TASK_BONUS = 2;
    static final int PAGE_SIZE = 10, MAX_LEVEL = 20;

    private State(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ---------------------------------------------------------------- seed

    static State fromSeed(String baseUrl) {
        State s = new State(baseUrl);
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path next to State");
            String text = new String(BackendServer.readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            s.load(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        s.weekKey = s.currentWeekKey();
        TIMUserProfile.setNickNameSource(s::imNickName);
        return s;
    }

    private void load(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("tags")) tags.put(str(e, "_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("sliders")) sliders.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("gifts")) gifts.put(str(e, "_id"), e.getAsJsonObject());
        latestBuild = seed.getAsJsonObject("latestBuild");
        for (JsonElement e : seed.getAsJsonArray("packages")) packages.put(str(e, "_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("videos")) videos.put(str(e, "_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("userId").getAsInt();
            u.nickName = str(o, "nickName");
            u.gender = str(o, "gender");
            u.avatarUrl = str(o, "avatarUrl");
            u.signature = str(o, "signature");
            u.phoneNumber = str(o, "phoneNumber");
            u.password = str(o, "password");
            u.registerType = o.has("registerType") ? str(o, "registerType") : "phone";
            u.openId = str(o, "openId");
            u.createdAt = u.updatedAt = str(o, "createdAt");
            u.level = num(o, "level", 1);
            u.exp = num(o, "exp", 0);
            u.money = num(o, "money", 0);
            u.giftFree = num(o, "giftFree", 0);
            u.giftFreeTotal = num(o, "giftFreeTotal", u.giftFree);
            u.verifiedMode = num(o, "verifiedMode", 0);
            u.verifiedMessage = str(o, "verifiedMessage");
            u.pointSent = num(o, "pointSent", 0);
            u.pointReceived = num(o, "pointReceived", 0);
            u.giftCountReceived = num(o, "giftCountReceived", 0);
            u.attendance = num(o, "attendance", 0);
            u.weeklyAttendance = num(o, "weeklyAttendance", 0);
            u.weeklyGiftCount = num(o, "weeklyGiftCount", 0);
            u.recommend = o.has("isRecommend") && o.get("isRecommend").getAsBoolean();
            if (o.has("checkInDays")) {
                u.checkInDays = o.get("checkInDays").getAsInt();
                u.lastCheckInDate = today().minusDays(num(o, "lastCheckInDaysAgo", 1)).toString();
            }
            if (o.has("images")) for (JsonElement i : o.getAsJsonArray("images")) u.images.add(i.getAsString());
            if (o.has("room")) {
                JsonObject ro = o.getAsJsonObject("room");
                u.performer = true;
                Room r = new Room();
                r.roomId = u.id;
                r.roomType = num(ro, "roomType", 0);
                r.title = str(ro, "title");
                r.coverUrl = str(ro, "coverUrl");
                r.vrUrl = str(ro, "vrUrl");
                for (JsonElement t : ro.getAsJsonArray("tags")) r.tagIds.add(t.getAsString());
                if (ro.has("program")) r.program = ro.getAsJsonObject("program");
                u.room = r;
                users.put(u.id, u);
                if (ro.has("living") && ro.get("living").getAsBoolean()) {
                    startLive(u.id);
                    scenes.get(r.currentSceneId).startAt = now() - 60_000L * num(ro, "startedMinutesAgo", 30);
                }
            }
            users.put(u.id, u);
            if (o.has("token")) tokens.put(str(o, "token"), u.id);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray a = e.getAsJsonArray();
            users.get(a.get(0).getAsInt()).follows.add(a.get(1).getAsInt());
            users.get(a.get(1).getAsInt()).followers.add(a.get(0).getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("contributions")) {
            JsonArray a = e.getAsJsonArray();
            contributions.computeIfAbsent(a.get(0).getAsInt(), k -> new HashMap<>()).put(a.get(1).getAsInt(), a.get(2).getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonArray a = e.getAsJsonArray();
            enterRoom(users.get(a.get(0).getAsInt()), users.get(a.get(1).getAsInt()));
        }
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    // ---------------------------------------------------------------- time

    long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    private String currentWeekKey() {
        LocalDate d = today();
        return d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    /** Clears the weekly counters when the ISO week changes; called before each request. */
    void rollWeek() {
        String k = currentWeekKey();
        if (!k.equals(weekKey)) {
            weekKey = k;
            for (User u : users.values()) u.weeklyAttendance = u.weeklyGiftCount = 0;
        }
    }

    String newId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + (seq++);
    }

    // ---------------------------------------------------------------- accounts

    User userForToken(String token) {
        if (token == null) return null;
        Integer id = tokens.get(token.trim());
        return id == null ? null : users.get(id);
    }

    User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : users.values()) if (!u.anonymous && phone.equals(u.phoneNumber)) return u;
        return null;
    }

    User userByOpenId(String type, String openId) {
        for (User u : users.values())
            if (!u.anonymous && type.equals(u.registerType) && openId.equals(u.openId)) return u;
        return null;
    }

    User newUser(boolean anonymous) {
        User u = new User();
        u.id = anonymous ? nextAnonId++ : nextUserId++;
        u.anonymous = anonymous;
        u.createdAt = u.updatedAt = iso(now());
        u.nickName = anonymous ? "游客" + (u.id % 10000) : "user" + u.id;
        users.put(u.id, u);
        return u;
    }

    /**
     * A user's IM profile nick, which the real IM service gets from the backend, in the JSON form
     * the app reads (NickNameParsing); null for an identifier that is no user here.
     */
    synchronized String imNickName(String identifier) {
        User u;
        try {
            u = users.get(Integer.valueOf(identifier));
        } catch (NumberFormatException e) {
            return null;
        }
        if (u == null) return null;
        JsonObject nick = new JsonObject();
        nick.addProperty("nickName", u.nickName);
        nick.addProperty("gender", u.gender);
        nick.addProperty("level", u.level);
        nick.addProperty("verifiedMode", u.verifiedMode);
        nick.addProperty("isPerformer", u.performer);
        return nick.toString();
    }

    String issueVerifyCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        verifyCodes.put(phone, code);
        if (verbose) System.out.println("verify code for " + phone + ": " + code);
        return code;
    }

    /** Checks and consumes the code issued for the phone. */
    boolean useVerifyCode(String phone, String code) {
        String want = verifyCodes.get(phone);
        if (want == null || !want.equals(code == null ? "" : code.trim())) return false;
        verifyCodes.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- follows, rooms, scenes

    void follow(User fan, User target) {
        if (fan.follows.add(target.id)) {
            target.followers.add(fan.id);
            if (target.room != null && target.room.living) scenes.get(target.room.currentSceneId).followedCount++;
        }
    }

    void unfollow(User fan, User target) {
        fan.follows.remove(target.id);
        target.followers.remove(fan.id);
    }

    void enterRoom(User performer, User viewer) {
        Room r = performer.room;
        Scene sc = scenes.get(r.currentSceneId);
        r.members.add(viewer.id);
        r.lastHeartbeatAt = iso(now());
        if (sc.viewers.add(viewer.id)) {
            performer.attendance++;
            performer.weeklyAttendance++;
        }
        sc.membersMax = Math.max(sc.membersMax, r.members.size());
    }

    int contribution(Integer performerId, Integer userId, int add) {
        Map<Integer, Integer> m = contributions.computeIfAbsent(performerId, k -> new HashMap<>());
        int v = m.getOrDefault(userId, 0) + add;
        m.put(userId, v);
        return v;
    }

    List<User> performers() {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (u.performer && u.room != null) list.add(u);
        return list;
    }

    /** Hot order: living first, then more viewers, then more points. */
    static final Comparator<User> HOT = Comparator.<User>comparingInt(u -> u.room.living ? 0 : 1)
            .thenComparingInt(u -> -u.room.members.size())
            .thenComparingInt(u -> -u.pointReceived)
            .thenComparingInt(u -> u.id);

    void raiseExp(User u, int add) {
        u.exp += add;
        u.level = Math.max(u.level, Math.min(MAX_LEVEL, 1 + u.exp / 1000));
    }

    // ---------------------------------------------------------------- orders

    Order order(String id) {
        if (id == null) return null;
        Order o = orders.get(id);
        if (o != null) return o;
        for (Order x : orders.values()) if (x.kind.equals("spend") && id.equals(x.ctOrderID)) return x;
        return null;
    }

    private boolean settle(Order o) {
        if (o.status == 2) return false;
        o.status = 2;
        if (o.kind.equals("package")) {
            User u = users.get(o.uid);
            if (u != null) u.money += o.points;
            for (Order x : orders.values()) if (x.kind.equals("spend") && o.id.equals(x.ctOrderID)) x.status = 2;
        } else if (o.kind.equals("spend")) {
            Order pkg = orders.get(o.ctOrderID);
            if (pkg != null && pkg.kind.equals("package")) settle(pkg);
        } else if (o.kind.equals("charge")) {
            wallets.merge(o.uid + "|" + o.currencyCode, o.amount, Integer::sum);
        }
        return true;
    }

    /** Settles a wallet payment of a spend order (only when a test enabled wallet payments). */
    boolean walletSettle(Order o) {
        String key = o.uid + "|" + o.currencyCode;
        int have = wallets.getOrDefault(key, 0);
        if (have < o.amount) return false;
        wallets.put(key, have - o.amount);
        settle(o);
        return true;
    }

    // ---------------------------------------------------------------- files

    String storeFile(String originalName, byte[] bytes) {
        String ext = "";
        if (originalName != null && originalName.lastIndexOf('.') >= 0) {
            ext = originalName.substring(originalName.lastIndexOf('.')).toLowerCase().replaceAll("[^a-z0-9.]", "");
        }
        String name = "upload-" + (seq++) + ext;
        files.put(name, bytes);
        return name;
    }

    /** An uploaded file, or a generated placeholder PNG for the seed's "seed-*.png" image names. */
    byte[] file(String name) {
        byte[] b = files.get(name);
        if (b != null || !name.startsWith("seed-") || !name.endsWith(".png")) return b;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            return null;
        }
        files.put(name, out.toByteArray());
        return files.get(name);
    }

    // ---------------------------------------------------------------- JSON views

    /** Public profile as the viewer (may be null) sees it; performers carry their room. */
    JsonObject userJson(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("nickName", u.nickName);
        o.addProperty("gender", u.gender);
        o.addProperty("avatarUrl", u.avatarUrl);
        o.addProperty("signature", u.signature);
        o.addProperty("level", u.level);
        o.addProperty("exp", u.exp);
        o.addProperty("verifiedMode", u.verifiedMode);
        o.addProperty("verifiedMessage", u.verifiedMessage);
        o.addProperty("isPerformer", u.performer);
        o.addProperty("isLiving", u.room != null && u.room.living);
        o.addProperty("isFollowing", viewer != null && viewer.follows.contains(u.id));
        o.addProperty("isRecommend", u.recommend);
        o.addProperty("isInternalUser", false);
        o.addProperty("followCount", u.follows.size());
        o.addProperty("followedCount", u.followers.size());
        o.addProperty("pointSent", u.pointSent);
        o.addProperty("pointReceived", u.pointReceived);
        o.addProperty("giftCountReceived", u.giftCountReceived);
        o.addProperty("attendance", u.attendance);
        o.addProperty("weeklyAttendance", u.weeklyAttendance);
        o.addProperty("weeklyGiftCount", u.weeklyGiftCount);
        o.addProperty("registerType", u.registerType);
        o.addProperty("createdAt", u.createdAt);
        o.addProperty("updatedAt", u.updatedAt);
        if (u.room != null) o.add("room", roomJson(u));
        return o;
    }

    /** The user's own info (UserInfo): the public profile plus private fields. */
    JsonObject selfJson(User u) {
        JsonObject o = userJson(u, u);
        o.addProperty("phoneNumber", u.phoneNumber);
        o.addProperty("money", u.money);
        o.addProperty("giftFree", u.giftFree);
        o.addProperty("giftFreeTotal", u.giftFreeTotal);
        o.addProperty("checkInDays", u.checkInDays);
        return o;
    }

    /** A login answer (Account): own info plus token (as both token and mtoken) and usersig. */
    JsonObject accountJson(User u, String token) {
        JsonObject o = selfJson(u);
        o.addProperty("token", token);
        o.addProperty("mtoken", token);
        o.addProperty("usersig", "usersig-" + u.id + "-" + Integer.toHexString(token.hashCode()));
        return o;
    }

    String issueToken(User u) {
        String t = "t" + u.id + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        tokens.put(t, u.id);
        return t;
    }

    JsonObject roomJson(User performer) {
        Room r = performer.room;
        Scene sc = r.living ? scenes.get(r.currentSceneId) : null;
        JsonObject o = new JsonObject();
        o.addProperty("roomId", r.roomId);
        o.addProperty("chatGroupId", r.roomId);
        o.addProperty("roomType", r.roomType);
        o.addProperty("title", r.title);
        o.addProperty("coverUrl", r.coverUrl);
        o.addProperty("currentMembers", r.living ? r.members.size() : 0);
        o.addProperty("currentMembersMax", sc == null ? 0 : sc.membersMax);
        o.addProperty("currentSceneId", r.living ? r.currentSceneId : 0);
        o.addProperty("startAt", sc == null ? "" : iso(sc.startAt));
        o.addProperty("lastHeartbeatAt", r.lastHeartbeatAt);
        o.addProperty("h5LiveUrl", "");
        JsonArray t = new JsonArray();
        for (String id : r.tagIds) {
            JsonObject tag = tags.get(id);
            if (tag == null) continue;
            JsonObject x = new JsonObject();
            x.addProperty("_id", id);
            x.addProperty("label", str(tag, "label"));
            x.addProperty("kind", str(tag, "kind"));
            t.add(x);
        }
        o.add("tags", t);
        if (r.roomType == 2) {
            JsonObject vr = new JsonObject();
            vr.addProperty("url", r.vrUrl);
            o.add("vr", vr);
        }
        return o;
    }

    /** Short user card used in member lists, contributions and gift messages. */
    JsonObject briefJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatarUrl", u.avatarUrl);
        o.addProperty("gender", u.gender);
        o.addProperty("level", u.level);
        o.addProperty("verifiedMode", u.verifiedMode);
        o.addProperty("isPerformer", u.performer);
        return o;
    }

    JsonObject sceneStats(Scene sc) {
        JsonObject o = new JsonObject();
        o.addProperty("pointReceived", sc.pointReceived);
        o.addProperty("giftCountReceived", sc.giftCountReceived);
        o.addProperty("sendCountReceived", sc.sendCountReceived);
        o.addProperty("followedCount", sc.followedCount);
        o.addProperty("tripCount", sc.tripCount);
        o.addProperty("memberCount", sc.viewers.size());
        return o;
    }

    // ================================================================ test API

    public synchronized String baseUrl() {
        return baseUrl;
    }

    public synchronized User user(int userId) {
        return users.get(userId);
    }

    /** The user id behind a token, or null. */
    public synchronized Integer userIdForToken(String token) {
        User u = userForToken(token);
        return u == null ? null : u.id;
    }

    /** Issues a new valid token for the user (e.g. to call endpoints as that user). */
    public synchronized String newToken(int userId) {
        return issueToken(users.get(userId));
    }

    /** Sets the newest build that the update check offers. */
    public synchronized void setLatestBuild(int versionCode, String versionName) {
        latestBuild.addProperty("versionCode", versionCode);
        latestBuild.addProperty("versionName", versionName);
    }

    /** A new registered user (no phone, no follows, no check-ins) with the nickname; its id. */
    public synchronized int newRegisteredUser(String nickName) {
        User u = newUser(false);
        u.nickName = nickName;
        return u.id;
    }

    /** The last verify code issued to the phone and not yet used, or null. */
    public synchronized String verifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /**
     * Marks an order paid: a package order (orderId from user/order/packages), a pay-SDK spend
     * order (its id or its ctOrderID) or a wallet charge. Credits the user's money (package
     * points) or the wallet (charge amount). Returns false if unknown or already paid.
     */
    public synchronized boolean markOrderPaid(String orderId) {
        Order o = order(orderId);
        return o != null && settle(o);
    }

    /** 1 unpaid, 2 paid, 0 unknown. */
    public synchronized int orderStatus(String orderId) {
        Order o = order(orderId);
        return o == null ? 0 : o.status;
    }

    /** Ids of the package orders the user created, oldest first. */
    public synchronized List<String> packageOrderIds(int userId) {
        List<String> ids = new ArrayList<>();
        for (Order o : orders.values()) if (o.kind.equals("package") && o.uid == userId) ids.add(o.id);
        return ids;
    }

    public synchronized int money(int userId) {
        return users.get(userId).money;
    }

    public synchronized void setMoney(int userId, int money) {
        users.get(userId).money = money;
    }

    public synchronized int giftFree(int userId) {
        return users.get(userId).giftFree;
    }

    /** Pay-SDK wallet balance in fen. */
    public synchronized int walletAmount(int uid, String currencyCode) {
        return wallets.getOrDefault(uid + "|" + currencyCode, 0);
    }

    /** Off by default: ctpay/wallet/pay then refuses, so nothing is paid through HTTP. */
    public synchronized void setWalletPayEnabled(boolean enabled) {
        walletPayEnabled = enabled;
    }

    public synchronized Set<Integer> follows(int userId) {
        return new LinkedHashSet<>(users.get(userId).follows);
    }

    public synchronized Set<Integer> followers(int userId) {
        return new LinkedHashSet<>(users.get(userId).followers);
    }

    /** A scene (live session) by id, or null. */
    public synchronized Scene scene(int sceneId) {
        return scenes.get(sceneId);
    }

    public synchronized boolean isFollowing(int fanId, int targetId) {
        return users.get(fanId).follows.contains(targetId);
    }

    /** Starts a new scene in the performer's room. */
    public synchronized void startLive(int performerId) {
        Room r = users.get(performerId).room;
        if (r.living) return;
        Scene sc = new Scene();
        sc.id = nextSceneId++;
        sc.performerId = performerId;
        sc.startAt = now();
        scenes.put(sc.id, sc);
        r.living = true;
        r.currentSceneId = sc.id;
        r.members.clear();
        r.lastHeartbeatAt = iso(now());
    }

    /** Ends the current scene; the room empties. */
    public synchronized void stopLive(int performerId) {
        Room r = users.get(performerId).room;
        if (!r.living) return;
        scenes.get(r.currentSceneId).endAt = now();
        r.living = false;
        r.members.clear();
    }

    public synchronized boolean isLiving(int performerId) {
        Room r = users.get(performerId).room;
        return r != null && r.living;
    }

    /** Adds a performer with an idle room (e.g. to fill more than one page of a list); returns its id. */
    public synchronized int addPerformer(String nickName) {
        User u = newUser(false);
        u.nickName = nickName;
        u.performer = true;
        u.room = new Room();
        u.room.roomId = u.id;
        return u.id;
    }

    public synchronized Set<Integer> roomMembers(int performerId) {
        return new LinkedHashSet<>(users.get(performerId).room.members);
    }

    /** Points the user has given the performer. */
    public synchronized int contribution(int performerId, int userId) {
        Map<Integer, Integer> m = contributions.get(performerId);
        return m == null ? 0 : m.getOrDefault(userId, 0);
    }

    public synchronized LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Moves the server clock (check-in days, weekly ranks, share task) by whole days. */
    public synchronized void advanceDays(int days) {
        clockOffsetMs += days * 86_400_000L;
        rollWeek();
    }

    public synchronized List<Note> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<Note> reports() {
        return new ArrayList<>(reports);
    }

    /** Bytes stored by an upload (name as in the download_url after /files/), or null. */
    public synchronized byte[] uploadedFile(String name) {
        return files.get(name);
    }
}
