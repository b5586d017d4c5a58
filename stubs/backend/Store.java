package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/**
 * Part of the backend replacement used by the tests and the start command: all data of the
 * server, kept in memory. Ids come from one counter, so a larger id is always a newer record.
 * Amounts are kept in fen (cents) and sent as yuan text with two decimals. The server handles one
 * request at a time, holding this object's lock.
 */
public final class Store {

    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The server's clock; tests may replace it to move "today". */
    public Clock clock = Clock.systemDefaultZone();

    private long lastId = 1000;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    public final Map<String, Decision> decisions = new LinkedHashMap<>();
    public final Map<String, Diary> diaries = new LinkedHashMap<>();
    public final List<MoneyRecord> moneyRecords = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Supervisor> supervisors = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    /** "operation:phone number" -> the last SMS code sent for it, until that operation uses it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Push client ids, by user id, or by anonymous token for a signed-out device. */
    public final Map<String, String> deviceTokens = new HashMap<>();

    /** Catalogue: goal categories with their goal templates; recommended ones show on the home tab. */
    public final List<Category> categories = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    public AppVersion currentVersion;
    /** Files served under /files/, by path below it (packages, banners, uploaded images). */
    public final Map<String, StoredFile> files = new HashMap<>();

    public Store() {
        seedCatalogue();
        publishVersion(1, "1.0", "首个版本", false);
    }

    // ---- records ----

    public static final class User {
        public String id;
        public String username = "";
        public String headPic = "";
        public String signature = "";
        /** "m", "f" or "" when unknown. */
        public String sex = "";
        public String cellphone = "";
        public String password = "";
        public String payPassword = "";
        public String wechatOpenid = "";
        public String wechatNickname = "";
        public String wechatHeadPic = "";
        /** "0" male, "1" female, "" unknown, as WeChat gives it. */
        public String wechatSex = "";
        public long balance;
        public String inviteCode;
        /** Id of the user whose invite code this user entered, or null. */
        public String invitedBy;
        public String createTime;

        /** The name shown for this user: the one set in the app, else the WeChat nickname. */
        public String showName() {
            return username != null && !username.isEmpty() ? username : wechatNickname;
        }
    }

    public static final class Token {
        public String token;
        /** Null for an anonymous token. */
        public String userId;
        public String guid;
    }

    /** A goal. Its check-in days are the dates from startDate on, for {@code days} days, whose weekday is in week. */
    public static final class Decision {
        public String id;
        public String ownerId;
        public String name;
        public int days;
        /** Weekdays 1 (Monday) to 7 (Sunday), comma-separated. */
        public String week = "1,2,3,4,5,6,7";
        public LocalDate startDate;
        /** Unix seconds. */
        public long createTime;
        public long money;
        /** "0" public, "1" private. */
        public String privacy = "0";
        public String remind = "";
        public String remindFreq = "";
        public boolean paid;
        public String orderId;
        /** "1" running, "2" given up. */
        public String status = "1";
        /** The goal this one extends, or null. */
        public String continuedFrom;
        public final List<Day> dayList = new ArrayList<>();

        public LocalDate endDate() {
            return startDate.plusDays(days - 1);
        }

        /** Money collected so far. */
        public long collected() {
            long sum = 0;
            for (Day d : dayList) {
                if ("2".equals(d.status)) {
                    sum += d.money;
                }
            }
            return sum;
        }
    }

    /** One check-in day of a goal, with its share of the money. */
    public static final class Day {
        public String id;
        public String decisionId;
        public LocalDate date;
        public long money;
        /** "1" not yet checked in, "2" checked in and collected. */
        public String status = "1";
        /** When it was collected, or null. */
        public String getTime;
    }

    public static final class MoneyRecord {
        public String id;
        public String userId;
        /** The type codes the app lists: 1 recharge, 2 withdraw, 3 deposit for a goal, 4 collected, ... */
        public String type;
        public long amount;
        public long balanceAfter;
        public String decisionId;
        public String otherUserId;
        public String time;
    }

