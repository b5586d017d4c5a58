package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend replacement: diaries, likes and comments (getNewInsist, addDiary,
 * deleteDiary, addZanDiary, addCommentDiary), and the image bucket that the OSS SDK puts the
 * diary photos into.
 */
final class DiaryApi {
    /** The bucket ImageManager uploads to, as a path prefix: its objects are served at /bucket/key. */
    static final String BUCKET = "app-bucket0/";
    /** Longest diary or comment the app lets one type, in chars. */
    static final int MAX_TEXT = 140;
    static final int MAX_PHOTOS = 3;
    /** What the app puts between the photo URLs of a diary. */
    static final String PHOTO_SEPARATOR = "@#@##@";

    private DiaryApi() {
    }

    static void register(BackendServer s) {
        // The moments feed: diaries of public paid goals, newest first, rn at a time. With id set,
        // flag "1" asks for the diaries newer than that diary, any other flag for the older ones.
        s.route("api/decision/quanzizuixin", req -> {
            Store store = req.store;
            long cursor = req.idParam("id");
            boolean newer = "1".equals(req.optional("flag"));
            int count = req.intParam("rn", 20);
            List<Store.Diary> all = new ArrayList<>(store.diaries.values());
            List<Object> page = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                Store.Diary diary = all.get(i);
                Store.Decision d = store.decisions.get(diary.decisionId);
                long id = Long.parseLong(diary.id);
                if (diary.deleted || d == null || !d.paid || !"0".equals(d.privacy)) {
                    continue;
                }
                if (cursor >= 0 && (newer ? id <= cursor : id >= cursor)) {
                    continue;
                }
                page.add(Views.diary(store, diary, req.user));
            }
            return Views.map("diary", page);
        });

        // A diary on one of the user's own goals: text, photo URLs joined by PHOTO_SEPARATOR, or both.
        s.route("api/decisiondiary/adddecisiondiary", req -> {
            Store.User user = req.requireUser();
            Store.Decision d = req.store.decisions.get(req.require("decision_id"));
            if (d == null || !d.ownerId.equals(user.id)) {
                throw new Failure("没有找到该决心");
            }
            String content = req.param("content") == null ? "" : req.param("content").trim();
            List<String> photos = new ArrayList<>();
            for (String url : (req.param("img") == null ? "" : req.param("img")).split(PHOTO_SEPARATOR)) {
                if (!url.trim().isEmpty()) {
                    photos.add(url.trim());
                }
            }
            if (content.isEmpty() && photos.isEmpty()) {
                throw new Failure("请输入日记内容");
            }
            if (content.length() > MAX_TEXT || photos.size() > MAX_PHOTOS) {
                throw new Failure("日记最多" + MAX_TEXT + "个字、" + MAX_PHOTOS + "张图片");
            }
            Store.Diary diary = new Store.Diary();
            diary.id = req.store.nextId();
            diary.decisionId = d.id;
            diary.ownerId = user.id;
            diary.content = content;
            diary.photos.addAll(photos);
            diary.addTime = req.store.now();
            req.store.diaries.put(diary.id, diary);
            return Views.map("decision_diary_id", diary.id);
        });

        // Only the writer may delete a diary; it then leaves the feed and the goal's detail.
        s.route("api/decisiondiary/deldecisiondiary", req -> {
            Store.User user = req.requireUser();
            Store.Diary diary = diary(req);
            if (!diary.ownerId.equals(user.id)) {
                throw new Failure("只能删除自己的日记");
            }
            diary.deleted = true;
            return null;
        });

        // One like per user and diary; the writer gets a message (5002) for another's like.
        s.route("api/decisiondiaryzan/adddecisiondiaryzan", req -> {
            Store.User user = req.requireUser();
            Store.Diary diary = diary(req);
            for (Store.Like like : diary.likes) {
                if (like.userId.equals(user.id)) {
                    throw new Failure("您已经赞过这篇日记了");
                }
            }
            Store.Like like = new Store.Like();
            like.id = req.store.nextId();
            like.diaryId = diary.id;
            like.userId = user.id;
            like.time = req.store.now();
            diary.likes.add(like);
            if (!diary.ownerId.equals(user.id)) {
                message(req.store, diary.ownerId, user.id, "5002", diary, null);
            }
            return null;
        });

