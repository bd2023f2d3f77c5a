/*
 * Keeps all its state in memory for the life of one instance: games and users read from the JSON
 * file, issued tokens, collected pairs, one-time auth codes, received vouchers, a guess counter
 * and download counts raised by down_mark. Requests on the main port go through one synchronized
 * handler, so these collections see one request at a time; API paths answer a JSON object with
 * code 200 or 0, msg and data, while auth checks redirect or return 403. APKs come from a plain
 * socket on port + 1, served from the pool in parallel, honouring a byte Range and cut at half the
 * body while breakDownloads is set.
 */
package com.bririnix.kengwan.backend;

/*
 * Stand-in for the app's backend server (not the real one): serves the app's JSON API,
 * auth-code check, H5 game pages and APK downloads from the data in stubs/backend.json.
 */

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public class BackendServer {
    public static volatile boolean breakDownloads;

    private static final Pattern APK = Pattern.compile("/apk/([\\w.-]+)\\.apk");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern OPEN_GAME = Pattern.compile("/mobile/game/open_game/game_id/([^/]+)/pid/([^/]*)/?");
    private static final Map<String, String> LISTS = Map.of("/api/game/server", "servers", "/api/game/gift", "gifts",
            "/api/game/news", "news", "/api/game/rebate", "rebate", "/api/game/voucher", "vouchers");
    private static final String HTML = "text/html; charset=utf-8";

    private final HttpServer server;
    private final ServerSocket files;
    private final ExecutorService pool = Executors.newFixedThreadPool(6);
    private final List<JsonObject> games = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> collects = new HashSet<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Set<String> received = new HashSet<>();
    private int guessRound;

    private BackendServer(int port) throws IOException {
        Path data = Path.of(System.getProperty("kengwan.data", "stubs/backend.json"));
        JsonObject root = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        root.getAsJsonArray("games").forEach(e -> games.add(e.getAsJsonObject()));
        root.getAsJsonArray("users").forEach(e -> users.add(e.getAsJsonObject()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::web);
        server.start();
        files = new ServerSocket(port + 1, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::serveFiles);
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        try {
            files.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port);
    }

    private synchronized void web(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m = OPEN_GAME.matcher(path);
        JsonObject g = m.matches() ? game(m.group(1)) : null;
        if (path.startsWith("/api/")) {
            JsonObject r = api(path, form(ex), ex.getRequestHeaders().getFirst("Host"));
            send(ex, 200, "application/json; charset=utf-8", r.toString());
        } else if (path.startsWith("/mobile/user/check_auth_code/")) {
            checkAuth(ex);
        } else if (g != null) {
            send(ex, 200, HTML, page(str(g, "game_name"), str(g, "game_name") + "（pid: " + m.group(2) + "）"));
        } else {
            send(ex, 404, HTML, page("页面不存在", "页面不存在"));
        }
    }

    private JsonObject api(String path, Map<String, String> p, String host) {
        String id = p.getOrDefault("game_id", "");
        String user = tokens.get(p.get("token"));
        JsonObject g = game(id);
        switch (path) {
            case "/api/user/login": {
                JsonObject u = find(users, "account", p.get("account"));
                if (u == null) {
                    return fail("账号不存在");
                }
                if (!str(u, "password").equals(p.get("password"))) {
                    return fail("密码错误");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, str(u, "user_id"));
                JsonObject d = new JsonObject();
                d.add("id", u.get("user_id"));
                d.add("account", u.get("account"));
                d.addProperty("token", token);
                return ok(d);
            }
            case "/api/user/info": {
                JsonObject u = find(users, "user_id", p.get("user_id"));
                if (u == null) {
                    return fail("用户不存在");
                }
                JsonObject d = u.deepCopy();
                d.remove("password");
                return ok(d);
            }
            case "/api/user/auth_code": {
                if (user == null) {
                    return fail("请先登录");
                }
                String code = UUID.randomUUID().toString().replace("-", "");
                authCodes.put(code, user);
                return ok(code);
            }
            case "/api/game/list":
                return ok(list(p));
            case "/api/game/news":
                if (id.isEmpty()) {
                    JsonArray all = new JsonArray();
                    games.forEach(x -> all.addAll(x.getAsJsonArray("news")));
                    return ok(all);
                }
                break;
            case "/api/game/receive_voucher": {
                if (user == null) {
                    return fail("请先登录");
                }
                if (!received.add(user + "/" + p.get("voucher_id"))) {
                    return fail("已领取");
                }
                return ok("领取成功");
            }
            case "/api/game/guess": {
                List<JsonObject> others = new ArrayList<>(games);
                others.removeIf(x -> str(x, "game_id").equals(id));
                JsonArray a = new JsonArray();
                int start = guessRound++ * 4;
                for (int i = 0; i < Math.min(4, others.size()); i++) {
                    a.add(brief(others.get((start + i) % others.size())));
                }
                return ok(a);
            }
        }
        if (g == null) {
            return fail("游戏不存在");
        }
        if (LISTS.containsKey(path)) {
            return ok(g.get(LISTS.get(path)));
        }
        switch (path) {
            case "/api/game/detail": {
                JsonObject d = g.deepCopy();
                LISTS.values().forEach(d::remove);
                d.addProperty("is_collect", collects.contains(user + "/" + id) ? 1 : 0);
                return ok(d);
            }
            case "/api/game/collect": {
                if (user == null) {
                    return fail("请先登录");
                }
                if (collects.remove(user + "/" + id)) {
                    return ok("2");
                }
                collects.add(user + "/" + id);
                return ok("1");
            }
            case "/api/game/down_mark": {
                int n = num(g, "dow_num") + 1;
                g.addProperty("dow_num", n);
                return ok(new JsonPrimitive(n));
            }
            case "/api/game/down_url": {
                String url = g.has("down_url") ? str(g, "down_url")
                        : g.has("package_name") ? "http://" + host.replaceAll(":\\d+$", "") + ":" + files.getLocalPort() + "/apk/" + str(g, "package_name") + ".apk"
                        : "";
                JsonObject d = new JsonObject();
                d.addProperty("url", url);
                return ok(d);
            }
            default:
                return fail("接口不存在");
        }
    }

    private JsonArray list(Map<String, String> p) {
        String type = p.getOrDefault("game_type", "");
        String keyword = p.getOrDefault("keyword", "");
        String typeName = p.getOrDefault("type_name", "");
        String tab = p.getOrDefault("tab", "");
        List<JsonObject> l = new ArrayList<>(games);
        l.removeIf(g -> type.equals("1") && num(g, "sdk_version") != 1 || type.equals("2") && num(g, "sdk_version") != 3
                || !str(g, "game_name").contains(keyword)
                || !typeName.isEmpty() && !str(g, "game_type_name").equals(typeName)
                || tab.equals("zk") && num(g, "discount_type") == 0
                || tab.equals("qf") && g.getAsJsonArray("servers").isEmpty());
        switch (tab) {
            case "ph":
            case "renqi":
                l.sort(Comparator.comparingInt((JsonObject g) -> num(g, "dow_num")).reversed());
                break;
            case "newgame":
                l.sort(Comparator.comparingInt((JsonObject g) -> Integer.parseInt(str(g, "game_id"))).reversed());
                break;
            case "fl":
            case "leixing":
                l.sort(Comparator.comparing(g -> str(g, "game_type_name")));
        }
        JsonArray a = new JsonArray();
        l.forEach(g -> a.add(brief(g)));
        return a;
    }

    private void checkAuth(HttpExchange ex) throws IOException {
        String raw = dec(ex.getRequestURI().getRawPath().replace("+", "%2B"));
        String url = null;
        try {
            String code = b64(raw.substring(raw.indexOf("/auth_code/") + 11, raw.indexOf("/request_source/")));
            if (authCodes.remove(code) != null) {
                url = b64(raw.substring(raw.indexOf("/redirect_url/") + 14));
            }
        } catch (RuntimeException e) {
            url = null;
        }
        if (url == null) {
            send(ex, 403, HTML, page("校验失败", "校验失败"));
        } else {
            ex.getResponseHeaders().set("Location", url);
            ex.sendResponseHeaders(302, -1);
            ex.close();
        }
    }

    // APKs come from a plain socket on port + 1, so that header names keep their usual case:
    // the JDK's HttpServer lower-cases them, and clients that look up "Content-Length" miss it.
    private void serveFiles() {
        while (!files.isClosed()) {
            try {
                Socket s = files.accept();
                pool.execute(() -> apk(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void apk(Socket s) {
        try (s; OutputStream out = s.getOutputStream()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] line = in.readLine().split(" ");
            String range = null;
            for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) {
                if (h.toLowerCase().startsWith("range:")) range = h.substring(6).trim();
            }
            Matcher m = APK.matcher(line[1]);
            Path f = m.matches() ? Path.of(System.getProperty("kengwan.apks", "target/apks"), m.group(1) + ".apk") : null;
            if (f == null || !Files.isRegularFile(f)) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            byte[] data = Files.readAllBytes(f);
            int start = 0, end = data.length - 1;
            String status = "200 OK", head = "";
            Matcher r = RANGE.matcher(String.valueOf(range));
            if (r.matches()) {
                start = Integer.parseInt(r.group(1));
                if (!r.group(2).isEmpty()) end = Math.min(end, Integer.parseInt(r.group(2)));
                status = "206 Partial Content";
                head = "Content-Range: bytes " + start + "-" + end + "/" + data.length + "\r\n";
            }
            int len = Math.max(0, end - start + 1);
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/vnd.android.package-archive\r\nAccept-Ranges: bytes\r\n"
                    + head + "Content-Length: " + len + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // breakDownloads closes the connection after half of the body
            if (!line[0].equals("HEAD")) out.write(data, start, breakDownloads ? len / 2 : len);
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private JsonObject game(String id) {
        return find(games, "game_id", id);
    }

    private static JsonObject find(List<JsonObject> l, String key, String value) {
        return l.stream().filter(o -> str(o, key).equals(value)).findFirst().orElse(null);
    }

    private static JsonObject brief(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"game_id", "game_name", "icon"}) {
            o.add(k, g.get(k));
        }
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    private static int num(JsonObject o, String k) {
        return o.get(k).getAsInt();
    }

    private static String b64(String s) {
        return new String(Base64.getUrlDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private static JsonObject ok(JsonElement data) {
        return result(200, "成功", data);
    }

    private static JsonObject ok(String data) {
        return ok(new JsonPrimitive(data));
    }

    private static JsonObject fail(String msg) {
        return result(0, msg, JsonNull.INSTANCE);
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }
        return m;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + body + "</h1></body></html>";
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