    public static final class Diary {
        public String id;
        public String decisionId;
        public String ownerId;
        public String content = "";
        public final List<String> photos = new ArrayList<>();
        public String addTime;
        public boolean deleted;
        public final List<Like> likes = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Like {
        public String id;
        public String diaryId;
        public String userId;
        public String time;
    }

    public static final class Comment {
        public String id;
        public String diaryId;
        public String userId;
        /** The user and comment replied to, or null for a plain comment. */
        public String replyToUserId;
        public String replyToCommentId;
        public String content;
        public String time;
        public boolean deleted;
    }

    public static final class Message {
        public String id;
        public String toUserId;
        public String fromUserId;
        /** What it is about; the app's message list decides the codes. */
        public String type;
        /** The state of what it is about, e.g. a supervise request: "1" asked, "2" agreed, "3" refused. */
        public String status;
        public boolean read;
        public String decisionId;
        public String diaryId;
        public String commentId;
        public String supervisorId;
        public String content;
        public String createTime;
        public String readTime;
    }

    public static final class Supervisor {
        public String id;
        public String decisionId;
        public String ownerId;
        /** The supervising user, or null while only a phone number is known. */
        public String userId;
        public String cellphone;
        /** "1" asked, "2" supervising, "3" refused. */
        public String status = "1";
        public String addTime;
        public String opTime;
    }

    public static final class Follow {
        public String followerId;
        public String followeeId;
        public String time;
    }

    public static final class Feedback {
        public String userId;
        public String content;
        public String contact;
        public String time;
    }

    /** A payment waiting for the payment service; what it pays for is applied once it is paid. */
    public static final class Order {
        public String id;
        public String userId;
        /** "decision", "extend", "recharge" or "thumb". */
        public String kind;
        public long amount;
        /** "1" WeChat Pay, "2" Alipay, "3" balance. */
        public String payType;
        public String decisionId;
        public boolean paid;
        public String time;
    }

    /** A withdrawal to an Alipay account, taken from the balance when asked for. */
    public static final class Withdrawal {
        public String id;
        public String userId;
        public String alipayAccount;
        public String alipayName;
        public long amount;
        public String time;
    }

    public static final class Category {
        public String name;
        public final List<Template> templates = new ArrayList<>();
    }

    public static final class Template {
        public String id;
        public String name;
        public String img = "";
        public boolean recommended;
    }

    public static final class Activity {
        public String img;
        public String url;
    }

    public static final class AppVersion {
        public int code;
        public String name;
        public String description;
        public boolean force;
        /** Path under /files/ of the package. */
        public String packagePath;
    }

    public static final class StoredFile {
        public String contentType;
        public byte[] bytes;

        public StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    // ---- helpers ----

    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    public String now() {
        return LocalDateTime.now(clock).format(DATE_TIME);
    }

    public long nowSeconds() {
        return clock.millis() / 1000;
    }

    /** Fen to yuan text: 1250 -> "12.50". */
    public static String yuan(long fen) {
        return String.format(java.util.Locale.US, "%s%d.%02d", fen < 0 ? "-" : "", Math.abs(fen) / 100, Math.abs(fen) % 100);
    }

