/*
 * A stand-in of GoctApp's HTTP backend (the real one cannot be had), for tests and local runs.
 *
 * A JDK HttpServer on 127.0.0.1 serving every endpoint the app calls, with the envelope the app
 * parses: {"code", "msg", "data"}; code 1 = success, 0 = failure (msg says why), 1001 = login
 * expired, 1004 = token due for refresh (data.refreshToken, the app retries once with it). State
 * lives in memory, seeded from /goctapp-backend-seed.json on the class path
 * (stubs/backend/data). HTTP status is 200 for every envelope; 404/405 for unknown routes.
 *
 * Tests: Backend b = Backend.start(); ... b.url() ...; b.stop(). Run alone:
 * java -cp <classes:gson:commons-codec> com.zentavia.goctapp.backend.Backend [port]
 *
 * Pages it hosts (web apps, work page, splash link, news share, truck navigation) call the app's
 * JS bridges "app" (scanQrcode, takePhoto, selectAlbum, getLocation, getUserInfo) and "appAudio"
 * (startRecord, stopRecord, playRecord, deleteRecord, getRecordBase64) when present, and define
 * appScanQrcodeJS, appCameraJS, appAlbumImagesJS, appAcceptLocation, appUserInfo (and
 * wSuccessXY on the navigation page).
 */
