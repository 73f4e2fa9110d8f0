/*
 * Stands in for the school back-end the boss app posts to (http://api.example/api/ + User/, Main/, BBSData/), which
 * cannot be had here. State is in memory, loaded at start from stubs/server/seed.json (dates kept as days from today).
 * Envelope as the app does it: form field `data` = Base64(AES/ECB/PKCS5("etm_boss_2017000",
 * JSON + "etm_boss_2017000")); reply body {"data": Base64(AES/ECB/PKCS5("YOUR_AES_KEY_16B", JSON))}; field
 * `accessToken` = token from UserLogin/BindSchool/SelectSchool, HTTP 403 when missing or unknown. SMS codes are
 * printed on the console ("SMS to <mobile>: <code>") and kept for lastCode(mobile). Pictures and the update file are
 * served by GET /files/<name>. Lists are paged as the app's ListViewUnits pages them (posts 10, others 20).
 * Start: java -cp <test classes + fastjson> server.EtmServer <port> (-Detm.update=true offers the seed's newer version)
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.BiFunction;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's form POSTs from in-memory JSON read once from the seed file, and serves stored
 * or generated files over GET. handle reads the form, decrypts its data field with open, maps
 * accessToken to a user through tokens, and passes everything to route, which hands BBSData/ paths
 * to bbs; the JSON that comes back is encrypted with the reply key, and a null becomes a 403 or
 * 404. Seed dates are day offsets from base, turned into dates by sum, courses and ts, so the
 * figures move with the calendar. handle, lastCode and feedback are synchronized on the server, so
 * the seed arrays and the token, code and check maps are used by one caller at a time.
 */
public class EtmServer {
    /**
     * IN_KEY decrypts request data and is also the suffix stripped after decryption; OUT_KEY
     * encrypts replies. Each is 16 UTF-8 bytes, so AES runs with a 128-bit key.
     */
    static final String IN_KEY = "etm_boss_2017000", OUT_KEY = "YOUR_AES_KEY_16B";
    /** Page sizes: posts, and notices/activities/comments (as in the app's ListViewUnits). */
    static final int TOPIC_PAGE = 10, PAGE = 20;
    /**
     * Every route not listed here needs an accessToken that maps to a user, or handle answers 403
     * without calling route.
     */
    static final Set<String> OPEN = Set.of("User/UserLogin", "User/Register", "User/GetCode", "User/FindPwd",
            "User/BindSchool", "Main/UpdateVersion");
    /**
     * TS formats reply timestamps and loginTime; MD formats the two ends of each week label in
     * weeks.
     */
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            MD = DateTimeFormatter.ofPattern("MM.dd");
    /**
     * Start of ranges that count every row up to a date, such as children on the roll.
     */
    static final LocalDate EVER = LocalDate.of(1900, 1, 1);

    /** Offer the seed's newer app version at login and on UpdateVersion (setting: -Detm.update=true). */
    public volatile boolean offerUpdate = Boolean.getBoolean("etm.update");
    private final HttpServer http;
    /**
     * Day zero for every seed offset; it is fixed when the server is built, so offsets keep one
     * meaning while LocalDate.now() elsewhere moves on.
     */
    private final LocalDate base = LocalDate.now();
    private final JSONObject seed;
    /**
     * users, schools and notes are the seed's own arrays, so registrations, posts, likes and reads
     * change the seed object in memory; feedback starts empty on every start.
     */
    private final JSONArray users, schools, notes, feedback = new JSONArray();
    /**
     * tokens maps access token to user guid and is never cleared, so earlier tokens stay valid
     * after a new login; codes maps mobile to its pending SMS code.
     */
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    /**
     * FindPwd check token to {mobile, step that issued it}.
     */
    private final Map<String, String[]> checks = new HashMap<>();
    /**
     * Name to bytes for everything under /files/: the update package, uploads and the generated
     * squares that file caches.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private EtmServer(int port) throws Exception {
        // The seed path comes from the etm.seed property and is resolved against the working
        // directory.
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("etm.seed",
                "stubs/server/seed.json"))), UTF_8));
        users = seed.getJSONArray("users");
        schools = seed.getJSONArray("schools");
        notes = seed.getJSONArray("notes");
        JSONObject v = seed.getJSONObject("version");
        byte[] apk = ("ETM boss " + v.getString("versionStr") + " update package\n").getBytes(UTF_8);
        files.put(v.getString("file"), apk);
        // The digest is written into the seed's version entry as 32 lowercase hex digits with
        // leading zeros, so version() offers an md5 that matches the bytes /files/ serves.
        v.put("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
        // Bound to the loopback address only; backlog 0 leaves the queue length to the system.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A single context takes every path; handle does its own dispatch.
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one). */
    public static EtmServer start(int port) throws Exception {
        return new EtmServer(port);
    }