    /** Yuan text to fen: "12.5" -> 1250; null when it is not a number. */
    public static Long fen(String yuan) {
        try {
            return new java.math.BigDecimal(yuan.trim()).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    public User userByOpenid(String openid) {
        for (User u : users.values()) {
            if (openid.equals(u.wechatOpenid)) {
                return u;
            }
        }
        return null;
    }

    public User userByCellphone(String cellphone) {
        for (User u : users.values()) {
            if (cellphone.equals(u.cellphone)) {
                return u;
            }
        }
        return null;
    }

    public User addUser() {
        User u = new User();
        u.id = nextId();
        u.createTime = now();
        // Unique because ids are.
        u.inviteCode = Long.toString(Long.parseLong(u.id) * 37 + 46656, 36).toUpperCase();
        users.put(u.id, u);
        return u;
    }

    public User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (code.equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    public Token issueToken(String userId, String guid) {
        Token t = new Token();
        t.token = java.util.UUID.randomUUID().toString().replace("-", "");
        t.userId = userId;
        t.guid = guid;
        tokens.put(t.token, t);
        return t;
    }

    /** Builds a goal with its check-in days, splitting the money evenly over them (the first days take the remainder). */
    public Decision addDecision(String ownerId, String name, int days, String week, LocalDate start, long money) {
        Decision d = new Decision();
        d.id = nextId();
        d.ownerId = ownerId;
        d.name = name;
        d.days = days;
        if (week != null && !week.trim().isEmpty()) {
            d.week = week.trim();
        }
        d.startDate = start;
        d.createTime = nowSeconds();
        d.money = money;
        List<String> weekdays = Arrays.asList(d.week.split("\\s*,\\s*"));
        List<LocalDate> dates = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            LocalDate date = start.plusDays(i);
            if (weekdays.contains(String.valueOf(date.getDayOfWeek().getValue()))) {
                dates.add(date);
            }
        }
        for (int i = 0; i < dates.size(); i++) {
            Day day = new Day();
            day.id = nextId();
            day.decisionId = d.id;
            day.date = dates.get(i);
            day.money = money / dates.size() + (i < money % dates.size() ? 1 : 0);
            d.dayList.add(day);
        }
        decisions.put(d.id, d);
        return d;
    }

    /** The check-in day of a goal on the given date, or null on a rest day. */
    public Day dayOn(Decision d, LocalDate date) {
        for (Day day : d.dayList) {
            if (day.date.equals(date)) {
                return day;
            }
        }
        return null;
    }

    /** Changes a user's balance and writes the money record for it. */
    public MoneyRecord addMoney(User u, String type, long amount, String decisionId, String otherUserId) {
        u.balance += amount;
        MoneyRecord r = new MoneyRecord();
        r.id = nextId();
        r.userId = u.id;
        r.type = type;
        r.amount = Math.abs(amount);
        r.balanceAfter = u.balance;
        r.decisionId = decisionId;
        r.otherUserId = otherUserId;
        r.time = now();
        moneyRecords.add(r);
        return r;
    }

    public Message addMessage(String toUserId, String fromUserId, String type) {
        Message m = new Message();
        m.id = nextId();
        m.toUserId = toUserId;
        m.fromUserId = fromUserId;
        m.type = type;
        m.createTime = now();
        messages.add(m);
        return m;
    }

    /** Makes a newer version the current one, with a small package file to download. */
    public AppVersion publishVersion(int code, String name, String description, boolean force) {
        AppVersion v = new AppVersion();
        v.code = code;
        v.name = name;
        v.description = description;
        v.force = force;
        v.packagePath = "app/release-" + code + ".apk";
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((code + " " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            files.put(v.packagePath, new StoredFile("application/vnd.android.package-archive", bytes.toByteArray()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        currentVersion = v;
        return v;
    }

    private void seedCatalogue() {
        String[][] catalogue = {
                {"健康", "早起", "跑步", "每天喝八杯水", "早睡"},
                {"学习", "背单词", "读书", "练字"},
                {"生活", "记账", "不喝饮料", "整理房间"},
        };
        List<String> recommended = Arrays.asList("早起", "跑步", "背单词", "读书");
        for (String[] row : catalogue) {
            Category c = new Category();
            c.name = row[0];
            for (int i = 1; i < row.length; i++) {
                Template t = new Template();
                t.id = nextId();
                t.name = row[i];
                t.recommended = recommended.contains(row[i]);
                c.templates.add(t);
            }
            categories.add(c);
        }
        Activity a = new Activity();
        a.img = "activity/banner.png";
        a.url = "activity/bonus.html";
        activities.add(a);
        files.put(a.img, new StoredFile("image/png", png(720, 240, 0x1886DE)));
        files.put(a.url, new StoredFile("text/html; charset=utf-8",
                "<html><body><h1>合作人活动</h1><p>邀请朋友一起坚持目标。</p></body></html>".getBytes(StandardCharsets.UTF_8)));
    }

    /** A PNG of one solid colour, given as 0xRRGGBB. */
    public static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
