/*
 * Stand-in for the app's API server (https://api.server.example/appv1/) and for WeChat's OAuth
 * endpoints (https://api.weixin.qq.com/sns/...). It runs in-process on a loopback port for the
 * tests and the start command, since neither server can be had here. start() installs an
 * HttpRequest connection factory that sends every URL the app asks for to this server, keeping
 * the path and query. All answers are computed from the server's state and catalogue.json
 * (videos by category and VIP plans), which sits next to this class on the class path.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.github.kevinsawicki.http.HttpRequest;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ApiServer {

    private static final String KEY_SALT = "YOUR_KEY_SALT";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_PARTNER_ID = "1900000109";
    private static final long CREATED_BASE = 1500000000L; // created_at of the first catalogue video, seconds
    private static final int DEFAULT_PAGE_SIZE = 8;
    private static final Set<String> API_ROUTES = new LinkedHashSet<>(Arrays.asList(
            "site/login", "site/app-status", "user/user-info", "user/get-favorite", "user/add-favorite",
            "user/remove-favorite", "account/vip-cost-list", "account/add-order", "account/pay-wx",
            "post/video-list", "version/new"));
    private static final AtomicLong SEQ = new AtomicLong(); // never reset, so order numbers stay unique
    private static final SecureRandom RANDOM = new SecureRandom();
    private static ApiServer instance;

    private final HttpServer server;
    private final int port;
    private final JSONArray plans;
    private final List<JSONObject> videos = new ArrayList<>();
    private final Map<String, JSONObject> videoById = new HashMap<>();

    // state, guarded by "this"
    private final Map<String, User> usersByUuid = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<String[]> orders = new ArrayList<>(); // {sn, user id, plan id, channel}
    private final Map<String, JSONObject> wxUsers = new HashMap<>(); // openid -> profile
    private final Map<String, String> wxCodes = new HashMap<>(); // code -> openid
    private final Map<String, String> wxTokens = new HashMap<>(); // access token -> openid
    private final Map<String, Integer> views = new HashMap<>(); // video id -> times its file was fetched
    private int appStatus;
    private int latestCode;
    private String latestRemark;
    private boolean mustUpdate;

    private static final class User {
        final int id;
        final String uuid;
        long vipAt; // seconds; nothing here grants VIP, so it stays 0
        boolean bound;
        String nickname = "", userimg = "";
        final LinkedHashSet<String> favorites = new LinkedHashSet<>(); // video ids in the order added

        User(int id, String uuid) { this.id = id; this.uuid = uuid; }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** Starts the server once per JVM and (re)installs the connection factory that routes to it. */
    public static synchronized ApiServer start() {
        if (instance == null) {
            instance = new ApiServer();
        }
        final ApiServer s = instance;
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            @Override
            public HttpURLConnection create(URL url) throws IOException {
                return s.open(url);
            }

            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                return s.open(url);
            }
        });
        return s;
    }

    private ApiServer() {
        try (InputStream in = ApiServer.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IllegalStateException("standin/catalogue.json is not on the class path");
            JSONObject catalogue = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            plans = catalogue.getJSONArray("plans");
            Map<String, Integer> perCategory = new HashMap<>();
            JSONArray list = catalogue.getJSONArray("videos");
            for (int i = 0; i < list.size(); i++) {
                JSONObject v = list.getJSONObject(i);
                v.put("sort", perCategory.merge(v.getString("cat"), 1, Integer::sum));
                v.put("created_at", CREATED_BASE + i * 86400L);
                videos.add(v);
                videoById.put(v.getString("id"), v);
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-api");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", this::handle);
            // The dispatcher thread inherits daemon status from the thread calling start(),
            // so start it from a daemon thread: the JVM can then exit with the server running.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("cannot start the stand-in API server", e);
        }
        port = server.getAddress().getPort();
        reset();
    }

    private HttpURLConnection open(URL url) throws IOException {
        String file = url.getFile().isEmpty() ? "/" : url.getFile(); // path and query, as sent
        return (HttpURLConnection) new URL("http", "127.0.0.1", port, file).openConnection(Proxy.NO_PROXY);
    }

    public String baseUrl() { return "http://127.0.0.1:" + port + "/"; }

    public synchronized void reset() {
        usersByUuid.clear();
        tokens.clear();
        orders.clear();
        wxUsers.clear();
        wxCodes.clear();
        wxTokens.clear();
        views.clear();
        appStatus = 1;
        latestCode = 1;
        latestRemark = "";
        mustUpdate = false;
    }

    public synchronized void setAppStatus(int status) { appStatus = status; }

    public synchronized void setLatestVersion(int code, String remark, boolean mustUpdate) {
        latestCode = code;
        latestRemark = remark == null ? "" : remark;
        this.mustUpdate = mustUpdate;
    }

    /** Registers (or updates) a WeChat user and returns a fresh one-time authorization code for it. */
    public synchronized String addWechatUser(String openid, String unionid, String nickname, String headimgurl,
                                             String sex, String province, String city, String country,
                                             String language) {
        String[] keys = {"openid", "nickname", "sex", "province", "city", "country", "headimgurl", "language", "unionid"};
        String[] values = {openid, nickname, sex, province, city, country, headimgurl, language, unionid};
        JSONObject u = new JSONObject(true);
        for (int i = 0; i < keys.length; i++) u.put(keys[i], values[i]);
        wxUsers.put(openid, u);
        String code = randomHex(16);
        wxCodes.put(code, openid);
        return code;
    }

    public synchronized List<String> favoriteIds(String token) {
        User u = token == null ? null : tokens.get(token);
        return u == null ? new ArrayList<String>() : new ArrayList<>(u.favorites);
    }

    public synchronized int orderCount() { return orders.size(); }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.startsWith("/appv1/")) {
                reply = api(path.substring("/appv1/".length()), params, ex.getRequestHeaders());
            } else if (path.startsWith("/sns/")) {
                reply = wechat(path, params);
            } else {
                reply = file(path);
            }
        } catch (RuntimeException e) {
            reply = text(500, "stand-in error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private synchronized Reply api(String route, Map<String, String> p, Headers headers) {
        if (!API_ROUTES.contains(route)) return text(404, "not found");
        String token = headers.getFirst("kpb-token");
        User user = token == null ? null : tokens.get(token);
        if ((route.startsWith("user/") || route.startsWith("account/")) && user == null) {
            return text(403, "forbidden");
        }
        if (!signOk(p, headers.getFirst("time"))) return result(1001, "sign error", null);
        switch (route) {
            case "site/login":
                return login(p);
            case "site/app-status": {
                JSONObject data = new JSONObject(true);
                data.put("app_status", appStatus);
                return ok(data);
            }
            case "user/user-info":
                return ok(userJson(user));
            case "account/vip-cost-list": {
                JSONArray data = new JSONArray();
                for (int i = 0; i < plans.size(); i++) {
                    JSONObject plan = plans.getJSONObject(i), o = new JSONObject(true);
                    for (String k : new String[]{"id", "title", "price", "std_price", "status", "timestamp"}) {
                        o.put(k, plan.get(k));
                    }
                    data.add(o);
                }
                return ok(data);
            }
            case "account/add-order":
                return addOrder(user, p.get("cost_id"));
            case "account/pay-wx":
                return payWx(user, p.get("cost_id"));
            case "post/video-list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject v : videos) {
                    if (v.getString("cat").equals(p.get("cat"))) list.add(v);
                }
                return ok(page(list, p, user));
            }
            case "user/get-favorite": {
                List<JSONObject> list = new ArrayList<>();
                for (String id : user.favorites) list.add(videoById.get(id));
                return ok(page(list, p, user));
            }
            case "user/add-favorite":
            case "user/remove-favorite": {
                String id = p.get("id");
                if (id == null || !videoById.containsKey(id)) return result(1, "unknown video", null);
                if (route.equals("user/add-favorite")) user.favorites.add(id);
                else user.favorites.remove(id);
                return ok(null);
            }
            default: // version/new
                return newVersion(p);
        }
    }

    // ---- /appv1 answers ----

    private Reply login(Map<String, String> p) {
        String uuid = p.get("uuid");
        if (isEmpty(uuid)) return result(1, "uuid required", null);
        User u = usersByUuid.get(uuid);
        if (u == null) {
            u = new User(usersByUuid.size() + 1, uuid);
            usersByUuid.put(uuid, u);
        }
        if (!isEmpty(p.get("unionid"))) {
            u.bound = true;
            u.nickname = nullToEmpty(p.get("nickname"));
            u.userimg = nullToEmpty(p.get("headimgurl"));
        }
        String token = randomHex(16);
        tokens.put(token, u);
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("userInfo", userJson(u));
        return ok(data);
    }

    private JSONObject userJson(User u) {
        boolean vip = u.vipAt > System.currentTimeMillis() / 1000;
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("vip", vip);
        o.put("vip_at", vip ? u.vipAt : 0L);
        o.put("nickname", u.nickname);
        o.put("uuid", u.uuid);
        o.put("bingding", u.bound);
        o.put("status", 1);
        o.put("userimg", u.userimg);
        return o;
    }

    private JSONObject plan(String costId) {
        for (int i = 0; i < plans.size(); i++) {
            if (plans.getJSONObject(i).getString("id").equals(costId)) return plans.getJSONObject(i);
        }
        return null;
    }

    private Reply addOrder(User user, String costId) {
        JSONObject plan = plan(costId);
        if (plan == null) return result(1, "unknown plan", null);
        String sn = String.format(Locale.ROOT, "VB%d%06d", System.currentTimeMillis() / 1000, SEQ.incrementAndGet());
        orders.add(new String[]{sn, String.valueOf(user.id), plan.getString("id"), "alipay"});
        JSONObject data = new JSONObject(true);
        data.put("notify_url", baseUrl() + "appv1/notify/alipay");
        data.put("order_pay_sn", sn);
        data.put("order_amount", String.format(Locale.ROOT, "%.2f", plan.getDoubleValue("price")));
        return ok(data);
    }

    private Reply payWx(User user, String costId) {
        JSONObject plan = plan(costId);
        if (plan == null) return result(1, "unknown plan", null);
        long now = System.currentTimeMillis() / 1000;
        String prepayId = String.format(Locale.ROOT, "wx%d%06d", now, SEQ.incrementAndGet());
        orders.add(new String[]{prepayId, String.valueOf(user.id), plan.getString("id"), "wx"});
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("appid", WX_APP_ID);
        fields.put("noncestr", randomHex(16));
        fields.put("package", "Sign=WXPay");
        fields.put("partnerid", WX_PARTNER_ID);
        fields.put("prepayid", prepayId);
        fields.put("return_code", "SUCCESS");
        fields.put("timestamp", String.valueOf(now));
        StringBuilder toSign = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            toSign.append(toSign.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        JSONObject data = new JSONObject(true);
        data.putAll(fields);
        data.put("sign", md5(toSign.toString().getBytes(StandardCharsets.UTF_8)));
        return ok(data);
    }

    private JSONObject page(List<JSONObject> all, Map<String, String> p, User user) {
        int page = Math.max(1, intParam(p, "page", 1));
        int size = intParam(p, "pageSize", DEFAULT_PAGE_SIZE);
        if (size < 1) size = DEFAULT_PAGE_SIZE;
        int n = all.size();
        JSONArray items = new JSONArray();
        for (long i = (long) (page - 1) * size; i < n && i < (long) page * size; i++) {
            items.add(item(all.get((int) i), user));
        }
        JSONObject o = new JSONObject(true);
        o.put("recordCount", n);
        o.put("maxPage", (int) ((n + (long) size - 1) / size));
        o.put("page", page);
        o.put("list", items);
        return o;
    }

    private JSONObject item(JSONObject v, User user) {
        String id = v.getString("id");
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("title", v.getString("title"));
        o.put("content", v.getString("title") + " by " + v.getString("author"));
        o.put("author", v.getString("author"));
        JSONArray img = new JSONArray();
        img.add(baseUrl() + "files/thumb/" + id + ".png");
        o.put("main_img", img);
        o.put("video_src", baseUrl() + "files/video/" + id + ".mp4");
        o.put("isvip", v.getBooleanValue("isvip"));
        o.put("free_time", v.getIntValue("free_time"));
        o.put("ishot", v.getBooleanValue("hot"));
        o.put("view", String.valueOf(views.getOrDefault(id, 0)));
        o.put("sort", v.getIntValue("sort"));
        o.put("created_at", v.getLongValue("created_at"));
        o.put("updated_at", v.getLongValue("created_at") + 3600);
        o.put("is_favorite", user != null && user.favorites.contains(id));
        return o;
    }

    private Reply newVersion(Map<String, String> p) {
        if (latestCode <= intParam(p, "code", 0)) return result(1, "no new version", null);
        JSONObject data = new JSONObject(true);
        data.put("path", baseUrl() + "download/" + apkName(latestCode));
        data.put("code", latestCode);
        data.put("remark", latestRemark);
        data.put("md5", md5(apk(latestCode)));
        data.put("must_update", mustUpdate ? 1 : 0);
        return ok(data);
    }

    // ---- WeChat OAuth ----

    private synchronized Reply wechat(String path, Map<String, String> p) {
        // This stub checks only the code; appid, secret and grant_type are ignored, while WeChat
        // rejects an exchange without them.
        if (path.equals("/sns/oauth2/access_token")) {
            // Removing the code makes it single-use, as at WeChat, but here it never expires with
            // time, whereas WeChat's codes do.
            String openid = wxCodes.remove(nullToEmpty(p.get("code")));
            if (openid == null) return json(wxError(40029, "invalid code"));
            // Access tokens here stay valid until reset, never timing out, even though expires_in
            // reports 7200 seconds.
            String accessToken = randomHex(16);
            wxTokens.put(accessToken, openid);
            JSONObject o = new JSONObject(true);
            o.put("access_token", accessToken);
            o.put("expires_in", 7200);
            // The refresh token is random and never stored, and no refresh endpoint is served, so
            // a refresh gets 404 here where WeChat would issue a new token.
            o.put("refresh_token", randomHex(16));
            o.put("openid", openid);
            o.put("scope", "snsapi_userinfo");
            o.put("unionid", wxUsers.get(openid).getString("unionid"));
            return json(o);
        }
        // The lang parameter is ignored, so province, city and country come back exactly as
        // registered; WeChat localizes them by lang.
        if (path.equals("/sns/userinfo")) {
            String openid = wxTokens.get(nullToEmpty(p.get("access_token")));
            if (openid == null) return json(wxError(40001, "invalid credential"));
            if (!openid.equals(p.get("openid"))) return json(wxError(40003, "invalid openid"));
            JSONObject o = new JSONObject(true);
            o.putAll(wxUsers.get(openid));
            o.put("privilege", new JSONArray());
            return json(o);
        }
        // Every other /sns/ path answers 404 here, including WeChat's token check at /sns/auth.
        return text(404, "not found");
    }

    private static JSONObject wxError(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", code);
        o.put("errmsg", message);
        return o;
    }

    // ---- files: APK, thumbnails, videos ----

    private Reply file(String path) {
        String[] parts = path.split("/"); // "", dir, [sub,] name
        synchronized (this) {
            if (parts.length == 3 && parts[1].equals("download") && parts[2].equals(apkName(latestCode))) {
                return new Reply(200, "application/vnd.android.package-archive", apk(latestCode));
            }
            if (parts.length == 4 && parts[1].equals("files")) {
                String name = parts[3];
                String id = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : "";
                if (videoById.containsKey(id) && parts[2].equals("thumb") && name.equals(id + ".png")) {
                    return new Reply(200, "image/png", png(id));
                }
                if (videoById.containsKey(id) && parts[2].equals("video") && name.equals(id + ".mp4")) {
                    views.merge(id, 1, Integer::sum);
                    return new Reply(200, "video/mp4", mp4(id));
                }
            }
        }
        return text(404, "not found");
    }

    private static String apkName(int code) { return "videobar-" + code + ".apk"; }

    /** A few KB made deterministically from the version code (zip magic first, like an APK). */
    private static byte[] apk(int code) {
        byte[] b = new byte[4096 + Math.floorMod(code, 8) * 256];
        new Random(code).nextBytes(b);
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, b, 0, 4);
        return b;
    }

    /** A valid 16x9 RGB PNG in one colour derived from the video id. */
    private static byte[] png(String id) {
        int w = 16, h = 9, rgb = id.hashCode() * 0x9E3779B1;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        pngChunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        pngChunk(out, "IDAT", idat);
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** An "ftyp" box followed by an "mdat" box of bytes derived from the id (not playable media). */
    private static byte[] mp4(String id) {
        byte[] payload = new byte[2048];
        new Random(id.hashCode()).nextBytes(payload);
        return ByteBuffer.allocate(24 + 8 + payload.length)
                .putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII))
                .putInt(8 + payload.length).put("mdat".getBytes(StandardCharsets.US_ASCII)).put(payload)
                .array();
    }

    // ---- helpers ----

    private boolean signOk(Map<String, String> p, String time) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign")) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("time=").append(nullToEmpty(time)).append("&key_salt=").append(KEY_SALT);
        return md5(sb.toString().getBytes(StandardCharsets.UTF_8)).equals(p.get("sign"));
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Reply ok(Object data) { return result(0, "success", data); }

    private static Reply result(int code, String info, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("info", info);
        o.put("data", data);
        return json(o);
    }

    private static Reply json(JSONObject o) {
        return new Reply(200, "application/json; charset=UTF-8",
                JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    private static String nullToEmpty(String s) { return s == null ? "" : s; }
}
