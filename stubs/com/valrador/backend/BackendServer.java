/*
 * Stand-in for the app's backend, used by the start command and the tests: a small HTTP server on
 * 127.0.0.1 that keeps its own in-memory State (seeded from seed.json) and computes every answer
 * from it. This file: server start/stop, request parsing, routing by path, uploads and files.
 */
package com.valrador.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An answer with an error code: {rtn, errMsg}. Thrown by handlers, sent with HTTP 200. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int rtn;

        ApiError(int rtn, String msg) {
            super(msg);
            this.rtn = rtn;
        }
    }

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** Routes by method ("*" = any) and path pattern; "{x}" matches one path segment. */
    static final class Router {
        private final List<Object[]> routes = new ArrayList<>();

        void add(String method, String path, Handler h) {
            String regex = path.replaceAll("\\{[a-zA-Z]+\\}", "([^/]+)");
            routes.add(new Object[] {method, Pattern.compile(regex), h});
        }
    }

    /** One parsed request. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final JsonObject body;
        final byte[] raw;
        final String contentType;
        final State state;
        final HttpExchange ex;
        List<String> pathParams = new ArrayList<>();

        Req(HttpExchange ex, State state, String path, Map<String, String> query, byte[] raw) {
            this.ex = ex;
            this.state = state;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = path;
            this.query = query;
            this.raw = raw;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            this.contentType = ct == null ? "" : ct;
            this.body = parseBody(raw, contentType);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A parameter from the body (JSON or form) first, then from the query; null if absent. */
        String p(String name) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                JsonElement e = body.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(name);
        }

        String p(String name, String def) {
            String v = p(name);
            return v == null ? def : v;
        }

        int pInt(String name, int def) {
            String v = p(name);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(30011, "bad parameter " + name);
            }
        }

        int pathInt(int i) {
            try {
                return Integer.parseInt(pathParams.get(i));
            } catch (NumberFormatException e) {
                throw new ApiError(30011, "bad id in path");
            }
        }

        /** The caller's account from the mtoken header, or null. */
        State.User user() {
            return state.userForToken(header("mtoken"));
        }

        /** Any account, anonymous included; 30007 when the token is missing or unknown. */
        State.User anyUser() {
            State.User u = user();
            if (u == null) throw new ApiError(30007, "token expired");
            return u;
        }

        /** A registered account; 30007 for a missing/unknown token, 30008 for an anonymous one. */
        State.User loggedIn() {
            State.User u = anyUser();
            if (u.anonymous) throw new ApiError(30008, "login required");
            return u;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final State state;
    private final Router router = new Router();
    private final String baseUrl;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        state = State.fromSeed(baseUrl);
        StartupHomeRoutes.register(router);
        LoginSigninRoutes.register(router);
        UserCenterRoutes.register(router);
        SearchRankRoutes.register(router);
        LiveRoutes.register(router);
        PayRoutes.register(router);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend stand-in: " + e, e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public State state() {
        return state;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer s = start(port);
        s.state.verbose = true;
        System.out.println(s.baseUrl());
        System.out.flush();
    }

    // ---------------------------------------------------------------- request handling

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = normalize(ex.getRequestURI().getRawPath());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            if (path.equals("/upload")) {
                sendJson(ex, 200, upload(ex, raw));
                return;
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Req r = new Req(ex, state, path, query, raw);
            JsonObject answer;
            int status = 200;
            try {
                answer = dispatch(r);
                if (answer == null) {
                    status = 404;
                    answer = error(40400, "no such endpoint: " + r.method + " " + path);
                }
            } catch (ApiError e) {
                answer = error(e.rtn, e.getMessage());
            }
            if (state.verbose) System.out.println(r.method + " " + path + " -> " + answer.get("rtn"));
            sendJson(ex, status, answer);
        } catch (Exception e) {
            sendJson(ex, 500, error(50000, "server error: " + e));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Object[] route : router.routes) {
            Matcher m = ((Pattern) route[1]).matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            String method = (String) route[0];
            if (!method.equals("*") && !method.equals(r.method)) continue;
            for (int i = 1; i <= m.groupCount(); i++) r.pathParams.add(m.group(i));
            synchronized (state) {
                state.rollWeek();
                return ((Handler) route[2]).handle(r);
            }
        }
        if (pathKnown) throw new ApiError(40500, "method not allowed: " + r.method);
        return null;
    }

    /** Decodes, trims stray spaces, collapses "//", drops a trailing "/", maps ".../ctpay/x" to "/ctpay/x". */
    static String normalize(String rawPath) {
        String p = rawPath == null ? "/" : decode(rawPath).trim();
        p = p.replaceAll("/{2,}", "/");
        int ct = p.indexOf("ctpay/");
        if (ct >= 0) p = "/" + p.substring(ct);
        if (!p.startsWith("/")) p = "/" + p;
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.trim();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k).trim(), decode(v));
        }
        return m;
    }

    static JsonObject parseBody(byte[] raw, String contentType) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty() || contentType.toLowerCase().startsWith("multipart/")) return new JsonObject();
        if (text.startsWith("{")) {
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(30011, "body is not valid JSON");
            }
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : parseQuery(text).entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("rtn", 0);
        o.addProperty("errMsg", "");
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject error(int rtn, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("rtn", rtn);
        o.addProperty("errMsg", msg == null ? "" : msg);
        return o;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    // ---------------------------------------------------------------- uploads and files

    /** multipart/form-data with op=upload and a file part (named filecontent by the app). */
    private JsonObject upload(HttpExchange ex, byte[] raw) {
        JsonObject o = new JsonObject();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct == null ? "" : ct);
        if (!ex.getRequestMethod().equalsIgnoreCase("POST") || !bm.find()) {
            o.addProperty("code", 1);
            o.addProperty("msg", "expected a multipart POST");
            return o;
        }
        String op = null, fileName = null;
        byte[] file = null;
        for (byte[][] part : multipart(raw, ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1))) {
            String headers = new String(part[0], StandardCharsets.UTF_8);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String name = nm.find() ? nm.group(1) : "";
            if (fm.find()) {
                if (file == null || name.equals("filecontent")) {
                    file = part[1];
                    fileName = fm.group(1);
                }
            } else if (name.equals("op")) {
                op = new String(part[1], StandardCharsets.UTF_8).trim();
            }
        }
        if (!"upload".equals(op) || file == null) {
            o.addProperty("code", 2);
            o.addProperty("msg", file == null ? "no file part" : "op must be upload");
            return o;
        }
        String stored;
        synchronized (state) {
            stored = state.storeFile(fileName, file);
        }
        JsonObject data = new JsonObject();
        data.addProperty("download_url", baseUrl + "/files/" + stored);
        o.addProperty("code", 0);
        o.add("data", data);
        return o;
    }

    /** Splits a multipart body into {headers, content} pairs. */
    private static List<byte[][]> multipart(byte[] raw, byte[] boundary) {
        List<byte[][]> parts = new ArrayList<>();
        int pos = indexOf(raw, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(raw, boundary, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            int contentEnd = next - 2; // CRLF before the boundary
            byte[] head = java.util.Arrays.copyOfRange(raw, start, headEnd);
            byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, contentEnd));
            parts.add(new byte[][] {head, content});
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (state) {
            bytes = state.file(name);
        }
        if (bytes == null) {
            sendJson(ex, 404, error(40400, "no such file"));
            return;
        }
        String n = name.toLowerCase();
        String type = n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }
}
