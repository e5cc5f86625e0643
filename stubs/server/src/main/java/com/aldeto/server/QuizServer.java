// Stand-in replacement of the app's server: keeps its state in memory and speaks the client's protocol.
package com.aldeto.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.xxtea.XXTEA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class QuizServer {
    public static final String KEY = "aldeto-quiz-2026";
    static final long MINUTE = 60_000L, DAY = 86_400_000L, CLAIM_COOLDOWN = 7200_000L;
    static final int CONTEST_QUESTIONS = 12;
    static final int[] TIERS = {100000, 350000, 1000000}, TIER_THRESHOLDS = {500000, 700000, 1000000};

    // Seeds and rules; tests may change them before the requests they affect.
    public int freshCards = 3, freshRevives = 1, wxIsNew = 2, visitorIsNew = 3;
    public int claimCards = 3, dailyClaims = 5, videoCards = 1, videoLimit = 50, shareCards = 2;
    public int answerMoney = 2000, newUserMoney = 10000, newUserCards = 5, contestPrize = 50000;
    public long entryWindowMillis = 20 * MINUTE;
    public volatile String latestVersion = "2.0.2";
    public volatile long clockOffsetMillis;
    private final Random random = new Random(1);

    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Map<String, Object>> complaints = new ArrayList<>();
    public final List<Map<String, Object>> withdrawals = new ArrayList<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();

    private final Gson gson = new Gson();
    private final List<Question> questions;
    private final List<Contest> contests = new ArrayList<>();
    private final Map<String, User> visitorsByDevice = new HashMap<>();
    private final Map<String, Answer> answers = new HashMap<>();
    private HttpServer http;
    private int seq;

    public static class User {
        public final int id;
        public final String openId;
        public String realName, userLogo;
        public int money, drawNum, reviveNum, bonusMoney, isNew, collarNum, totalNum;
        int claimsToday, videoNum;
        long day, claimReadyAt;
        public final List<Map<String, Object>> records = new ArrayList<>();

        User(int id, String openId) {
            this.id = id;
            this.openId = openId;
        }

        Map<String, Object> json() {
            return map("id", id, "openId", openId, "realName", realName, "userLogo", userLogo, "money", money,
                    "drawNum", drawNum, "reviveNum", reviveNum, "bonusMoney", bonusMoney, "isNew", isNew,
                    "collarNum", collarNum);
        }
    }

    static class Question {
        String title, answer;
        String[] options;
    }

    static class Answer {
        final User user;
        final Question question;
        String given;
        int prize;
        boolean doubled;

        Answer(User user, Question question) {
            this.user = user;
            this.question = question;
        }
    }

    static class Contest {
        int id, money;
        long begin, end;
        List<Question> questions;
        final Map<String, Entry> entries = new HashMap<>();

        int type(long now) {
            return now < begin ? 0 : now < end ? 1 : 2;
        }
    }

    static class Entry {
        int passed;
        String ruId;
        boolean pending, eliminated, finished;
    }

    public QuizServer() {
        InputStream in = QuizServer.class.getResourceAsStream("/questions.json");
        JsonObject bank = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        questions = Arrays.asList(gson.fromJson(bank.get("questions"), Question[].class));
        long now = now();
        addContest(now - DAY, 60 * MINUTE, 5000);
        addContest(now - 5 * MINUTE, 60 * MINUTE, 10000);
        addContest(now + 2 * 3600_000L, 60 * MINUTE, 20000);
    }

    public static QuizServer start(int port) throws IOException {
        QuizServer server = new QuizServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    /** Finds or creates a user; openIds starting with "oJa" are WeChat users. */
    public synchronized User user(String openId) {
        User u = users.get(openId);
        if (u == null) {
            boolean wx = openId.startsWith("oJa");
            u = new User(users.size() + 1, openId);
            u.realName = (wx ? "player" : "visitor") + u.id;
            u.userLogo = baseUrl() + "avatar/" + u.id + ".png";
            u.drawNum = freshCards;
            u.reviveNum = freshRevives;
            u.isNew = wx ? wxIsNew : visitorIsNew;
            users.put(openId, u);
        }
        return u;
    }

    /** The correct letter of the bank question with this title, as the player sees it. */
    public String answerTo(String title) {
        for (Question q : questions) if (q.title.equals(title)) return q.answer;
        return null;
    }

    /** Adds a contest of 12 questions; returns its id. */
    public synchronized int addContest(long beginMillis, long durationMillis, int money) {
        Contest c = new Contest();
        c.id = contests.size() + 1;
        c.begin = beginMillis;
        c.end = beginMillis + durationMillis;
        c.money = money;
        List<Question> shuffled = new ArrayList<>(questions);
        Collections.shuffle(shuffled, random);
        c.questions = new ArrayList<>();
        for (int i = 0; i < CONTEST_QUESTIONS; i++) c.questions.add(shuffled.get(i % shuffled.size()));
        contests.add(c);
        return c.id;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("quiz.server.port", "8089"));
        QuizServer server = start(port);
        System.out.println("quiz server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.endsWith("/interface/sdkData.shtml")) {
                String reply = api(Integer.parseInt(query.get("requestId")), new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "text/plain; charset=UTF-8", reply);
            } else if (path.endsWith("/cosUpload/uploadByBase.shtml")) {
                send(ex, 200, "text/plain; charset=UTF-8", upload(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.endsWith("/sns/oauth2/access_token")) {
                send(ex, 200, "application/json; charset=UTF-8", oauth(query.get("code")));
            } else if (path.endsWith("/vdownload.html") || path.endsWith("/wxAuthor.shtml")) {
                User inviter = users.get(query.get("openId"));
                if (inviter != null) inviter.collarNum++;
                send(ex, inviter == null ? 404 : 200, "text/html; charset=UTF-8", inviter == null
                        ? "<html><body>Unknown invitation</body></html>"
                        : "<html><body>Invitation accepted. Install the app to join.</body></html>");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (rawQuery == null) return m;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private String oauth(String code) {
        if (code == null || code.isEmpty()) return gson.toJson(map("errcode", 40029, "errmsg", "invalid code"));
        String h = UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return gson.toJson(map("access_token", "at" + h, "expires_in", 7200, "refresh_token", "rt" + h,
                "openid", "oJa" + h.substring(0, 25), "scope", "snsapi_userinfo", "unionid", "un" + h.substring(0, 25)));
    }

    private String upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return "";
        byte[] delim = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<String> paths = new ArrayList<>();
        for (int pos = indexOf(body, delim, 0), next; pos >= 0; pos = next) {
            int start = pos + delim.length;
            next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String path = "/upload/" + (++seq) + ".jpg";
            uploads.put(path, Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            paths.add(path);
        }
        return String.join(",", paths);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- encoded API ----

    private String api(int requestId, String body) {
        Map<String, Object> reply;
        JsonObject req = null;
        try {
            String text = body.trim();
            if (text.startsWith("\"")) text = gson.fromJson(text, String.class);
            String b64 = XXTEA.decryptBase64StringToString(text, KEY);
            if (b64 != null) req = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException ignored) {
            req = null;
        }
        reply = req == null ? env(-1, "bad request", null) : dispatch(requestId, req, now());
        String json = gson.toJson(reply);
        return XXTEA.encryptToBase64String(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), KEY);
    }

    private Map<String, Object> dispatch(int requestId, JsonObject req, long now) {
        JsonObject u = obj(req, "user"), dev = obj(req, "deviceProperties");
        switch (requestId) {
            case 6: return visitorLogin(dev);
            case 5: return commitAnswer(str(u, "id"), str(u, "correctOption"), now);
            case 27: return doubleReward(str(u, "id"), now);
            case 12: return withdraw(obj(req, "extract"), now);
            case 9: return complain(obj(req, "complaint"), now);
            case 1:
                String wxId = str(u, "openId");
                if (wxId == null || !wxId.startsWith("oJa")) return env(-1, "not a WeChat account", null);
                user(wxId);
                return ok(null);
            default:
        }
        User user = users.get(str(u, "openId"));
        if (user == null) return requestId == 2 ? env(-3, "user does not exist", null) : env(-1, "unknown user", null);
        rollDay(user, now);
        boolean wx = user.openId.startsWith("oJa");
        switch (requestId) {
            case 2:
                return ok(map("differDate", claimWait(user, now), "isUpdate", older(str(dev, "versionName"), latestVersion) ? 1 : 0,
                        "videoNum", user.videoNum, "pendingDrawnum", 0, "user", user.json(), "tGame", game(headline(now), now)));
            case 3:
                if (!wx) return env(-1, "log in with WeChat to claim cards", null);
                if (user.claimsToday >= dailyClaims) return env(-3, "daily claim limit reached", null);
                if (claimWait(user, now) > 0)
                    return env(-4, "not yet", map("drawNum", user.drawNum, "num", 0, "differDate", claimWait(user, now)));
                user.claimsToday++;
                user.claimReadyAt = now + CLAIM_COOLDOWN;
                user.drawNum += claimCards;
                return ok(map("drawNum", user.drawNum, "num", claimCards, "differDate", CLAIM_COOLDOWN / 1000));
            case 26:
                if (!wx) return env(-1, "log in with WeChat to claim cards", null);
                if (user.videoNum >= videoLimit) return env(-1, "video limit reached today", null);
                user.videoNum++;
                user.drawNum += videoCards;
                return ok(map("videoNum", user.videoNum, "drawNum", user.drawNum, "num", videoCards));
            case 11:
                if (!wx) return env(-1, "log in with WeChat to claim the prize", null);
                if (user.isNew != 0 && user.isNew != 2) return env(-1, "new-user prize already claimed", null);
                user.isNew = 3;
                user.drawNum += newUserCards;
                earn(user, newUserMoney, now);
                return ok(user.json());
            case 28:
                user.isNew = num(u, "isNew");
                return ok(null);
            case 8:
                if (!wx) return env(-1, "log in with WeChat to claim the prize", null);
                if (user.collarNum <= 0) return env(-1, "no invitation to claim", null);
                int people = user.collarNum;
                user.collarNum = 0;
                user.drawNum += people * shareCards;
                return ok(map("drawNum", user.drawNum, "receiveNum", people * shareCards, "peopleNum", people));
            case 4:
                Question q = questions.get(random.nextInt(questions.size()));
                String ruId = "r" + (++seq);
                answers.put(ruId, new Answer(user, q));
                return ok(map("question", question(q), "ruId", ruId, "num", user.drawNum, "gameMoney", answerMoney));
            case 14:
                return ok(user.json());
            case 15:
                return ok(map("answerUserList", user.records));
            case 25:
                return ok(rank(user));
            case 18:
                List<Map<String, Object>> list = new ArrayList<>();
                for (Contest c : sortedContests()) list.add(game(c, now));
                return ok(map("user", user.json(), "tGame", game(headline(now), now), "gameList", list));
            case 24: case 19: case 20: case 21:
                return contest(requestId, user, u, now);
            default:
                return env(-1, "unknown requestId " + requestId, null);
        }
    }

    private Map<String, Object> visitorLogin(JsonObject dev) {
        String device = str(dev, "deviceParams");
        if (device == null) device = str(dev, "newDeviceParams");
        User v = device == null ? null : visitorsByDevice.get(device);
        if (v == null) {
            v = user("v" + (users.size() + 1));
            if (device != null) visitorsByDevice.put(device, v);
        }
        return ok(v.json());
    }

    private Map<String, Object> commitAnswer(String ruId, String option, long now) {
        Answer a = ruId == null ? null : answers.get(ruId);
        if (a == null) return env(-1, "unknown question", null);
        if (a.given != null) return env(-1, "question already answered", null);
        User user = a.user;
        if (user.drawNum <= 0) return env(-1, "no answer cards left", null);
        user.drawNum--;
        a.given = option == null ? "" : option;
        if (!a.question.answer.equals(a.given)) return env(-6, "wrong answer", map("drawNum", user.drawNum));
        a.prize = answerMoney;
        user.totalNum++;
        earn(user, a.prize, now);
        return ok(map("drawNum", user.drawNum, "money", a.prize, "isAd", 0, "auId", ruId));
    }

    private Map<String, Object> doubleReward(String ruId, long now) {
        Answer a = ruId == null ? null : answers.get(ruId);
        if (a == null || a.prize == 0) return env(-1, "no prize to double", null);
        if (a.doubled) return env(-1, "prize already doubled", null);
        a.doubled = true;
        earn(a.user, a.prize, now);
        return ok(map("doubleMoney", a.prize * 2, "money", a.user.money, "videoNum", a.user.videoNum));
    }

    private Map<String, Object> withdraw(JsonObject extract, long now) {
        User user = users.get(str(extract, "openId"));
        if (user == null) return env(-1, "unknown user", null);
        int amount = num(extract, "money"), tier = -1;
        for (int i = 0; i < TIERS.length; i++) if (TIERS[i] == amount) tier = i;
        if (tier < 0) return env(-1, "unknown amount", null);
        if (user.money < Math.max(amount, TIER_THRESHOLDS[tier])) return env(-1, "balance too low", null);
        user.money -= amount;
        withdrawals.add(map("openId", user.openId, "money", amount, "createTime", time(now)));
        return ok(null);
    }

    private Map<String, Object> complain(JsonObject c, long now) {
        String content = str(c, "content");
        int type = num(c, "complaintType");
        if (content == null || content.trim().isEmpty() || type < 1 || type > 5) return env(-1, "incomplete complaint", null);
        String img = str(c, "complaintImg");
        complaints.add(map("openId", str(c, "openId"), "content", content, "complaintType", type,
                "complaintImg", img == null ? "" : img, "createTime", time(now)));
        return ok(null);
    }

    private Map<String, Object> rank(User me) {
        List<User> all = new ArrayList<>(users.values());
        all.sort((a, b) -> a.totalNum != b.totalNum ? b.totalNum - a.totalNum : a.id - b.id);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < all.size() && i < 50 && all.get(i).totalNum > 0; i++) list.add(rankItem(all.get(i), i + 1));
        return map("rankList", list, "userRank", rankItem(me, all.indexOf(me) + 1));
    }

    private static Map<String, Object> rankItem(User u, int rank) {
        return map("realName", u.realName, "userLogo", u.userLogo, "totalNum", u.totalNum, "drawNum", u.drawNum, "rank", rank);
    }

    private Map<String, Object> contest(int requestId, User user, JsonObject u, long now) {
        Contest c = null;
        for (Contest x : contests) if (x.id == num(u, "gameId")) c = x;
        if (c == null) return env(-1, "unknown contest", null);
        int type = c.type(now);
        Entry e = c.entries.get(user.openId);
        boolean entryOver = now >= c.begin + entryWindowMillis;
        switch (requestId) {
            case 24:
                if (type == 0) return env(-4, "contest not started", null);
                if (type == 2) return env(-9, "contest over", null);
                if (e == null && entryOver) return env(-5, "entry time is over", null);
                if (e != null && e.finished) return env(-11, "contest already completed", null);
                if (e != null && e.eliminated) return env(-10, "eliminated from this contest", null);
                c.entries.putIfAbsent(user.openId, new Entry());
                return ok(null);
            case 19:
                if (type != 1) return env(-7, "contest not running", null);
                if (e == null && entryOver) return env(-5, "entry time is over", null);
                if (e == null) c.entries.put(user.openId, e = new Entry());
                if (e.finished) return env(-11, "contest already completed", null);
                if (e.eliminated || e.pending) return env(-8, "eliminated from this contest", null);
                e.ruId = "c" + (++seq);
                return ok(map("question", question(c.questions.get(e.passed)), "num", e.passed + 1,
                        "gameMoney", c.money, "ruId", e.ruId));
            case 20:
                if (e == null) return env(-1, "not in this contest", null);
                if (type == 2) return env(-6, "contest over", null);
                if (e.finished) return env(-11, "contest already completed", null);
                if (e.eliminated || e.pending) {
                    e.pending = false;
                    e.eliminated = true;
                    return env(-8, "eliminated from this contest", null);
                }
                if (e.ruId == null || !e.ruId.equals(str(u, "id"))) return env(-10, "question already answered", null);
                e.ruId = null;
                if (!c.questions.get(e.passed).answer.equals(str(u, "correctOption"))) {
                    if (user.reviveNum > 0) e.pending = true;
                    else e.eliminated = true;
                    return env(-7, "wrong answer", map("reviveNum", user.reviveNum));
                }
                user.totalNum++;
                pass(c, e, user, now);
                return ok(null);
            default:
                if (e == null || !e.pending) return env(-1, "nothing to revive", null);
                if (type == 2) return env(-6, "contest over", null);
                e.pending = false;
                if (user.reviveNum <= 0) {
                    e.eliminated = true;
                    return env(-7, "no revive cards left", null);
                }
                user.reviveNum--;
                pass(c, e, user, now);
                return ok(null);
        }
    }

    private void pass(Contest c, Entry e, User user, long now) {
        if (++e.passed < CONTEST_QUESTIONS) return;
        e.finished = true;
        user.bonusMoney += contestPrize;
        earn(user, contestPrize, now);
    }

    // ---- helpers ----

    private void earn(User user, int money, long now) {
        user.money += money;
        user.records.add(0, map("createTime", time(now), "money", money));
    }

    private void rollDay(User user, long now) {
        long day = Math.floorDiv(now, DAY);
        if (day != user.day) {
            user.day = day;
            user.claimsToday = 0;
            user.videoNum = 0;
        }
    }

    private static long claimWait(User user, long now) {
        return Math.max(0, (user.claimReadyAt - now + 999) / 1000);
    }

    private List<Contest> sortedContests() {
        List<Contest> list = new ArrayList<>(contests);
        list.sort((a, b) -> Long.compare(a.begin, b.begin));
        return list;
    }

    /** The running contest, else the next one, else the last one. */
    private Contest headline(long now) {
        Contest best = null;
        for (Contest c : sortedContests()) {
            if (c.type(now) == 1) return c;
            if (best == null || best.type(now) == 2) best = c;
        }
        return best;
    }

    private static Map<String, Object> game(Contest c, long now) {
        if (c == null) return map("id", 0, "type", 2, "beginTime", "-", "money", 0);
        return map("id", c.id, "type", c.type(now), "beginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.begin)),
                "money", c.money);
    }

    private Map<String, Object> question(Question q) {
        List<Map<String, Object>> arr = new ArrayList<>();
        for (String o : q.options) arr.add(map("content", o));
        return map("title", q.title, "correctOption", q.answer, "answerContent", gson.toJson(map("arr", arr)));
    }

    private static boolean older(String version, String latest) {
        if (version == null) return false;
        String[] a = version.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0, y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private Map<String, Object> ok(Object data) {
        return env(0, "", data);
    }

    private Map<String, Object> env(int code, String info, Object data) {
        return map("data", data == null ? "{}" : gson.toJson(data), "resultCode", code, "resultInfo", info);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