package com.zentavia.goctapp.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Backend {

    public static final int OK = 1, FAIL = 0, LOGIN_EXPIRED = 1001, REFRESH_TOKEN = 1004;
    public static final String SEED = "/goctapp-backend-seed.json";
    /** Same rule the app checks before it sends a new password. */
    static final String PASSWORD_RULE = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}$";
    static final int SIGN_IN_POINTS = 5, SMS_MINUTES = 10, MAX_PICTURES = 9;
    private static final int PUBLIC = 0, OPTIONAL = 1, LOGIN = 2;
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");

    /** A stored upload: pictures, avatars and app log files. */
    public static final class Upload {
        public final String id, kind, fileName, contentType, userId;
        public final byte[] bytes;
        public final long createDate;

        Upload(String id, String kind, String fileName, String contentType, byte[] bytes, String userId) {
            this.id = id; this.kind = kind; this.fileName = fileName; this.contentType = contentType;
            this.bytes = bytes; this.userId = userId; this.createDate = System.currentTimeMillis();
        }
    }

    private static final class User {
        String id, username, password, realname, phone, headImg, avatarUploadId, lastSignDate;
        int currentPoint;
        boolean employee, cancelled;
        List<String> groups = new ArrayList<>();
    }

    private static final class Session {
        final String userId;
        boolean expired, refreshDue;
        Session(String userId) { this.userId = userId; }
    }

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code; final JsonElement data;
        Fail(String msg) { this(FAIL, msg, null); }
        Fail(int code, String msg, JsonElement data) { super(msg, null, false, false); this.code = code; this.data = data; }
    }

    private static final class Raw {
        final int status; final String type; final byte[] bytes;
        Raw(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
    }

    private interface Handler { Object handle(Req r) throws Exception; }

    private static final class Route {
        final String method; final String[] parts; final int auth; final Handler handler;
        Route(String method, String pattern, int auth, Handler handler) {
            this.method = method; this.parts = pattern.substring(1).split("/"); this.auth = auth; this.handler = handler;
        }
    }

    private static final class Part {
        String name, fileName, contentType; byte[] bytes;
    }

    /** One request: decoded path segments, captured {vars}, headers, body, resolved user. */
    private final class Req {
        final HttpExchange ex; final String method; final List<String> segs;
        final Map<String, String> vars = new HashMap<>();
        final byte[] body;
        List<String> rest = Collections.emptyList();
        User user; String token;
        private JsonObject json;

        Req(HttpExchange ex, List<String> segs) throws IOException {
            this.ex = ex; this.method = ex.getRequestMethod(); this.segs = segs; this.body = readAll(ex.getRequestBody());
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) {
                    try {
                        JsonElement e = JsonParser.parseString(text);
                        if (e.isJsonObject()) json = e.getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw new Fail("请求内容不是有效的JSON");
                    }
                }
            }
            return json;
        }

        JsonObject condition() {
            JsonElement c = json().get("condition");
            return c != null && c.isJsonObject() ? c.getAsJsonObject() : new JsonObject();
        }

        List<Part> parts() {
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) throw new Fail("请以multipart/form-data上传文件");
            String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            List<Part> parts = new ArrayList<>();
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0) break;
                int end = indexOf(body, next, headEnd + 4);
                if (end < 0) break;
                Part p = new Part();
                for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        p.name = attr(line, "name");
                        p.fileName = attr(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = line.substring(13).trim();
                    }
                }
                p.bytes = Arrays.copyOfRange(body, headEnd + 4, end);
                parts.add(p);
                pos = end + 2;
            }
            return parts;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private final boolean verbose = Boolean.getBoolean("goctapp.backend.verbose");
    private HttpServer server;
    private ExecutorService pool;
    private String url;
    private long seq = 10000;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, String> dynamicKeys = new LinkedHashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, millis}
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, String> failNext = new HashMap<>(); // "METHOD /path" -> msg
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final Map<String, JsonObject> navis = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>(), complaints = new ArrayList<>(),
            reports = new ArrayList<>(), logins = new ArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private JsonObject orgs, colours, singlePages, version;
    private List<JsonObject> splashAds, channels, news, notices, groups, webapps, configs, mapJobs, truckJobs, legacyWorkApps;
    private boolean splashEnabled = true;
    private byte[] apk;

    // ------------------------------------------------------------------ API for tests and main

    /** Starts a fresh server with the seed data on 127.0.0.1 at a free port. */
    public static Backend start() { return start(0); }

    public static Backend start(int port) {
        Backend b = new Backend();
        b.load();
        b.routes();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
        }
        b.pool = Executors.newFixedThreadPool(6, r -> {
            Thread t = new Thread(r, "goctapp-backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::serve);
        b.server.start();
        b.url = "http://127.0.0.1:" + b.server.getAddress().getPort() + "/";
        System.out.println("[goctapp-backend] listening at " + b.url);
        return b;
    }

    public static void main(String[] args) throws InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        Thread.currentThread().join();
    }

    /** Base URL, e.g. "http://127.0.0.1:40123/" (ends with "/"); what the app's testurl is set to. */
    public String url() { return url; }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** The last SMS code made for the phone (also after it was used), or null. */
    public String lastSmsCode(String phone) { synchronized (lock) { return lastSms.get(phone); } }

    /** The token answers 1001 from now on, on every endpoint that needs login. */
    public void expireToken(String token) {
        synchronized (lock) { Session s = sessions.get(token); if (s != null) s.expired = true; }
    }

    /** The next login-only call with this token answers 1004 with a fresh refreshToken; the old token is then retired. */
    public void requireRefresh(String token) {
        synchronized (lock) { Session s = sessions.get(token); if (s != null) s.refreshDue = true; }
    }

    /** The newest live token of a user (by username or phone), or null. */
    public String tokenOf(String login) {
        synchronized (lock) {
            User u = findUser(login);
            String found = null;
            for (Map.Entry<String, Session> e : sessions.entrySet()) {
                if (u != null && e.getValue().userId.equals(u.id) && !e.getValue().expired) found = e.getKey();
            }
            return found;
        }
    }

    /** True if the token is known, not expired and its user is not written off. */
    public boolean isTokenValid(String token) {
        synchronized (lock) {
            Session s = token == null ? null : sessions.get(token);
            User u = s == null ? null : users.get(s.userId);
            return s != null && !s.expired && u != null && !u.cancelled;
        }
    }

    /** Snapshot of a user (by username or phone, written-off ones included): id, username, password, realname, phone, currentPoint, headImg, employee, cancelled, groups. */
    public Map<String, Object> user(String login) {
        synchronized (lock) {
            User u = null;
            for (User x : users.values()) if (login != null && (login.equals(x.username) || login.equals(x.phone))) u = x;
            if (u == null) return null;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id); m.put("username", u.username); m.put("password", u.password);
            m.put("realname", u.realname); m.put("phone", u.phone); m.put("currentPoint", u.currentPoint);
            m.put("headImg", u.headImg); m.put("employee", u.employee); m.put("cancelled", u.cancelled);
            m.put("groups", new ArrayList<>(u.groups));
            return m;
        }
    }

    /** Saved complaints: id, title, descriptor, picIdList, userId, createDate. */
    public List<Map<String, Object>> complaints() { return maps(complaints); }

    /** Saved 随手拍 photo reports: id, title, descriptor, picIdList, userId, createDate. */
    public List<Map<String, Object>> photoReports() { return maps(reports); }

    /** Comments of one news item, oldest first: id, newsId, userId, userNickname, detailText, createDate (parentId for replies). */
    public List<Map<String, Object>> comments(String newsId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (lock) { for (JsonObject c : comments) if (str(c, "newsId").equals(newsId)) out.add(c); }
        return maps(out);
    }

    /** Login request bodies as received (password removed): username/phone, userKey, deviceType, imei, brand, ... */
    public List<Map<String, Object>> logins() { return maps(logins); }

    /** Navigation requests: id, truckNo, gisPosition, userId, navUrl. */
    public List<Map<String, Object>> navigations() {
        synchronized (lock) { return maps(new ArrayList<>(navis.values())); }
    }

    /** Every stored upload, oldest first; kind is complaintImg, suishoupaiImg, headImg or log. */
    public List<Upload> uploads() { synchronized (lock) { return new ArrayList<>(uploads.values()); } }

    /** Uploaded app log files (POST /api/log/saveAppFileLog). */
    public List<Upload> logs() {
        List<Upload> out = new ArrayList<>();
        for (Upload u : uploads()) if (u.kind.equals("log")) out.add(u);
        return out;
    }

    /** Users who liked a news item (user ids). */
    public Set<String> likesOf(String newsId) {
        synchronized (lock) { return new HashSet<>(likes.getOrDefault(newsId, Collections.<String>emptySet())); }
    }

    /** The next request to "METHOD /path" answers code 0 with msg (once). */
    public void failNext(String request, String msg) { synchronized (lock) { failNext.put(request, msg); } }

    /** Requests served so far, as "METHOD /path". */
    public List<String> requests() { synchronized (lock) { return new ArrayList<>(requestLog); } }

    /** Sets (or adds) a sys config item; "app.work.url" is the work tab's GZ_Url (relative to url() or absolute, "" = native tiles). */
    public void setConfig(String key, String value) {
        synchronized (lock) {
            for (JsonObject c : configs) if (key.equals(str(c, "itemKey"))) { c.addProperty("itemValue", value); return; }
            JsonObject c = new JsonObject();
            c.addProperty("itemKey", key); c.addProperty("itemValue", value);
            configs.add(c);
        }
    }

    /** Publishes a new app version for /api/appVersion/app/check/Android (its APK is served under /media/app/download/). */
    public void publishVersion(int versionCode, String versionName, String updateContent, boolean forceUpdate) {
        synchronized (lock) {
            version.addProperty("versionCode", versionCode); version.addProperty("versionName", versionName);
            version.addProperty("updateContent", updateContent); version.addProperty("forceUpdate", forceUpdate);
        }
    }

    /** With false, /api/appSplash/app/random answers {"random": null}. */
    public void setSplashEnabled(boolean enabled) { synchronized (lock) { splashEnabled = enabled; } }

    // ------------------------------------------------------------------ seed

    private void load() {
        InputStream in = Backend.class.getResourceAsStream(SEED);
        if (in == null) throw new IllegalStateException("seed " + SEED + " not on the class path (stubs/backend/data)");
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        orgs = seed.getAsJsonObject("orgs");
        colours = seed.getAsJsonObject("colourConfig");
        singlePages = seed.getAsJsonObject("singlePages");
        version = seed.getAsJsonObject("appVersion");
        splashAds = list(seed, "splashAds"); channels = list(seed, "channels"); news = list(seed, "news");
        notices = list(seed, "notices"); groups = list(seed, "webappGroups"); webapps = list(seed, "webapps");
        configs = list(seed, "configs"); mapJobs = list(seed, "mapJobs"); truckJobs = list(seed, "truckJobs");
        legacyWorkApps = list(seed, "legacyWorkApps"); // native tiles, only in the old work tab's /api/webapp/app/list
        for (JsonObject o : list(seed, "users")) {
            User u = new User();
            u.id = str(o, "id"); u.username = str(o, "username"); u.password = str(o, "password");
            u.realname = str(o, "realname"); u.phone = str(o, "phone"); u.headImg = str(o, "headImg");
            u.currentPoint = o.get("currentPoint").getAsInt(); u.employee = o.get("employee").getAsBoolean();
            for (JsonElement g : o.getAsJsonArray("groups")) u.groups.add(g.getAsString());
            users.put(u.id, u);
        }
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        // account
        route("GET", "/dynamicKey", PUBLIC, r -> {
            String name = randomText(32), key = randomText(16);
            dynamicKeys.put(name, key);
            if (dynamicKeys.size() > 1000) { Iterator<String> it = dynamicKeys.keySet().iterator(); it.next(); it.remove(); }
            JsonObject data = new JsonObject();
            data.addProperty(name, key);
            return data;
        });
        route("POST", "/mobileLogin", PUBLIC, this::login);
        route("GET", "/api/sms/sendSms/{phone}", PUBLIC, r -> {
            String phone = r.vars.get("phone").trim();
            if (!phone.matches("^1[0-9]{10}$")) throw new Fail("手机号格式错误");
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
            lastSms.put(phone, code);
            // The code is only printed to standard output and stored for lastSmsCode; no message
            // reaches the phone, unlike a real SMS endpoint, which delivers it to the device.
            System.out.println("[goctapp-backend] SMS to " + phone + ": 验证码 " + code);
            return new JsonObject();
        });
        route("POST", "/api/sms/verifySms", PUBLIC, r -> {
            checkSms(str(r.json(), "phone"), str(r.json(), "smsCode"), false);
            return new JsonObject();
        });
        route("POST", "/api/sys/user/app/register", PUBLIC, this::register);
        route("POST", "/api/sys/user/app/forgetPassword", PUBLIC, r -> setPassword(r, null));
        route("POST", "/api/sys/user/app/changePassword", LOGIN, r -> setPassword(r, r.user));
        route("POST", "/api/signin/record/app/sign", LOGIN, r -> {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            day.setTimeZone(CHINA);
            String today = day.format(System.currentTimeMillis());
            if (today.equals(r.user.lastSignDate)) throw new Fail("今天已经签到过了");
            r.user.lastSignDate = today;
            r.user.currentPoint += SIGN_IN_POINTS;
            return obj("signDate", today, "addPoint", SIGN_IN_POINTS, "currentPoint", r.user.currentPoint);
        });
        route("GET", "/api/sys/user/app/detail/{userId}", LOGIN, r -> {
            User u = users.get(r.vars.get("userId"));
            if (u == null || u.cancelled) throw new Fail("用户不存在");
            return userInfo(u);
        });
        route("POST", "/api/sys/user/app/personal/update", LOGIN, r -> {
            JsonObject b = r.json();
            if (!r.user.id.equals(str(b, "id"))) throw new Fail("只能修改本人的信息");
            String realname = str(b, "realname"), headImg = str(b, "headImg");
            if (realname == null && headImg == null) throw new Fail("没有要修改的内容");
            if (realname != null) {
                if (realname.trim().isEmpty()) throw new Fail("昵称不能为空");
                if (realname.trim().length() > 20) throw new Fail("昵称不能超过20个字");
            }
            if (headImg != null && !headImg.equals("1") && !headImg.equals("2")) throw new Fail("头像类型错误");
            if (realname != null) r.user.realname = realname.trim();
            if (headImg != null) { r.user.headImg = headImg; r.user.avatarUploadId = null; }
            return userInfo(r.user);
        });
        route("POST", "/api/sys/user/app/headImg/upload", LOGIN, r -> {
            Upload up = store(r, "headImg", 1).get(0);
            r.user.avatarUploadId = up.id;
            r.user.headImg = "0";
            return obj("id", up.id, "url", url + "media/headImg/" + r.user.id);
        });
        route("POST", "/api/sys/user/app/cancel", LOGIN, r -> {
            JsonObject b = r.json();
            String username = str(b, "username"), phone = str(b, "phone");
            if (blank(username) || !username.equals(r.user.username)) throw new Fail("用户名与当前登录账号不一致");
            if (blank(phone) || !phone.equals(r.user.phone)) throw new Fail("手机号与账号绑定的手机号不一致");
            checkSms(phone, str(b, "smsCode"), true);
            r.user.cancelled = true;
            sessions.values().removeIf(s -> s.userId.equals(r.user.id));
            return new JsonObject();
        });
        route("GET", "/api/sys/config/app/configs", PUBLIC, r -> configs);
        route("GET", "/api/oper/singlePage/code/{code}", PUBLIC, r -> {
            JsonObject p = singlePages.getAsJsonObject(r.vars.get("code"));
            if (p == null) throw new Fail("页面不存在");
            return obj("code", r.vars.get("code"), "title", str(p, "title"), "contentHtml", base64(expand(str(p, "html"))));
        });
        route("GET", "/api/appSplash/app/random", PUBLIC, r -> {
            List<JsonObject> on = new ArrayList<>();
            for (JsonObject s : splashAds) if (splashEnabled && s.get("enabled").getAsBoolean()) on.add(s);
            JsonObject data = new JsonObject();
            if (on.isEmpty()) { data.add("random", null); return data; }
            JsonObject s = on.get(random.nextInt(on.size()));
            data.add("random", obj("id", str(s, "id"), "title", str(s, "title"),
                    "splashImg", url + "media/splashImg/" + str(s, "id"), "splashLink", abs(str(s, "splashLink"))));
            return data;
        });
        route("GET", "/api/appColorConfig/app/getAppColorConfigInfo", PUBLIC, r -> colours);
        route("GET", "/api/appVersion/app/check/Android", PUBLIC, r -> {
            JsonObject v = version.deepCopy();
            String file = "goctapp-" + str(v, "versionName") + ".apk";
            v.addProperty("fileName", file);
            v.addProperty("fileSize", apk().length);
            v.addProperty("downloadUrl", url + "media/app/download/" + file);
            return v;
        });
        route("POST", "/api/log/saveAppFileLog", OPTIONAL, r -> {
            Upload up = store(r, "log", 1).get(0);
            return obj("id", up.id, "fileName", up.fileName, "size", up.bytes.length);
        });

        // complaint and 随手拍
        route("POST", "/api/picture/complaintImg/upload", LOGIN, r -> pictures(store(r, "complaintImg", MAX_PICTURES)));
        route("POST", "/api/complaint/app/save", LOGIN, r -> saveRecord(r, complaints, "complaintImg", 25, 200));
        route("POST", "/api/picture/suishoupaiImg/upload", LOGIN, r -> pictures(store(r, "suishoupaiImg", MAX_PICTURES)));
        route("POST", "/api/suishoupai/save", LOGIN, r -> saveRecord(r, reports, "suishoupaiImg", 50, 500));
        route("POST", "/api/suishoupai/app/getList", LOGIN, r -> {
            String userId = str(r.condition(), "userId");
            if (blank(userId)) userId = r.user.id;
            List<JsonObject> mine = new ArrayList<>();
            for (int i = reports.size() - 1; i >= 0; i--) if (str(reports.get(i), "userId").equals(userId)) mine.add(record(reports.get(i)));
            return page(r, mine);
        });

        // news
        route("POST", "/api/channel/app/getChannelList", PUBLIC, r -> channels);
        route("POST", "/api/news/app/getNewsListByPinned", PUBLIC, r -> {
            List<JsonObject> pinned = new ArrayList<>();
            for (JsonObject n : sortedNews()) if (n.get("isPinned").getAsBoolean() && orgMatches(str(r.json(), "orgCode"), str(n, "orgCode"))) pinned.add(newsItem(n));
            pinned.sort(Comparator.comparingInt(n -> n.get("listPriority").getAsInt()));
            return pinned;
        });
        route("POST", "/api/news/app/getNewsListByPage", PUBLIC, r -> {
            JsonObject c = r.condition();
            String title = str(c, "title"), channelId = str(c, "channelId"), orgCode = str(c, "orgCode");
            List<JsonObject> general = new ArrayList<>(), pinned = new ArrayList<>();
            for (JsonObject n : sortedNews()) {
                if (!blank(title) && !str(n, "title").contains(title.trim())) continue;
                if (!blank(channelId) && !channelId.equals(str(n, "channelId"))) continue;
                if (!orgMatches(orgCode, str(n, "orgCode"))) continue;
                general.add(newsItem(n));
                if (n.get("isPinned").getAsBoolean()) pinned.add(newsItem(n));
            }
            int pageNo = pageNo(r);
            JsonArray noticeList = new JsonArray();
            for (JsonObject t : notices) {
                if (blank(str(t, "orgCode")) || orgMatches(orgCode, str(t, "orgCode"))) {
                    noticeList.add(obj("id", str(t, "id"), "noticeContent", str(t, "noticeContent"), "orgCode", str(t, "orgCode")));
                }
            }
            JsonObject data = new JsonObject();
            data.add("pinnedList", gson.toJsonTree(pageNo == 1 ? pinned : new ArrayList<JsonObject>()));
            data.add("generalList", gson.toJsonTree(slice(general, pageNo, pageSize(r))));
            data.add("noticeList", noticeList);
            data.addProperty("total", general.size());
            data.addProperty("pageNo", pageNo);
            data.addProperty("pageSize", pageSize(r));
            return data;
        });
        route("POST", "/api/news/app/detail/{newsId}", OPTIONAL, r -> {
            if (blank(r.header("pversion"))) throw new Fail("缺少pversion请求头");
            JsonObject n = findNews(r.vars.get("newsId"));
            JsonObject d = newsItem(n);
            d.addProperty("currentUserLike", r.user != null && likesOf(n).contains(r.user.id));
            d.addProperty("likeCount", likesOf(n).size());
            d.add("newsContent", obj("contentHtml", base64(expand(str(n, "html"))), "shareUrl", url + "news/share/" + str(n, "id")));
            return d;
        });
        route("POST", "/api/news/app/like/{newsId}", LOGIN, r -> like(r, true));
        route("POST", "/api/news/app/unlike/{newsId}", LOGIN, r -> like(r, false));
        route("POST", "/api/comment/app/news/list", PUBLIC, r -> {
            String newsId = str(r.condition(), "newsId");
            if (blank(newsId)) throw new Fail("缺少newsId");
            findNews(newsId);
            List<JsonObject> list = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) if (str(comments.get(i), "newsId").equals(newsId)) list.add(comments.get(i));
            return page(r, list);
        });
        route("POST", "/api/comment/app/news/add", LOGIN, r -> {
            JsonObject b = r.json();
            String newsId = str(b, "newsId");
            if (blank(newsId)) throw new Fail("缺少newsId");
            findNews(newsId);
            String text = first(b, "detailText", "content", "commentText", "text", "comment");
            if (blank(text)) throw new Fail("评论内容不能为空");
            if (text.trim().length() > 500) throw new Fail("评论内容不能超过500个字");
            String parentId = str(b, "parentId");
            if (!blank(parentId)) {
                boolean found = false;
                for (JsonObject c : comments) found |= str(c, "id").equals(parentId) && str(c, "newsId").equals(newsId);
                if (!found) throw new Fail("回复的评论不存在");
            }
            JsonObject c = obj("id", nextId(), "newsId", newsId, "userId", r.user.id,
                    "userNickname", blank(r.user.realname) ? r.user.username : r.user.realname,
                    "detailText", text.trim(), "createDate", System.currentTimeMillis());
            if (!blank(parentId)) c.addProperty("parentId", parentId);
            comments.add(c);
            return c;
        });

        // web apps
        route("POST", "/api/webapp/app/getWebappByFuncAreaPage", PUBLIC, r -> {
            List<JsonObject> apps = new ArrayList<>();
            for (JsonObject a : sortedApps()) if (a.get("funcArea").getAsBoolean()) apps.add(app(a));
            JsonArray tabList = new JsonArray();
            for (int i = 0; i < apps.size(); i += 8) {
                JsonObject tab = new JsonObject();
                tab.add("tabs", gson.toJsonTree(apps.subList(i, Math.min(apps.size(), i + 8))));
                tabList.add(tab);
            }
            JsonObject data = new JsonObject();
            data.add("tab_list", tabList);
            return data;
        });
        route("POST", "/api/webapp/app/ywList", PUBLIC, r -> {
            String name = str(r.json(), "webAppName"), orgCode = str(r.json(), "orgCode");
            JsonArray out = new JsonArray();
            for (JsonObject g : groups("yw")) {
                if (name == null && !(orgCode == null ? "" : orgCode).equals(str(g, "orgCode"))) continue;
                JsonArray apps = new JsonArray();
                for (JsonObject a : appsOf(g)) if (name == null || str(a, "webAppName").contains(name.trim())) apps.add(app(a));
                if (apps.size() == 0 && name != null) continue;
                JsonObject group = groupItem(g);
                group.add("data", apps);
                out.add(group);
            }
            return out;
        });
        route("POST", "/api/webapp/app/gzList", LOGIN, r -> {
            JsonArray top = new JsonArray(), notTop = new JsonArray();
            for (JsonObject g : groups("gz")) {
                JsonArray apps = new JsonArray();
                for (JsonObject a : appsOf(g)) (str(a, "isTop").equals("1") ? top : apps).add(app(a));
                if (apps.size() == 0) continue;
                JsonObject group = groupItem(g);
                group.add("data", apps);
                notTop.add(group);
            }
            JsonObject data = new JsonObject();
            data.add("topData", top);
            data.add("notTopData", notTop);
            return data;
        });
        route("GET", "/api/webapp/app/getFooterButInfo", LOGIN, r -> {
            String gz = "";
            for (JsonObject c : configs) if ("app.work.url".equals(str(c, "itemKey"))) gz = abs(str(c, "itemValue"));
            return obj("GZ_Url", gz);
        });
        route("POST", "/api/webapp/app/list", LOGIN, r -> {
            String isInner = str(r.condition(), "isInner");
            List<JsonObject> catgs = new ArrayList<>();
            for (JsonObject g : groups("1".equals(isInner) ? "gz" : "0".equals(isInner) ? "yw" : null)) {
                JsonArray list = new JsonArray();
                List<JsonObject> apps = appsOf(g);
                for (JsonObject a : legacyWorkApps) if ("1".equals(isInner) && str(a, "groupId").equals(str(g, "id"))) apps.add(a);
                for (JsonObject a : apps) {
                    list.add(obj("id", str(a, "id"), "webappName", str(a, "webAppName"), "webappUrl", abs(str(a, "webAppUrl")),
                            "needParam", a.get("needParam").getAsBoolean(), "paramConfig", str(a, "paramConfigId")));
                }
                JsonObject c = obj("catgId", str(g, "id"), "catgName", str(g, "nameCN"));
                c.add("webappList", list);
                catgs.add(c);
            }
            return page(r, catgs);
        });
        route("GET", "/api/webapp/app/{webappId}/param", LOGIN, r -> {
            JsonObject a = findApp(r.vars.get("webappId"));
            String p = str(a, "paramString");
            String[][] values = {{"userId", r.user.id}, {"username", r.user.username}, {"realname", r.user.realname},
                    {"phone", r.user.phone}, {"token", r.token}};
            for (String[] v : values) p = p.replace("{" + v[0] + "}", urlEncode(v[1]));
            return obj("webappId", str(a, "id"), "paramString", p);
        });

        // map
        route("GET", "/api/map/app/mapJobList", OPTIONAL, r -> mapJobs);
        route("GET", "/api/map/app/truck/{truckNo}/job", LOGIN, r -> {
            String no = r.vars.get("truckNo").replace(" ", "").toUpperCase(Locale.ROOT);
            if (no.isEmpty()) throw new Fail("请输入车牌号");
            List<JsonObject> jobs = new ArrayList<>();
            for (JsonObject j : truckJobs) if (str(j, "headNo").toUpperCase(Locale.ROOT).contains(no)) jobs.add(j);
            return jobs;
        });
        route("POST", "/api/map/app/truck/{truckNo}/navi", LOGIN, r -> {
            String no = r.vars.get("truckNo").trim();
            boolean known = false;
            for (JsonObject j : truckJobs) known |= str(j, "headNo").equalsIgnoreCase(no);
            if (!known) throw new Fail("未找到该车辆的作业任务");
            String id = nextId(), gis = str(r.json(), "gisPosition");
            JsonObject navi = obj("id", id, "truckNo", no, "gisPosition", gis == null ? "" : gis, "userId", r.user.id,
                    "navUrl", url + "map/navi/" + id);
            navis.put(id, navi);
            return obj("navUrl", url + "map/navi/" + id);
        });

        // files and pages
        route("GET", "/media/*", PUBLIC, this::media);
        route("GET", "/webapp/{id}", PUBLIC, r -> {
            JsonObject a = findApp(r.vars.get("id"));
            return bridgePage(str(a, "webAppName"), "<p>应用编号 " + esc(str(a, "id")) + "</p>");
        });
        route("GET", "/page/work", PUBLIC, r -> bridgePage("工作台", "<p>协同办公首页</p>"));
        route("GET", "/page/splash/{id}", PUBLIC, r -> {
            for (JsonObject s : splashAds) {
                if (str(s, "id").equals(r.vars.get("id"))) {
                    return html(str(s, "title"), "<h2>" + esc(str(s, "title")) + "</h2><img src=\"" + url + "media/splashImg/" + esc(str(s, "id")) + "\">");
                }
            }
            throw new Fail("广告不存在");
        });
        route("GET", "/news/share/{id}", PUBLIC, r -> {
            JsonObject n = findNews(r.vars.get("id"));
            return html(str(n, "title"), "<h2>" + esc(str(n, "title")) + "</h2>" + expand(str(n, "html")));
        });
        route("GET", "/map/navi/{id}", PUBLIC, r -> {
            JsonObject n = navis.get(r.vars.get("id"));
            if (n == null) throw new Fail("导航不存在");
            return html("车辆导航", "<h2>车辆导航 " + esc(str(n, "truckNo")) + "</h2><p>目的地: " + esc(str(n, "gisPosition"))
                    + "</p><p id=\"xy\">等待定位...</p><script>var track=[];function wSuccessXY(lat,lng){track.push([lat,lng]);"
                    + "document.getElementById('xy').textContent='当前位置: '+lat+','+lng+' (共'+track.length+'次)';}</script>");
        });
    }

    // ------------------------------------------------------------------ handlers

    private Object login(Req r) {
        JsonObject b = r.json();
        String account = first(b, "username", "phone", "account", "mobile", "loginName");
        if (blank(account)) throw new Fail("账号不能为空");
        String password = decrypt(str(b, "password"), str(b, "userKey"));
        JsonObject seen = b.deepCopy();
        seen.remove("password");
        logins.add(seen);
        User u = null, cancelled = null;
        for (User x : users.values()) {
            if (account.trim().equals(x.username) || account.trim().equals(x.phone)) {
                if (x.cancelled) cancelled = x; else u = x;
            }
        }
        if (u == null && cancelled != null) throw new Fail("该账号已注销，无法登录");
        if (u == null || !u.password.equals(password)) throw new Fail("账号或密码错误");
        String token = newToken(u);
        return obj("id", u.id, "username", u.username, "realname", u.realname, "token", token, "employee", u.employee);
    }

    private Object register(Req r) {
        JsonObject b = r.json();
        String phone = str(b, "phone");
        if (blank(phone) || !phone.matches("^1[0-9]{10}$")) throw new Fail("手机号格式错误");
        String password = decrypt(str(b, "password"), str(b, "userKey"));
        if (findUser(phone) != null) throw new Fail("该手机号已注册");
        if (!password.matches(PASSWORD_RULE)) throw new Fail("密码需8到16位，包括大小写字母和数字");
        checkSms(phone, str(b, "smsCode"), true);
        User u = new User();
        u.id = nextId(); u.username = phone; u.phone = phone; u.password = password;
        u.realname = "用户" + phone.substring(7); u.headImg = "1";
        u.groups.add("注册用户");
        users.put(u.id, u);
        return new JsonObject();
    }

    /** forgetPassword (self == null) and changePassword (self = the logged-in user). */
    private Object setPassword(Req r, User self) {
        JsonObject b = r.json();
        String phone = str(b, "username");
        if (blank(phone)) throw new Fail("手机号不能为空");
        User u = findUser(phone);
        if (u == null) throw new Fail("该手机号未注册");
        if (self != null && !self.id.equals(u.id)) throw new Fail("只能修改当前登录账号的密码");
        String key = str(b, "userKey");
        String[] plain = decryptAll(key, str(b, "newPassword"), str(b, "newPasswordConfirmed"));
        if (!plain[0].equals(plain[1])) throw new Fail("两次输入的密码不一致");
        if (!plain[0].matches(PASSWORD_RULE)) throw new Fail("密码需8到16位，包括大小写字母和数字");
        checkSms(phone, str(b, "smsCode"), true);
        u.password = plain[0];
        return new JsonObject();
    }

    private Object like(Req r, boolean like) {
        JsonObject n = findNews(r.vars.get("newsId"));
        Set<String> set = likes.computeIfAbsent(str(n, "id"), k -> new HashSet<>());
        if (like) set.add(r.user.id); else set.remove(r.user.id);
        return obj("newsId", str(n, "id"), "currentUserLike", like, "likeCount", set.size());
    }

    private List<Upload> store(Req r, String kind, int max) {
        List<Upload> out = new ArrayList<>();
        for (Part p : r.parts()) {
            if (p.fileName == null) continue;
            if (p.bytes.length == 0) throw new Fail("文件为空: " + p.fileName);
            String type = p.contentType != null ? p.contentType : "application/octet-stream";
            out.add(new Upload(nextId(), kind, p.fileName, type, p.bytes, r.user == null ? null : r.user.id));
        }
        if (out.isEmpty()) throw new Fail("没有收到文件");
        if (out.size() > max) throw new Fail("最多上传" + max + "个文件");
        for (Upload u : out) uploads.put(u.id, u);
        return out;
    }

    private Object saveRecord(Req r, List<JsonObject> into, String kind, int maxTitle, int maxText) {
        JsonObject b = r.json();
        String title = str(b, "title"), descriptor = str(b, "descriptor");
        if (blank(title)) throw new Fail("主题不能为空");
        if (blank(descriptor)) throw new Fail("内容不能为空");
        if (title.trim().length() > maxTitle) throw new Fail("标题字数不能超过" + maxTitle);
        if (descriptor.trim().length() > maxText) throw new Fail("内容字数不能超过" + maxText);
        JsonArray picIds = new JsonArray();
        JsonElement ids = b.get("picIdList");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                Upload up = uploads.get(e.getAsString());
                if (up == null || !up.kind.equals(kind) || !r.user.id.equals(up.userId) || attached(up.id)) {
                    throw new Fail("图片不存在或不可用: " + e.getAsString());
                }
                picIds.add(up.id);
            }
        }
        JsonObject rec = obj("id", nextId(), "title", title.trim(), "descriptor", descriptor.trim(),
                "userId", r.user.id, "createDate", String.valueOf(System.currentTimeMillis()));
        rec.add("picIdList", picIds);
        into.add(rec);
        return record(rec);
    }

    private Object media(Req r) {
        List<String> p = r.rest;
        String path = String.join("/", p), last = p.isEmpty() ? "" : p.get(p.size() - 1);
        if (path.startsWith("app/download/") && last.endsWith(".apk")) {
            return new Raw(200, "application/vnd.android.package-archive", apk());
        }
        if (p.size() == 2 && p.get(0).equals("headImg")) {
            User u = users.get(last);
            if (u != null && u.avatarUploadId != null && uploads.containsKey(u.avatarUploadId)) {
                Upload up = uploads.get(u.avatarUploadId);
                return new Raw(200, up.contentType, up.bytes);
            }
            if (u != null) return new Raw(200, "image/png", png(u.headImg.equals("2") ? 0xEC4899 : 0x3B82F6));
        }
        Upload up = uploads.get(last);
        if (up != null && (path.equals("complaintImg/" + last) || path.equals("app/suishoupaiImg/" + last))
                && path.contains(up.kind)) {
            return new Raw(200, up.contentType, up.bytes);
        }
        return new Raw(200, "image/png", png(0x404040 | (path.hashCode() & 0x7F7F7F)));
    }

    // ------------------------------------------------------------------ helpers: account

    private User findUser(String login) {
        if (blank(login)) return null;
        for (User u : users.values()) if (!u.cancelled && (login.trim().equals(u.username) || login.trim().equals(u.phone))) return u;
        return null;
    }

    private String newToken(User u) {
        String token = randomText(32);
        sessions.put(token, new Session(u.id));
        return token;
    }

    private String decrypt(String encrypted, String userKey) { return decryptAll(userKey, encrypted)[0]; }

    /** Takes the dynamic key (one use) and decrypts each value exactly as AESUtil.aesEncode encrypts. */
    private String[] decryptAll(String userKey, String... encrypted) {
        String key = userKey == null ? null : dynamicKeys.remove(userKey);
        if (key == null) throw new Fail("动态密钥无效或已使用，请重试");
        String[] out = new String[encrypted.length];
        for (int i = 0; i < encrypted.length; i++) {
            if (blank(encrypted[i])) throw new Fail("密码不能为空");
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                byte[] k = key.getBytes(StandardCharsets.UTF_8);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
                out[i] = new String(cipher.doFinal(Base64.decodeBase64(encrypted[i])), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new Fail("密码解密失败");
            }
        }
        return out;
    }

    private void checkSms(String phone, String code, boolean consume) {
        if (blank(phone)) throw new Fail("手机号不能为空");
        if (blank(code)) throw new Fail("验证码不能为空");
        String[] sent = smsCodes.get(phone.trim());
        boolean fresh = sent != null && System.currentTimeMillis() - Long.parseLong(sent[1]) < SMS_MINUTES * 60_000L;
        if (!fresh || !sent[0].equals(code.trim())) throw new Fail("验证码错误或已过期");
        if (consume) smsCodes.remove(phone.trim());
    }

    private JsonObject userInfo(User u) {
        JsonArray groupList = new JsonArray();
        for (String g : u.groups) groupList.add(obj("groupName", g));
        JsonObject o = obj("id", u.id, "username", u.username, "realname", u.realname, "phone", u.phone,
                "currentPoint", u.currentPoint, "headImg", u.headImg, "employee", u.employee);
        o.add("groupList", groupList);
        return o;
    }

    // ------------------------------------------------------------------ helpers: content

    private List<JsonObject> sortedNews() {
        List<JsonObject> out = new ArrayList<>(news);
        out.sort(Comparator.comparing((JsonObject n) -> !n.get("isTop").getAsBoolean())
                .thenComparing(n -> -millis(str(n, "publishDate"))));
        return out;
    }

    private JsonObject findNews(String id) {
        for (JsonObject n : news) if (str(n, "id").equals(id)) return n;
        throw new Fail("资讯不存在");
    }

    private Set<String> likesOf(JsonObject n) {
        return likes.getOrDefault(str(n, "id"), Collections.<String>emptySet());
    }

    private JsonObject newsItem(JsonObject n) {
        String channelName = "";
        for (JsonObject c : channels) if (str(c, "channelId").equals(str(n, "channelId"))) channelName = str(c, "channelName");
        JsonElement org = orgs.get(str(n, "orgCode"));
        return obj("id", str(n, "id"), "title", str(n, "title"), "channelId", str(n, "channelId"), "channelName", channelName,
                "publishDate", millis(str(n, "publishDate")), "listPriority", n.get("listPriority").getAsInt(),
                "isPinned", n.get("isPinned").getAsBoolean(), "isRecommended", n.get("isRecommended").getAsBoolean(),
                "isTop", n.get("isTop").getAsBoolean(), "orgCode", str(n, "orgCode"), "orgName", org == null ? "" : org.getAsString());
    }

    /** Empty filter matches all; "NCT_GOCT" matches either org. */
    private static boolean orgMatches(String filter, String orgCode) {
        if (blank(filter)) return true;
        return Arrays.asList(filter.trim().split("_")).contains(orgCode);
    }

    private List<JsonObject> groups(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : groups) if (kind == null || kind.equals(str(g, "kind"))) out.add(g);
        out.sort(Comparator.comparingInt(g -> g.get("sortOrder").getAsInt()));
        return out;
    }

    private List<JsonObject> sortedApps() {
        List<JsonObject> out = new ArrayList<>(webapps);
        out.sort(Comparator.comparingInt(a -> a.get("sortOrder").getAsInt()));
        return out;
    }

    private List<JsonObject> appsOf(JsonObject group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : sortedApps()) if (str(a, "groupId").equals(str(group, "id"))) out.add(a);
        return out;
    }

    private JsonObject findApp(String id) {
        for (JsonObject a : webapps) if (str(a, "id").equals(id)) return a;
        throw new Fail("应用不存在");
    }

    private JsonObject groupOf(JsonObject app) {
        for (JsonObject g : groups) if (str(g, "id").equals(str(app, "groupId"))) return g;
        return new JsonObject();
    }

    private JsonObject groupItem(JsonObject g) {
        JsonElement org = orgs.get(str(g, "orgCode"));
        return obj("id", str(g, "id"), "nameCN", str(g, "nameCN"), "remarks", str(g, "remarks"),
                "iconUrl", url + "media/categoryImg/" + str(g, "id"), "orgCode", str(g, "orgCode"),
                "orgName", org == null ? "公共" : org.getAsString());
    }

    private JsonObject app(JsonObject a) {
        JsonObject g = groupOf(a);
        JsonElement org = orgs.get(str(g, "orgCode"));
        return obj("id", str(a, "id"), "webAppName", str(a, "webAppName"), "webAppUrl", abs(str(a, "webAppUrl")),
                "needParam", a.get("needParam").getAsBoolean(), "catgId", str(a, "groupId"), "orgCode", str(g, "orgCode"),
                "orgName", org == null ? "公共" : org.getAsString(), "isTop", str(a, "isTop"),
                "icon", url + "media/webappImg/" + str(a, "id"), "paramConfigId", str(a, "paramConfigId"),
                "sortOrder", a.get("sortOrder").getAsInt());
    }

    private boolean attached(String uploadId) {
        for (List<JsonObject> l : Arrays.asList(complaints, reports)) {
            for (JsonObject rec : l) for (JsonElement e : rec.getAsJsonArray("picIdList")) if (e.getAsString().equals(uploadId)) return true;
        }
        return false;
    }

    private JsonObject record(JsonObject rec) {
        JsonObject out = rec.deepCopy();
        List<Upload> pics = new ArrayList<>();
        for (JsonElement e : rec.getAsJsonArray("picIdList")) pics.add(uploads.get(e.getAsString()));
        out.add("pictureVOList", pictures(pics));
        return out;
    }

    private JsonArray pictures(List<Upload> list) {
        JsonArray out = new JsonArray();
        for (Upload u : list) {
            String link = url + "media/" + (u.kind.equals("suishoupaiImg") ? "app/suishoupaiImg/" : "complaintImg/") + u.id;
            User owner = u.userId == null ? null : users.get(u.userId);
            out.add(obj("id", u.id, "originName", u.fileName, "originUrl", link, "picUrl", link, "bigPicUrl", link,
                    "smallPicUrl", link, "createDate", String.valueOf(u.createDate), "createUser", owner == null ? "" : owner.username));
        }
        return out;
    }

    /**
     * The update package is a small zip holding only a README entry, built once and cached; unlike
     * a real update download, it is not an installable APK.
     */
    private byte[] apk() {
        if (apk == null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("README.txt"));
                    zip.write("GoctApp update package served by the backend stand-in; not installable.\n".getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                apk = bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return apk;
    }

    /** An HTML page that talks to the app's JS bridges (see the file header). */
    private Raw bridgePage(String title, String intro) {
        String[][] buttons = {{"app", "scanQrcode", "扫码"}, {"app", "takePhoto", "拍照"}, {"app", "selectAlbum", "相册"},
                {"app", "getLocation", "定位"}, {"app", "getUserInfo", "用户信息"}, {"appAudio", "startRecord", "录音"},
                {"appAudio", "stopRecord", "停止"}, {"appAudio", "playRecord", "播放"}, {"appAudio", "deleteRecord", "删除录音"},
                {"appAudio", "getRecordBase64", "录音数据"}};
        StringBuilder body = new StringBuilder("<h2>" + esc(title) + "</h2>" + intro + "<p id=\"query\"></p><div>");
        for (String[] b : buttons) body.append("<button onclick=\"call('").append(b[0]).append("','").append(b[1]).append("')\">").append(b[2]).append("</button> ");
        body.append("</div><pre id=\"out\"></pre><script>")
                .append("function show(k,v){var s=String(v);if(s.length>120)s=s.substring(0,120)+'...';document.getElementById('out').textContent+=k+': '+s+'\\n';}")
                .append("function call(o,m){var b=window[o];if(b&&typeof b[m]==='function'){var r=b[m]();if(r!==undefined&&r!==null)show(o+'.'+m,r);}else show(o+'.'+m,'bridge missing');}")
                .append("function appScanQrcodeJS(t){show('扫码结果',t);}function appCameraJS(p){show('照片',p);}")
                .append("function appAlbumImagesJS(a){var l=typeof a==='string'?JSON.parse(a):a;show('相册',(l&&l.length)+' 张');}")
                .append("function appAcceptLocation(s){show('定位',s);}function appUserInfo(s){show('用户',s);}")
                .append("document.getElementById('query').textContent=location.search;call('app','getUserInfo');</script>");
        return html(title, body.toString());
    }

    private static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;padding:12px}img{max-width:100%}button{margin:4px}</style></head><body>"
                + body + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ serving

    private void route(String method, String pattern, int auth, Handler h) { routes.add(new Route(method, pattern, auth, h)); }

    private void serve(HttpExchange ex) {
        try {
            // The raw target, not getRawPath(): the app's image URLs have "//media/...", which
            // java.net.URI would read as an authority.
            String target = ex.getRequestURI().toString().split("[?#]", 2)[0].replaceFirst("^[a-zA-Z]+://[^/]*", "");
            List<String> segs = new ArrayList<>();
            for (String s : target.split("/")) {
                if (!s.isEmpty()) segs.add(URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"));
            }
            Req r = new Req(ex, segs);
            String path = "/" + String.join("/", segs);
            Object out;
            synchronized (lock) {
                requestLog.add(r.method + " " + path);
                String fail = failNext.remove(r.method + " " + path);
                if (fail != null) throw new Fail(fail);
                if (verbose) System.out.println("[goctapp-backend] " + r.method + " " + path);
                out = dispatch(r);
            }
            if (out instanceof Raw) send(ex, (Raw) out);
            else send(ex, envelope(OK, "success", out instanceof JsonElement ? (JsonElement) out : gson.toJsonTree(out), 200));
        } catch (Fail f) {
            send(ex, envelope(f.code, f.getMessage(), f.data, f.code == 404 || f.code == 405 ? f.code : 200));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, envelope(500, "服务器内部错误: " + e, null, 500));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            if (!matches(route, r)) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            authenticate(r, route.auth);
            return route.handler.handle(r);
        }
        if (pathKnown) throw new Fail(405, "不支持的请求方法: " + r.method, null);
        throw new Fail(404, "接口不存在: /" + String.join("/", r.segs), null);
    }

    private boolean matches(Route route, Req r) {
        r.vars.clear();
        String[] p = route.parts;
        boolean wild = p[p.length - 1].equals("*");
        if (wild ? r.segs.size() < p.length : r.segs.size() != p.length) return false;
        for (int i = 0; i < p.length; i++) {
            if (wild && i == p.length - 1) { r.rest = r.segs.subList(i, r.segs.size()); return true; }
            if (p[i].startsWith("{")) r.vars.put(p[i].substring(1, p[i].length() - 1), r.segs.get(i));
            else if (!p[i].equals(r.segs.get(i))) return false;
        }
        return true;
    }

    private void authenticate(Req r, int auth) {
        if (auth == PUBLIC) return;
        String token = null;
        List<String> values = r.ex.getRequestHeaders().get("authorization");
        if (values != null) {
            for (String v : values) {
                String t = v == null ? "" : v.replaceFirst("(?i)^bearer\\s+", "").trim();
                if (!t.isEmpty() && (token == null || sessions.containsKey(t))) token = t;
            }
        }
        Session s = token == null ? null : sessions.get(token);
        User u = s == null ? null : users.get(s.userId);
        boolean live = s != null && !s.expired && u != null && !u.cancelled;
        if (auth == OPTIONAL) {
            if (live && !s.refreshDue) { r.user = u; r.token = token; }
            return;
        }
        if (!live) throw new Fail(LOGIN_EXPIRED, "登录已过期，请重新登录", null);
        if (s.refreshDue) {
            sessions.remove(token);
            JsonObject data = new JsonObject();
            data.addProperty("refreshToken", newToken(u));
            throw new Fail(REFRESH_TOKEN, "token需要刷新", data);
        }
        r.user = u;
        r.token = token;
    }

    private Raw envelope(int code, String msg, JsonElement data, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg == null ? "" : msg);
        if (data != null) o.add("data", data);
        return new Raw(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, Raw raw) {
        try {
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
            if (raw.bytes.length > 0) {
                try (OutputStream os = ex.getResponseBody()) { os.write(raw.bytes); }
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    // ------------------------------------------------------------------ small utilities

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] == null ? null : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    /** PageInfo: {list, pageNo, pageSize, total, pages}; pageNo defaults to 1, pageSize to 10. */
    private JsonObject page(Req r, List<JsonObject> all) {
        int pageNo = pageNo(r), pageSize = pageSize(r);
        JsonObject o = new JsonObject();
        o.add("list", gson.toJsonTree(slice(all, pageNo, pageSize)));
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", all.size());
        o.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        return o;
    }

    private static int pageNo(Req r) {
        JsonElement e = r.json().get("pageNo");
        return e == null || e.isJsonNull() ? 1 : Math.max(1, e.getAsInt());
    }

    private static int pageSize(Req r) {
        JsonElement e = r.json().get("pageSize");
        return e == null || e.isJsonNull() ? 10 : Math.min(100, Math.max(1, e.getAsInt()));
    }

    private static <T> List<T> slice(List<T> all, int pageNo, int pageSize) {
        int from = (pageNo - 1) * pageSize;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private List<Map<String, Object>> maps(List<JsonObject> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (lock) {
            for (JsonObject o : list) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = gson.fromJson(o, LinkedHashMap.class);
                out.add(m);
            }
        }
        return out;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) { String v = str(o, k); if (v != null) return v; }
        return null;
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private String nextId() { return String.valueOf(++seq); }

    private String randomText(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }

    private String abs(String link) {
        if (blank(link)) return "";
        return link.contains("://") ? link : url + (link.startsWith("/") ? link.substring(1) : link);
    }

    private String expand(String text) { return text == null ? "" : text.replace("{base}", url); }

    private static String base64(String text) { return Base64.encodeBase64String(text.getBytes(StandardCharsets.UTF_8)); }

    private static String urlEncode(String s) {
        try {
            return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static long millis(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        f.setTimeZone(CHINA);
        try {
            return f.parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in seed: " + date, e);
        }
    }

    private static String attr(String header, String name) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(name + "=")) return t.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A 48x48 PNG in one colour with a lighter centre, encoded by hand (no image libraries). */
    static byte[] png(int rgb) {
        int size = 48;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    boolean centre = x >= 16 && x < 32 && y >= 16 && y < 32;
                    int c = centre ? (rgb | 0x808080) : rgb;
                    raw.write(c >> 16 & 0xFF); raw.write(c >> 8 & 0xFF); raw.write(c & 0xFF);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) { z.write(raw.toByteArray()); }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write(v >>> 16 & 0xFF); out.write(v >>> 8 & 0xFF); out.write(v & 0xFF);
    }
}