        // A comment, or with pinglun_id a reply to that comment of the same diary. The replied user
        // gets a reply message (5003), the writer a comment message (5001), nobody one for their own.
        s.route("api/decisiondiarypl/adddecisiondiarypl", req -> {
            Store.User user = req.requireUser();
            Store.Diary diary = diary(req);
            String content = req.optional("content");
            if (content == null) {
                throw new Failure("评论内容不能为空");
            }
            if (content.length() > MAX_TEXT) {
                throw new Failure("评论最多" + MAX_TEXT + "个字");
            }
            Store.Comment replied = null;
            String repliedId = req.optional("pinglun_id");
            if (repliedId != null) {
                for (Store.Comment c : diary.comments) {
                    if (c.id.equals(repliedId) && !c.deleted) {
                        replied = c;
                    }
                }
                if (replied == null) {
                    throw new Failure("该评论已不存在");
                }
            }
            Store.Comment c = new Store.Comment();
            c.id = req.store.nextId();
            c.diaryId = diary.id;
            c.userId = user.id;
            c.content = content;
            c.time = req.store.now();
            if (replied != null) {
                c.replyToCommentId = replied.id;
                c.replyToUserId = replied.userId;
            }
            diary.comments.add(c);
            if (replied != null && !replied.userId.equals(user.id)) {
                message(req.store, replied.userId, user.id, "5003", diary, c);
            }
            if (!diary.ownerId.equals(user.id) && (replied == null || !diary.ownerId.equals(replied.userId))) {
                message(req.store, diary.ownerId, user.id, "5001", diary, c);
            }
            return Views.map("decision_diary_pl_id", c.id);
        });

        // The image bucket, path style: the app keeps and loads the objects at
        // ImageManager.getUrlPrefix() + key, which is /bucket/key here.
        s.raw(BUCKET, (exchange, key, server) -> object(exchange, BUCKET + key, server));
        // What the OSS SDK sends to a numeric address: //key, with the bucket in the Host header
        // (bucket.address).
        s.raw("/", (exchange, key, server) -> {
            String host = exchange.getRequestHeaders().getFirst("Host");
            object(exchange, (host == null ? "" : host.split("\\.")[0]) + "/" + key, server);
        });
    }

    /** PUT stores an object (a diary photo, an avatar), GET and HEAD serve it back. */
    private static void object(HttpExchange exchange, String path, BackendServer server) throws IOException {
        String method = exchange.getRequestMethod();
        if ("PUT".equals(method)) {
            byte[] bytes = BackendServer.readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            server.store().files.put(path, new Store.StoredFile(type == null ? "application/octet-stream" : type, bytes));
            exchange.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", server.store().nextId());
            BackendServer.send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        Store.StoredFile file = server.store().files.get(path);
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            BackendServer.send(exchange, 405, "text/plain", new byte[0]);
        } else if (file == null) {
            BackendServer.send(exchange, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
        } else {
            BackendServer.send(exchange, 200, file.contentType, file.bytes);
        }
    }

    /** The diary named by decision_diary_id; refuses a missing or deleted one. */
    private static Store.Diary diary(Req req) throws Failure {
        Store.Diary diary = req.store.diaries.get(req.require("decision_diary_id"));
        if (diary == null || diary.deleted) {
            throw new Failure("该日记已删除");
        }
        return diary;
    }

    private static void message(Store store, String to, String from, String type, Store.Diary diary, Store.Comment c) {
        Store.Message m = store.addMessage(to, from, type);
        m.decisionId = diary.decisionId;
        m.diaryId = diary.id;
        if (c != null) {
            m.commentId = c.id;
            m.content = c.content;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