    /** The app's host setting (-Detm.host): http://127.0.0.1:port/api/ */
    public String url() {
        return root() + "api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to the mobile (GetCode or FindPwd step 2), null if none is pending. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The feedback AddFeedBack stored, oldest first: {user, content, at}. */
    public synchronized JSONArray feedback() {
        return feedback;
    }

    public static void main(String[] args) throws Exception {
        EtmServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School back-end stand-in at " + s.url());
    }

    private String root() {
        // Uses the port actually bound, so a server started on port 0 reports the port the system
        // picked.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String p = ex.getRequestURI().getPath();
            if (p.startsWith("/files/")) {
                // Strips "/files/"; an unknown name gives a 404 with an empty body.
                byte[] b = file(p.substring(7));
                send(ex, b == null ? 404 : 200, "application/octet-stream", b == null ? new byte[0] : b);
                return;
            }
            Map<String, Object> form = form(ex);
            // Routes are matched without the "/api/" prefix, for example "User/UserLogin"; other
            // paths are left as they are and end as 404.
            String r = p.startsWith("/api/") ? p.substring(5) : p;
            // A missing token looks up the null key, which a HashMap allows and which holds
            // nothing, so u stays null.
            String ug = tokens.get(form.get("accessToken"));
            JSONObject u = ug == null ? null : find(users, "guid", ug);
            // data is decrypted only when route will run; a closed route without a user is
            // answered before any decryption.
            JSONObject out = u == null && !OPEN.contains(r) ? null
                    : route(r, open((String) form.get("data")), u, form);
            if (out == null) {
                // With a null result, a closed route without a user gets 403 and anything else,
                // such as an unknown route, gets 404.
                send(ex, u == null && !OPEN.contains(r) ? 403 : 404, "text/plain", new byte[0]);
                return;
            }
            String body = JSON.toJSONString(obj("data", Base64.getEncoder().encodeToString(
                    aes(Cipher.ENCRYPT_MODE, OUT_KEY, JSON.toJSONString(out).getBytes(UTF_8)))));
            send(ex, 200, "application/json; charset=utf-8", body.getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private JSONObject route(String r, JSONObject in, JSONObject u, Map<String, Object> form) throws Exception {
        // s is the user's current school, chosen by cur.
        JSONObject s = u == null ? null : find(schools, "guid", cur(u));
        // A signed-in user with no usable school can reach only User/ routes, so the Main/ and
        // BBSData/ cases below can rely on s.
        if (u != null && s == null && !r.startsWith("User/")) return res(false, "请先绑定学校");
        switch (r) {
            case "User/UserLogin": {
                // A demo login takes the first user flagged demo and skips the password check.
                boolean demo = "true".equals(in.getString("demo"));
                JSONObject v = demo ? find(users, "demo", true) : find(users, "mobile", in.getString("mobile"));
                // Reads as v == null || (!demo && password differs), so a demo login fails only
                // when no demo user exists.
                if (v == null || !demo && !v.getString("pwd").equals(in.getString("userPw")))
                    return res(false, "账号或密码错误");
                // Set before session, so the loginInfo in this reply already carries the new
                // loginTime.
                v.put("loginTime", TS.format(LocalDateTime.now()));
                return session(v, "登录成功").fluentPut("appVersionInfo", offerUpdate ? version() : null);
            }
            case "User/GetCode": {
                String m = in.getString("mobile");
                // Eleven digits starting with 1.
                if (m == null || !m.matches("1\\d{10}")) return res(false, "电话号码格式不正确");
                // GetCode serves only numbers not yet registered; FindPwd sends its own codes for
                // existing ones.
                if (find(users, "mobile", m) != null) return res(false, "该手机号已注册");
                sms(m);
                return res(true, "发送成功");
            }
            case "User/Register": {
                // The code is looked up by mobile, the same slot GetCode and FindPwd write.
                String m = in.getString("mobile"), pw = in.getString("Pwd"), c = codes.get(m);
                if (find(users, "mobile", m) != null) return res(false, "该手机号已注册");
                if (c == null || !c.equals(in.getString("code"))) return res(false, "验证码错误");
                if (!legal(pw)) return res(false, "密码为6-20位的字母和数字");
                // The code is spent on success, so a second Register needs a new GetCode.
                codes.remove(m);
                // A new user has no schools, so loginInfo stays null until BindSchool.
                users.add(obj("guid", "u-" + UUID.randomUUID(), "mobile", m, "pwd", pw, "name", m, "sex", "男",
                        "icon", "default.png", "schools", new JSONArray()));
                return res(true, "注册成功");
            }
            case "User/BindSchool": {
                JSONObject v = find(users, "mobile", in.getString("mobile"));
                JSONObject t = find(schools, "code", in.getString("shortCode"));
                if (v == null) return res(false, "该手机号未注册");
                if (t == null) return res(false, "学校编码不存在");
                // A school bound twice is listed once; the current school switches to it either
                // way.
                if (!list(v, "schools").contains(t.getString("guid"))) list(v, "schools").add(t.getString("guid"));
                v.put("cur", t.getString("guid"));
                return session(v, "绑定成功");
            }
            case "User/SelectSchool": {
                // Only a school guid already in the user's list can become current.
                if (!list(u, "schools").contains(in.getString("schoolGuid"))) return res(false, "您未绑定该校区");
                u.put("cur", in.getString("schoolGuid"));
                return session(u, "切换成功");
            }
            case "User/FindPwd":
                return findPwd(in);
            case "User/UpdatePwd": {
                if (u.getBooleanValue("demo")) return res(false, "体验账号无法使用此功能");
                if (!u.getString("pwd").equals(in.getString("oldPwd"))) return res(false, "旧密码错误");
                if (!legal(in.getString("newPwd"))) return res(false, "密码为6-20位的字母和数字");
                u.put("pwd", in.getString("newPwd"));
                return res(true, "修改成功");
            }
            // Figures for the requested range; a school of type 2 gets youjiaoMain's set, any
            // other type zaojiaoMain's.
            case "Main/MainData": {
                LocalDate[] d = range(in);
                return stats(d, List.of(isYouJiao(s) ? youjiaoMain(s, d) : zaojiaoMain(s, d)));
            }
            case "Main/WeekData":
                return weekData(s, in);
            case "Main/IsRead":
                // isread is true when at least one note is still unread by this user.
                return res(true, "").fluentPut("isread", notes.stream().anyMatch(n -> !read((JSONObject) n, u)));
            case "Main/ChangeRead":
                for (Object n : notes)
                    if ((((JSONObject) n).getString("guid") + "_" + u.getString("guid")).equals(in.getString("sysNoteLogGuid"))) {
                        // The user's guid is added to the note's read list once; a repeated call
                        // still succeeds.
                        if (!read((JSONObject) n, u)) list((JSONObject) n, "read").add(u.getString("guid"));
                        return res(true, "");
                    }
                return res(false, "消息不存在");
            case "Main/GetSysNoteList":
                // All notes in seed order, paged 20 at a time.
                return res(true, "").fluentPut("data", page(map(notes, n -> note(n, u)), in, PAGE));
            case "Main/GetSysNoteInfo": {
                JSONObject n = find(notes, "guid", in.getString("sysNoteGuid"));
                return n == null ? res(false, "消息不存在") : res(true, "").fluentPut("data", List.of(note(n, u)));
            }
            case "Main/AddFeedBack": {
                String c = in.getString("content");
                if (c == null || c.trim().isEmpty()) return res(false, "内容不能为空");
                // Stored with now(), in the seed's day-offset form.
                feedback.add(obj("user", u.getString("guid"), "content", c, "at", now()));
                return res(true, "提交成功");
            }
            case "Main/GetDoList":
                return res(true, "").fluentPut("dtDodata", page(map(list(s, "activities"), this::activity), in, PAGE));
            case "Main/GetDoMemberInfoData": {
                JSONObject a = find(list(s, "activities"), "guid", in.getString("doGuid"));
                if (a == null) return res(false, "活动不存在");
                JSONArray m = new JSONArray();
                for (Object x : list(a, "members"))
                    m.add(obj("memberName", ((JSONArray) x).get(0), "createTime", time(((JSONArray) x).getString(1))));
                return res(true, "").fluentPut("dtDoInfo", List.of(activity(a))).fluentPut("dtMemberGuidData", m);
            }
            case "Main/WeekAndTimeNode":
                // A missing year means the current one.
                return weeks(s, in.getString("year") == null ? LocalDate.now().getYear() : in.getIntValue("year"));
            case "Main/GetCourseData": {
                // Seven days from startDate; an empty or missing classGuid takes the courses of
                // every class.
                LocalDate a = date(in.getString("startDate"));
                JSONArray l = new JSONArray();
                for (int i = 0; i < 7; i++)
                    for (JSONArray c : courses(s, a.plusDays(i), in.getString("classGuid")))
                        l.add(course(s, c, a.plusDays(i)));
                return res(true, "").fluentPut("data", l);
            }
            case "Main/SetUserInfo":
                return setUserInfo(u, in.getString("type"), in.getString("value"));
            case "Main/UploadPic": {
                @SuppressWarnings("unchecked") List<Object[]> parts = (List<Object[]>) form.get("file");
                if (parts == null || parts.isEmpty()) return res(false, "上传失败");
                // The stored name always ends in .jpg whatever was uploaded; only the first file
                // part is kept.
                String name = "up-" + UUID.randomUUID() + ".jpg";
                files.put(name, (byte[]) parts.get(0)[1]);
                // picType "1" makes the upload the user's icon.
                if ("1".equals(in.getString("picType"))) u.put("icon", name);
                // The tips field carries the new picture's URL.
                return res(true, pic(name));
            }
            case "Main/UpdateVersion": {
                // Versions compare by their digits run together: "1.2.3" gives 123 and "1.1.9"
                // gives 119, so the first counts as newer.
                boolean newer = offerUpdate && num(seed.getJSONObject("version").getString("versionStr"))
                        > num(in.getString("versionCode"));
                return res(true, newer ? "发现新版本" : "已是最新版本").fluentPut("appversion", newer ? version() : null);
            }
            case "BBSData/GetClassList": {
                JSONArray l = new JSONArray();
                for (Object c : list(s, "classes"))
                    l.add(obj("classGuid", ((JSONObject) c).get("guid"), "className", ((JSONObject) c).get("name")));
                return res(true, "").fluentPut("data", l);
            }
            default:
                // Unknown BBSData/ routes and any other unknown path give null, which handle turns
                // into 404.
                return r.startsWith("BBSData/") ? bbs(r.substring(8), in, u, s, form) : null;
        }
    }

    /**
     * Four steps: 1 issues a check token; 2 with a step-1 token sends an SMS code; 3 with a step-1
     * token and the right code swaps it for a step-3 token; 4 with a step-3 token and the code
     * sets the password.
     */
    private JSONObject findPwd(JSONObject in) {
        // String.valueOf turns a missing step into "null", so the comparisons below cannot throw
        // on it.
        String m = in.getString("mobile"), step = String.valueOf(in.getString("step")), t = in.getString("checkToken");
        JSONObject v = find(users, "mobile", m);
        // Demo accounts are answered as if the number were not registered.
        if (v == null || v.getBooleanValue("demo")) return res(false, "该手机号未注册");
        if (step.equals("1")) return res(true, "验证成功").fluentPut("checkToken", check(m, "1"));
        String[] c = t == null ? null : checks.get(t);
        // The check token must exist and belong to this mobile.
        if (c == null || !c[0].equals(m)) return res(false, "请重新认证账号");
        if (step.equals("2") && c[1].equals("1")) {
            sms(m);
            return res(true, "发送成功");
        }
        // Every step after sending needs the pending code; the code stays until step 4 succeeds.
        if (codes.get(m) == null || !codes.get(m).equals(in.getString("ranCode"))) return res(false, "验证码错误");
        if (step.equals("3") && c[1].equals("1")) {
            // The step-1 token is spent here, so step 3 cannot be repeated with it.
            checks.remove(t);
            return res(true, "验证成功").fluentPut("checkToken", check(m, "3"));
        }
        // Only step 4 with a token issued by step 3 gets past this.
        if (!step.equals("4") || !c[1].equals("3")) return res(false, "请重新认证账号");
        if (!legal(in.getString("newpwd"))) return res(false, "密码为6-20位的字母和数字");
        v.put("pwd", in.getString("newpwd"));
        checks.remove(t);
        codes.remove(m);
        return res(true, "密码修改成功");
    }

    private String check(String mobile, String step) {
        String t = UUID.randomUUID().toString();
        checks.put(t, new String[]{mobile, step});
        return t;
    }

    private void sms(String mobile) {
        // Six digits, zero-padded: 4271 becomes "004271". A new code replaces any pending one for
        // the number.
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, c);
        System.out.println("SMS to " + mobile + ": " + c);
    }

    private JSONObject session(JSONObject u, String tips) {
        // 32 hex digits; every login or school change adds a token and keeps the old ones.
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.getString("guid"));
        return res(true, tips).fluentPut("accessToken", t).fluentPut("loginInfo", loginInfo(u));
    }

    private String cur(JSONObject u) {
        JSONArray l = list(u, "schools");
        // The stored current school if it is bound; otherwise the first bound school, or the
        // stored value when nothing is bound, which then finds no school.
        return l.contains(u.getString("cur")) || l.isEmpty() ? u.getString("cur") : l.getString(0);
    }

    private JSONObject loginInfo(JSONObject u) {
        // A user with no bound school gets null loginInfo.
        if (list(u, "schools").isEmpty()) return null;
        String ug = u.getString("guid");
        JSONObject s = find(schools, "guid", cur(u));
        JSONArray us = new JSONArray();
        for (Object g : list(u, "schools")) {
            JSONObject t = find(schools, "guid", (String) g);
            us.add(obj("userGuid", ug, "schoolGuid", g, "schoolName", t.get("name"), "createTime", time(t.getString("at")),
                    "userSchoolGuid", ug + "_" + g, "schoolLogo", pic(t.getString("logo"))));
        }
        return obj("userGuid", ug, "userName", u.get("name"), "userIcon", pic(u.getString("icon")), "mobile", u.get("mobile"),
                "birthdate", u.getString("birth") == null ? "1900-01-01T00:00:00" : u.get("birth"),
                "loginTime", u.get("loginTime"), "sex", u.get("sex"), "email", u.get("email"), "realName", u.get("realName"),
                "currentSchoolGuid", s.get("guid"), "currentSchoolName", s.get("name"), "schoolPhone", s.get("phone"),
                "schoolLogo", pic(s.getString("logo")), "softwareType", s.get("type"), "dataBaseName", s.get("db"),
                "shortCode", s.get("code"), "useSystemType", 1, "userSchoolList", us,
                "isOpenFamilySchool", s.getBooleanValue("family"), "isDemo", u.getBooleanValue("demo"));
    }

    /** type 2 sex, 3 name, 4 birthday (sent as "yyyy年MM月dd日", kept as "yyyy-MM-dd 00:00:00"), 5 email. */
    private JSONObject setUserInfo(JSONObject u, String type, String v) {
        // An unknown type maps to no key and is refused as empty content.
        String key = Map.of("2", "sex", "3", "name", "4", "birth", "5", "email").get(type);
        if (u.getBooleanValue("demo")) return res(false, "体验账号无法使用此功能");
        if (key == null || v == null || v.trim().isEmpty()) return res(false, "内容不能为空");
        Matcher m = Pattern.compile("(\\d{4})年(\\d{1,2})月(\\d{1,2})日").matcher(v);
        // The pattern is tried on every value: "2017年6月5日" is stored as "2017-06-05 00:00:00",
        // since LocalDate prints zero-padded ISO; anything else is stored trimmed.
        u.put(key, m.matches() ? LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3))) + " 00:00:00" : v.trim());
        return res(true, "修改成功");
    }

    private JSONObject version() {
        JSONObject v = seed.getJSONObject("version");
        return obj("version", v.get("version"), "versionStr", v.get("versionStr"), "md5", v.get("md5"),
                "url", root() + "files/" + v.getString("file"));
    }

    private static boolean isYouJiao(JSONObject s) {
        return s.getIntValue("type") == 2;
    }

    private JSONObject zaojiaoMain(JSONObject s, LocalDate[] d) {
        // l is {lessons, hours used, booked, attended} from lessons.
        double[] l = lessons(s, d[0], d[1]);
        JSONObject o = obj("开课数量", (int) l[0], "消耗课时", n(l[1]), "约课人次", (int) l[2], "上课人次", (int) l[3]);
        // The first four keys label the reply; the last four name the seed arrays counted for
        // them.
        String[] keys = {"新增学员", "跟进学员", "到访学员", "试听学员", "new", "follow", "visit", "trial"};
        for (int k = 0; k < 4; k++) o.put(keys[k], (int) sum(s, keys[k + 4], d[0], d[1], -1, -1, 0));
        // Sales rows hold the amount in column 1 and a renewal flag in column 3 (0 new, 1
        // renewal); counts use col -1.
        return o.fluentPut("新签单数量", (int) sum(s, "sales", d[0], d[1], -1, 3, 0)).fluentPut("新签单金额", n(sum(s, "sales", d[0], d[1], 1, 3, 0)))
                .fluentPut("续签单数量", (int) sum(s, "sales", d[0], d[1], -1, 3, 1)).fluentPut("续签单金额", n(sum(s, "sales", d[0], d[1], 1, 3, 1)));
    }

    private JSONObject youjiaoMain(JSONObject s, LocalDate[] d) {
        // e stops children's counts at today; mon is the Monday that week() picks.
        LocalDate e = min(d[1], LocalDate.now()), mon = week(d);
        JSONObject o = obj("本月收费", n(sum(s, "fees", d[0], d[1], 1, -1, 0)), "本月退费", n(sum(s, "refunds", d[0], d[1], 1, -1, 0)),
                "幼儿人数", (int) sum(s, "kids", EVER, e, -1, -1, 0));
        String[] keys = {"本周上课人数", "本周请假人数", "本周晚接人数", "本周幼儿就餐人次", "本周老师就餐人次"};
        String[] what = {"attend", "leave", "late", "attend", "teacher"};
        for (int k = 0; k < keys.length; k++) {
            int t = 0;
            // Each key is summed over Monday to Sunday of that week; weekend and future days add 0
            // in day().
            for (int i = 0; i < 7; i++) t += day(s, what[k], mon.plusDays(i));
            o.put(keys[k], t);
        }
        JSONArray cs = list(s, "classes");
        for (int c = 0; c < cs.size(); c++)
            o.put(cs.getJSONObject(c).getString("name"), (int) sum(s, "kids", EVER, e, -1, 1, c));
        return o;
    }

    private JSONObject weekData(JSONObject s, JSONObject in) {
        LocalDate[] d = range(in);
        int type = in.getIntValue("type");
        // proStauts 4 or types 5 to 8 ask for 24 monthly buckets; the rest get one bucket per day.
        List<LocalDate[]> bs = buckets(d, in.getIntValue("proStauts") == 4 || type >= 5 && type <= 8);
        List<JSONObject> data = new ArrayList<>();
        switch (type) {
            // Each figure has a daily type (1 to 4) and a yearly one (5 to 8) that share this
            // code.
            case 1: case 7:
                for (String k : new String[]{"new", "follow", "visit", "trial"})
                    data.add(series(bs, (a, b) -> sum(s, k, a, b, -1, -1, 0)));
                break;
            case 2: case 5:
                for (int k = 0; k < 4; k++) {
                    // k gives count of new, count of renewals, amount of new, amount of renewals.
                    int col = k < 2 ? -1 : 1, renew = k % 2;
                    data.add(series(bs, (a, b) -> sum(s, "sales", a, b, col, 3, renew)));
                }
                break;
            case 3: case 6:
                for (int k = 0; k < 4; k++) {
                    // The lambda needs an effectively final copy of k.
                    int i = k;
                    data.add(series(bs, (a, b) -> lessons(s, a, b)[i]));
                }
                break;
            case 4: case 8: {
                JSONArray cs = list(s, "consultants");
                for (int c = 0; c < cs.size(); c++) {
                    JSONObject o = obj("realname", cs.get(c));
                    for (int i = 0; i < bs.size(); i++) {
                        // Column 2 of sales rows is the consultant index; keys run amount1,
                        // count1, amount2 and so on, one pair per bucket.
                        o.put("amount" + (i + 1), (int) sum(s, "sales", bs.get(i)[0], bs.get(i)[1], 1, 2, c));
                        o.put("count" + (i + 1), (int) sum(s, "sales", bs.get(i)[0], bs.get(i)[1], -1, 2, c));
                    }
                    data.add(o);
                }
                break;
            }
            case 9: {
                JSONObject all = obj("memberType", "在园幼儿"), joined = obj("memberType", "新入园幼儿");
                for (int m = 1; m <= 12; m++) {
                    // Every month of the start's year, keyed like "201706"; values are sent as
                    // strings.
                    LocalDate a = LocalDate.of(d[0].getYear(), m, 1), b = a.plusMonths(1).minusDays(1);
                    String k = String.format("%d%02d", a.getYear(), m);
                    // On the roll: all children up to the month's end, capped at today; months
                    // after today give 0.
                    all.put(k, "" + (a.isAfter(LocalDate.now()) ? 0 : (int) sum(s, "kids", EVER, min(b, LocalDate.now()), -1, -1, 0)));
                    joined.put(k, "" + (int) sum(s, "kids", a, b, -1, -1, 0));
                }
                data.add(all);
                data.add(joined);
                break;
            }
            case 10: case 11: {
                LocalDate mon = week(d);
                for (String w : type == 10 ? new String[]{"attend", "leave", "late"} : new String[]{"attend", "teacher"}) {
                    JSONObject o = new JSONObject(true);
                    // Key "0" is Sunday and "6" is Monday, since the loop walks back from mon plus
                    // 6.
                    for (int j = 0; j < 7; j++) o.put("" + j, day(s, w, mon.plusDays(6 - j)));
                    data.add(o);
                }
                break;
            }
            default:
                // Any other type gets a failure result.
                return res(false, "参数错误");
        }
        return stats(d, data);
    }

    private JSONObject stats(LocalDate[] d, List<JSONObject> data) {
        return res(true, "").fluentPut("lastTime", DateTimeFormatter.ofPattern("yyyy年MM月dd日").format(d[0]) + "-"
                + DateTimeFormatter.ofPattern("MM月dd日").format(d[1])).fluentPut("data", data);
    }

    /** Sum of column col (-1: count rows) of s[key] rows whose day (first column) is in [a, b] and column fc is fv. */
    private double sum(JSONObject s, String key, LocalDate a, LocalDate b, int col, int fc, int fv) {
        double t = 0;
        for (Object e : list(s, key)) {
            // A bare value is taken as a one-column row that holds only the day.
            JSONArray row = e instanceof JSONArray ? (JSONArray) e : new JSONArray(List.of(e));
            LocalDate d = base.plusDays(row.getIntValue(0));
            // fc below 0 applies no column filter. Example: key "sales", col 1, fc 3, fv 0 adds
            // the amounts of new sales dated in [a, b].
            if (d.isBefore(a) || d.isAfter(b) || fc >= 0 && row.getIntValue(fc) != fv) continue;
            t += col < 0 ? 1 : row.getDoubleValue(col);
        }
        return t;
    }

    /** Lessons held in [a, b] up to today: {count, hours used (hours x attended), booked, attended}. */
    private double[] lessons(JSONObject s, LocalDate a, LocalDate b) {
        double[] t = new double[4];
        // Stops at today, so a range that reaches into the future counts only held lessons.
        for (LocalDate d = a; !d.isAfter(b) && !d.isAfter(LocalDate.now()); d = d.plusDays(1))
            for (JSONArray c : courses(s, d, null)) {
                // Attendance is booked minus 0 to 2, fixed by day and time node: epoch day 19 with
                // node 1 gives 20 % 3 = 2, so 5 booked makes 3 who came.
                int booked = c.getIntValue(4), came = booked - (int) ((d.toEpochDay() + c.getIntValue(1)) % 3);
                t[0]++;
                // Column 4 of the subject row is hours per attendee.
                t[1] += list(s, "subjects").getJSONArray(c.getIntValue(3)).getDoubleValue(4) * came;
                t[2] += booked;
                t[3] += came;
            }
        return t;
    }

    /** One 幼教 day figure: children attending (= eating), on leave, picked up late, teachers eating. */
    private int day(JSONObject s, String what, LocalDate d) {
        // Days after today, Saturdays and Sundays count 0.
        if (d.isAfter(LocalDate.now()) || d.getDayOfWeek().getValue() > 5) return 0;
        // Teachers eating is the school's fixed teachers figure.
        if (what.equals("teacher")) return s.getIntValue("teachers");
        if (!what.equals("attend")) return (int) sum(s, what, d, d, -1, -1, 0);
        // Attending is every child on the roll by that day less those on leave that day.
        return (int) (sum(s, "kids", EVER, d, -1, -1, 0) - sum(s, "leave", d, d, -1, -1, 0));
    }

    /** Monday of the week holding today, or the range's last day when today lies outside the range. */
    private static LocalDate week(LocalDate[] d) {
        LocalDate t = LocalDate.now(), x = t.isBefore(d[0]) || t.isAfter(d[1]) ? d[1] : t;
        // Steps back to Monday: a Thursday, day value 4, goes back 3 days.
        return x.minusDays(x.getDayOfWeek().getValue() - 1);
    }

    /** Days of the range, or for years the 24 months of the year before and the year of the start. */
    private static List<LocalDate[]> buckets(LocalDate[] d, boolean year) {
        List<LocalDate[]> l = new ArrayList<>();
        // Start 2017-06-01 gives January 2016 to December 2017.
        for (int i = 0; year && i < 24; i++) {
            LocalDate m = LocalDate.of(d[0].getYear() - 1, 1, 1).plusMonths(i);
            l.add(new LocalDate[]{m, m.plusMonths(1).minusDays(1)});
        }
        // Day buckets stop at 31, so a longer range is cut short.
        for (LocalDate x = d[0]; !year && !x.isAfter(d[1]) && l.size() < 31; x = x.plusDays(1))
            l.add(new LocalDate[]{x, x});
        return l;
    }

    private static JSONObject series(List<LocalDate[]> bs, BiFunction<LocalDate, LocalDate, Double> f) {
        JSONObject o = new JSONObject(true);
        // Keys run "1", "2", ...; whole numbers go out as integers through n.
        for (int i = 0; i < bs.size(); i++) o.put("" + (i + 1), n(f.apply(bs.get(i)[0], bs.get(i)[1])));
        return o;
    }

    /** startDate/endDate as the app sends them ("2017-6-01", "2017-06-30"); a range that runs past New Year is mended. */
    private static LocalDate[] range(JSONObject in) {
        LocalDate a = date(in.getString("startDate")), b = date(in.getString("endDate")), t = LocalDate.now();
        // For an end before the start, such as 12-25 to 01-07 of the same year: when today lies
        // between the start less a year and the end, the start moves back a year; otherwise the
        // end moves forward one.
        if (b.isBefore(a)) {
            if (!t.isBefore(a.minusYears(1)) && !t.isAfter(b)) a = a.minusYears(1);
            else b = b.plusYears(1);
        }
        return new LocalDate[]{a, b};
    }

    private static LocalDate date(String s) {
        // Splits on '-', space or 'T', so a time part is ignored.
        String[] p = s.trim().split("[- T]");
        // Month and day are added as offsets, so "6" works like "06" and day 31 of a 30-day month
        // rolls into the next month.
        return LocalDate.of(Integer.parseInt(p[0]), 1, 1).plusMonths(Integer.parseInt(p[1]) - 1)
                .plusDays(Integer.parseInt(p[2]) - 1);
    }

    private JSONObject weeks(JSONObject s, int year) {
        JSONArray l = new JSONArray(), nodes = new JSONArray(), cls = new JSONArray();
        LocalDate m = LocalDate.of(year, 1, 1), t = LocalDate.now();
        // Week 1 starts on the Monday on or before January 1, which may lie in the year before.
        m = m.minusDays(m.getDayOfWeek().getValue() - 1);
        // Weeks continue while their Monday is still in the year, so the last one may end in the
        // next year.
        for (int i = 1; m.getYear() <= year; i++, m = m.plusDays(7))
            l.add(obj("startdata", m.toString(), "weekdata", MD.format(m) + "-" + MD.format(m.plusDays(6)),
                    "weeki", "第" + i + "周", "inNow", t.isBefore(m) || t.isAfter(m.plusDays(6)) ? 0 : 1));
        for (Object n : list(s, "nodes"))
            nodes.add(obj("timeNode", ((String) n).substring(0, 5), "schoolGuid", s.get("guid"), "classSectionName", n));
        for (Object c : list(s, "classes"))
            cls.add(obj("classGuid", ((JSONObject) c).get("guid"), "className", ((JSONObject) c).get("name"),
                    "teacherName", ((JSONObject) c).get("teacher")));
        return res(true, "").fluentPut("weekList", l).fluentPut("timenode", nodes).fluentPut("classData", cls);
    }

    /** Weekly course rows [weekday, node, class, subject, booked] of the school held on day d (of the class, if a class guid is given). */
    private List<JSONArray> courses(JSONObject s, LocalDate d, String classGuid) {
        List<JSONArray> l = new ArrayList<>();
        // Outside the school's from and to offsets no course is held.
        if (d.isBefore(base.plusDays(s.getIntValue("from"))) || d.isAfter(base.plusDays(s.getIntValue("to")))) return l;
        for (Object o : list(s, "courses")) {
            JSONArray c = (JSONArray) o;
            // Column 0 is the weekday, 1 for Monday to 7 for Sunday as in DayOfWeek; column 2
            // indexes the school's classes.
            if (c.getIntValue(0) == d.getDayOfWeek().getValue() && (classGuid == null || classGuid.isEmpty()
                    || classGuid.equals(list(s, "classes").getJSONObject(c.getIntValue(2)).getString("guid")))) l.add(c);
        }
        return l;
    }

    private static JSONObject course(JSONObject s, JSONArray c, LocalDate d) {
        String node = list(s, "nodes").getString(c.getIntValue(1));
        JSONArray j = list(s, "subjects").getJSONArray(c.getIntValue(3));
        // substring(6) skips the start time and the separator to give the end time; the subject's
        // teacher column goes out under three keys.
        return obj("courseDate", d + " " + node.substring(0, 5) + ":00", "startTime", node.substring(0, 5),
                "endTime", node.substring(6), "classSectionName", node, "courseName", j.get(0), "lessonName", j.get(1),
                "teacherNames", j.get(2), "teachers", j.get(2), "teacherName", j.get(2), "classroomName", j.get(3),
                "className", list(s, "classes").getJSONObject(c.getIntValue(2)).get("name"), "termName", s.get("term"));
    }

    private JSONObject note(JSONObject n, JSONObject u) {
        return obj("sysNoteGuid", n.get("guid"), "sysNoteLogGuid", n.getString("guid") + "_" + u.getString("guid"),
                "sysNoteTitle", n.get("title"), "sysNoteContent", n.get("content"), "createTime", time(n.getString("at")),
                "isRead", read(n, u));
    }

    private static boolean read(JSONObject n, JSONObject u) {
        return list(n, "read").contains(u.getString("guid"));
    }

    private JSONObject activity(JSONObject a) {
        return obj("doGuid", a.get("guid"), "doTitle", a.get("title"), "doContent", a.get("content"),
                "doCourseTime", a.get("course"), "doProperties", a.getIntValue("props"), "doPropertiesInfo", a.get("propsInfo"),
                "startTime", time(a.getString("start")), "endTime", time(a.getString("end")), "address", a.get("address"),
                "memberCount", a.getIntValue("cap"), "doMemberCount", list(a, "members").size(),
                "pictures", pics(a.getString("pics")), "doInfoUrl", a.get("url"), "managerNames", a.get("managers"));
    }

    private JSONObject bbs(String r, JSONObject in, JSONObject u, JSONObject s, Map<String, Object> form) {
        String ug = u.getString("guid");
        // Looked up in every bound school, not only the current one, for the routes that take a
        // noteGuid.
        JSONObject[] found = post(u, in.getString("noteGuid"));
        switch (r) {
            case "GetBBSNoteList": {
                // type "1" lists the user's own posts in all bound schools; any other value lists
                // every post of the current school.
                boolean mine = "1".equals(in.getString("type"));
                List<JSONObject[]> l = new ArrayList<>();
                for (Object g : mine ? list(u, "schools") : List.of(s.getString("guid"))) {
                    JSONObject t = find(schools, "guid", (String) g);
                    for (Object p : list(t, "posts"))
                        if (!mine || ug.equals(((JSONObject) p).getString("user"))) l.add(new JSONObject[]{(JSONObject) p, t});
                }
                // Outside "mine", higher top values come first; then newest first, comparing ts()
                // times so day offsets sort as real dates.
                l.sort(Comparator.comparing((JSONObject[] x) -> mine ? 0 : -x[0].getIntValue("top"))
                        .thenComparing(x -> x[0].getString("at"), Comparator.comparing(this::ts).reversed()));
                JSONArray out = new JSONArray();
                for (JSONObject[] x : page(l, in, TOPIC_PAGE)) out.add(post(x[0], x[1], u));
                return res(true, "").fluentPut("data", out);
            }
            case "AddBBSNoteInfo": {
                String text = in.getString("noteContent");
                @SuppressWarnings("unchecked") List<Object[]> parts = (List<Object[]>) form.get("file");
                // Empty text is allowed when files came with it.
                if ((text == null || text.trim().isEmpty()) && parts == null) return res(false, "内容不能为空");
                StringBuilder names = new StringBuilder();
                // Each file is stored under a new .jpg name; the names are joined with commas into
                // the post's pics.
                for (Object[] f : parts == null ? List.<Object[]>of() : parts) {
                    String name = "bbs-" + UUID.randomUUID() + ".jpg";
                    files.put(name, (byte[]) f[1]);
                    names.append(names.length() > 0 ? "," : "").append(name);
                }
                JSONObject c = find(list(s, "classes"), "guid", in.getString("classGuid"));
                // Inserted at the front, so seed order stays newest first; an unknown class gives
                // cls -1, which post() shows as the whole school.
                list(s, "posts").add(0, obj("guid", "n-" + UUID.randomUUID(), "user", ug,
                        "cls", c == null ? -1 : list(s, "classes").indexOf(c), "bbs", in.getString("bbsType"),
                        "title", in.getString("noteTitle"), "text", text, "top", in.getIntValue("topEnable"), "at", now(),
                        "likes", new JSONArray(), "pics", names.toString(), "clicks", 0, "returns", new JSONArray()));
                return res(true, "发布成功");
            }
            case "GetBBSNoteInfo": {
                if (found == null) return res(false, "动态已删除");
                // Clicks count only requests for the first page.
                if (in.getIntValue("pageIndex") <= 1) found[0].put("clicks", found[0].getIntValue("clicks") + 1);
                JSONArray out = new JSONArray();
                for (Object x : page(list(found[0], "returns"), in, PAGE)) out.add(comment((JSONObject) x));
                return res(true, "").fluentPut("data", out);
            }
            case "UpdateGoodCount": {
                if (found == null) return res(false, "动态已删除");
                JSONArray likes = list(found[0], "likes");
                // A like is removed if present, else added, so liked is true only when it was
                // added.
                boolean liked = !likes.remove(ug) && likes.add(ug);
                return res(true, liked ? "点赞成功" : "已取消点赞");
            }
            case "AddBBSNoteReturn": {
                String text = in.getString("returnContent");
                if (found == null) return res(false, "动态已删除");
                if (text == null || text.trim().isEmpty()) return res(false, "内容不能为空");
                list(found[0], "returns").add(obj("guid", "r-" + UUID.randomUUID(), "user", ug, "text", text, "at", now()));
                return res(true, "评论成功");
            }
            case "DeteleBBSNote":
                if (found == null) return res(false, "动态已删除");
                // Removed from the school that holds the post.
                list(found[1], "posts").remove(found[0]);
                return res(true, "删除成功");
            case "DeteleBBSReturn":
                // The first comment with that guid in any bound school's posts is removed.
                for (Object g : list(u, "schools"))
                    for (Object p : list(find(schools, "guid", (String) g), "posts")) {
                        JSONObject c = find(list((JSONObject) p, "returns"), "guid", in.getString("returnGuid"));
                        if (c != null) {
                            list((JSONObject) p, "returns").remove(c);
                            return res(true, "删除成功");
                        }
                    }
                return res(false, "评论已删除");
            default:
                return null;
        }
    }

    /** The post with the guid in one of the user's schools: {post, school}. */
    private JSONObject[] post(JSONObject u, String guid) {
        for (Object g : list(u, "schools")) {
            JSONObject t = find(schools, "guid", (String) g), p = find(list(t, "posts"), "guid", guid);
            if (p != null) return new JSONObject[]{p, t};
        }
        return null;
    }

    private JSONObject post(JSONObject p, JSONObject s, JSONObject u) {
        // cls -1 means the whole school rather than a class.
        int c = p.getIntValue("cls");
        String pics = pics(p.getString("pics"));
        // Small and large pictures get the same URL list.
        return author(p, obj("noteGuid", p.get("guid"), "noteContent", p.get("text"), "BBSType", p.get("bbs"),
                "createTime", time(p.getString("at")), "className", c < 0 ? "全校" : list(s, "classes").getJSONObject(c).get("name"),
                "clickCount", p.getIntValue("clicks"), "goodCount", list(p, "likes").size(),
                "isgood", list(p, "likes").contains(u.getString("guid")) ? 1 : 0, "returnCount", list(p, "returns").size(),
                "topEnable", p.getIntValue("top"), "showName", s.get("name"), "smallPictures", pics, "largePictures", pics));
    }

    private JSONObject comment(JSONObject c) {
        return author(c, obj("returnGuid", c.get("guid"), "returnContent", c.get("text"), "returnTime", time(c.getString("at")),
                "smallPictures", "", "largePictures", ""));
    }

    /** Writer of a post or comment: an app user (校长) by guid, else the names kept on the item. */
    private JSONObject author(JSONObject x, JSONObject o) {
        // When no app user has the item's guid, the name, type and picture stored on the item are
        // used.
        JSONObject v = find(users, "guid", x.getString("user"));
        return o.fluentPut("userGuid", x.get("user")).fluentPut("memberGuid", x.get("user"))
                .fluentPut("userName", v != null ? v.get("name") : x.get("name")).fluentPut("userType", v != null ? 0 : x.getIntValue("t"))
                .fluentPut("realName", x.get("rn")).fluentPut("userRelation", x.get("rel"))
                .fluentPut("picture", pic(v != null ? v.getString("icon") : x.getString("pic")));
    }

    /** A stored file; a seed picture name that was never uploaded gets a plain coloured square. */
    private byte[] file(String name) throws IOException {
        // Only names of word characters, dots and dashes ending in png or jpg get a square; any
        // other unknown name gives null and so a 404.
        if (!files.containsKey(name) && name.matches("[\\w.-]+\\.(png|jpg)")) {
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            // Each channel stays between 0x40 and 0xff, and the colour is the same every time for
            // the same name.
            g.setColor(new Color(0x404040 | name.hashCode() & 0xbfbfbf));
            g.fillRect(0, 0, 240, 240);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            // Encoded as PNG even for a .jpg name, and cached so later requests get the same
            // bytes.
            ImageIO.write(img, "png", o);
            files.put(name, o.toByteArray());
        }
        return files.get(name);
    }

    private String pic(String name) {
        // null and empty give "", a name starting with "http" is returned as it is, anything else
        // is served from this server's /files/.
        return name == null || name.isEmpty() || name.startsWith("http") ? (name == null ? "" : name) : root() + "files/" + name;
    }

    private String pics(String names) {
        StringBuilder b = new StringBuilder();
        // Empty entries, as from ",," or a trailing comma, are skipped.
        for (String n : names == null ? new String[0] : names.split(","))
            if (!n.isEmpty()) b.append(b.length() > 0 ? "," : "").append(pic(n));
        return b.toString();
    }

    private static Map<String, Object> form(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        // A missing header becomes "null" and the body is read as URL-encoded.
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object> f = new HashMap<>();
        if (!ct.startsWith("multipart/")) {
            for (String kv : new String(body, UTF_8).split("&")) {
                int i = kv.indexOf('=');
                // Pairs without '=' or with an empty key are dropped; a repeated key keeps its
                // last value.
                if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
            return f;
        }
        // Decoding as ISO-8859-1 maps each byte to one char, so file bytes survive the string
        // splitting and come back intact.
        String sep = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), all = new String(body, ISO_8859_1);
        for (String part : all.split(Pattern.quote(sep))) {
            int h = part.indexOf("\r\n\r\n");
            // The empty preamble and the closing "--" part have no header break and are skipped.
            if (h < 0 || !part.endsWith("\r\n")) continue;
            // Drops the CRLF that comes before the next boundary.
            String head = part.substring(0, h), value = part.substring(h + 4, part.length() - 2);
            // The name pattern needs a ';' or a space before it, so it does not match inside
            // filename=.
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                // File parts gather in a list under their field name as {filename, bytes}; text
                // fields are decoded again as UTF-8.
                @SuppressWarnings("unchecked") List<Object[]> l = (List<Object[]>) f.computeIfAbsent(name.group(1), k -> new ArrayList<Object[]>());
                l.add(new Object[]{file.group(1), value.getBytes(ISO_8859_1)});
            } else f.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
        }
        return f;
    }

    /** The request payload: Base64 → AES with the request key → JSON followed by the key. */
    private static JSONObject open(String data) throws Exception {
        // No data field gives an empty object, so every getString on it returns null.
        if (data == null) return new JSONObject();
        // The MIME decoder also accepts Base64 wrapped with line breaks.
        String s = new String(aes(Cipher.DECRYPT_MODE, IN_KEY, Base64.getMimeDecoder().decode(data)), UTF_8);
        // The key suffix is removed only when it is there.
        return JSON.parseObject(s.endsWith(IN_KEY) ? s.substring(0, s.length() - IN_KEY.length()) : s);
    }

    private static byte[] aes(int mode, String key, byte[] b) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        return c.doFinal(b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer the reply has no body.
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    private static JSONObject res(boolean ok, String tips) {
        // code is 1 on success and 0 otherwise, alongside the same flag as a boolean.
        return obj("success", ok, "code", ok ? 1 : 0, "tips", tips);
    }

    private static JSONObject obj(Object... kv) {
        // An ordered JSONObject keeps keys in insertion order in the reply.
        JSONObject o = new JSONObject(true);
        // Arguments go in key, value pairs; an odd count fails on the last key.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject find(JSONArray a, String key, Object value) {
        // A null value never matches; the first match wins.
        for (Object o : a) if (value != null && value.equals(((JSONObject) o).get(key))) return (JSONObject) o;
        return null;
    }

    private static JSONArray list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        // A missing array is created and stored on the object, so later adds stay in the data.
        if (a == null) o.put(key, a = new JSONArray());
        return a;
    }

    private static List<JSONObject> map(JSONArray a, java.util.function.UnaryOperator<JSONObject> f) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : a) l.add(f.apply((JSONObject) o));
        return l;
    }

    private static <T> List<T> page(List<T> l, JSONObject in, int size) {
        // pageIndex starts at 1, and 0 or a missing value means 1: pageIndex 3 with size 10 gives
        // items 20 to 29.
        int from = Math.max(0, in.getIntValue("pageIndex") - 1) * size;
        // A page past the end is empty; otherwise a subList view of l.
        return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + size));
    }

    private static boolean legal(String pw) {
        return pw != null && pw.matches("[a-zA-Z0-9]{6,20}");
    }

    private static int num(String version) {
        // Digits only: "2.1.0" gives 210, and null gives 0.
        return version == null ? 0 : Integer.parseInt(version.replaceAll("\\D", ""));
    }

    private static Object n(double d) {
        // 3.0 goes out as 3 and 2.5 stays 2.5.
        return d == Math.rint(d) ? (Object) (long) d : (Object) d;
    }

    private static LocalDate min(LocalDate a, LocalDate b) {
        // On equal dates b is returned.
        return a.isBefore(b) ? a : b;
    }

    /** A seed time "<days from today> <HH:mm[:ss]>". */
    private LocalDateTime ts(String at) {
        String[] p = at.split(" ");
        // "-2 14:30" is two days before base at 14:30; with no time part it is 09:00.
        return base.plusDays(Integer.parseInt(p[0])).atTime(LocalTime.parse(p.length > 1 ? p[1] : "09:00"));
    }

    private String time(String at) {
        return at == null ? "" : TS.format(ts(at));
    }

    private String now() {
        // Days since base, a space and the time without nanoseconds, such as "0 10:15:30";
        // LocalTime drops zero seconds as "10:15", which ts parses too.
        return (LocalDate.now().toEpochDay() - base.toEpochDay()) + " " + LocalTime.now().withNano(0);
    }
}
