/*
 * Serves the message and supervisor routes from the shared in-memory Store. Message pages walk
 * Store.messages from its end, so later-added messages come first, and filter by receiver, read
 * state, type list and an optional id cursor. A supervise answer is accepted only while the
 * Supervisor's status is "1"; it sets "2" or "3" and adds a notice for the goal's owner. Removal
 * sets "4", and getallsupervisers hides supervisors with that status.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement: the user's messages (getAllMessages, getMessagesList,
 * getUnReadMessages, readMsg, getUnReadMessageNum) and a goal's supervisors (getSupervisors,
 * addSupervisor, deleteSupervisor, agreeSupervise, disagreeSupervise). Messages are made where
 * users act (Store.addMessage); the type codes are the app's MessageConstants.
 */
final class MessageApi {
    static final String SUPERVISE_REQUEST = "2001";
    static final String SUPERVISE_REFUSED = "2002";
    static final String SUPERVISE_AGREED = "2003";
    static final String SUPERVISE_DELETED = "2007";

    private MessageApi() {
    }

    static void register(BackendServer s) {
        // Unread messages of the signed-in user, newer than last_message_id when that is given;
        // none for a signed-out device.
        s.route("api/message/getunreadnum", req -> {
            int num = 0;
            if (req.user != null) {
                long last = req.idParam("last_message_id");
                for (Store.Message m : req.store.messages) {
                    if (m.toUserId.equals(req.user.id) && !m.read && Long.parseLong(m.id) > last) {
                        num++;
                    }
                }
            }
            return Views.map("num", num);
        });

        s.route("api/message/getall", req -> page(req, false));
        s.route("api/message/getlist", req -> page(req, false));
        s.route("api/message/getunreadall", req -> page(req, true));

        s.route("api/message/readmsg", req -> {
            Store.Message m = message(req, req.require("msg_id"));
            if (!m.read) {
                m.read = true;
                m.readTime = req.store.now();
            }
            return Views.map();
        });

        // The signed-in user answers a request to supervise: the request shows the new status and
        // the goal's owner is told.
        s.route("api/decision/agreesupervise", req -> answer(req, "2", SUPERVISE_AGREED));
        s.route("api/decision/denysupervise", req -> answer(req, "3", SUPERVISE_REFUSED));

        // The goal's supervisors, removed ones left out.
        s.route("api/decision/getallsupervisers", req -> {
            req.requireUser();
            Store.Decision d = decision(req);
            List<Object> list = new ArrayList<>();
            for (Store.Supervisor sv : req.store.supervisors) {
                if (sv.decisionId.equals(d.id) && !"4".equals(sv.status)) {
                    list.add(supervisor(req.store, sv));
                }
            }
            return Views.map("allsupervisers", list);
        });

        // The owner asks phone numbers (superviser_cellphone) and users (superviser_follow),
        // comma-separated, to supervise the goal; each one who has an account gets a request.
        s.route("api/decision/addsupervisers", req -> {
            Store.User owner = req.requireUser();
            Store store = req.store;
            Store.Decision d = decision(req);
            if (!d.ownerId.equals(owner.id)) {
                throw new Failure("只能为自己的决心添加监督人");
            }
            List<Store.User> users = new ArrayList<>();
            List<String> phones = new ArrayList<>();
            for (String phone : split(req.optional("superviser_cellphone"))) {
                Store.User u = store.userByCellphone(phone);
                if (u != null) {
                    users.add(u);
                } else {
                    phones.add(phone);
                }
            }
            for (String userId : split(req.optional("superviser_follow"))) {
                Store.User u = store.user(userId);
                if (u == null) {
                    throw new Failure("用户不存在");
                }
                users.add(u);
            }
            if (users.isEmpty() && phones.isEmpty()) {
                throw new Failure("请选择监督人");
            }
            for (Store.User u : users) {
                if (u.id.equals(owner.id)) {
                    throw new Failure("不能添加自己为监督人");
                }
            }
            for (Store.User u : users) {
                if (activeSupervisor(store, d, u.id, null) == null) {
                    Store.Supervisor sv = addSupervisor(store, d, u.id, u.cellphone);
                    Store.Message m = store.addMessage(u.id, owner.id, SUPERVISE_REQUEST);
                    m.decisionId = d.id;
                    m.supervisorId = sv.id;
                }
            }
            // A number without an account is kept; its owner has no messages to receive yet.
            for (String phone : phones) {
                if (activeSupervisor(store, d, null, phone) == null) {
                    addSupervisor(store, d, null, phone);
                }
            }
            return Views.map();
        });

        // The owner removes a supervisor, who is told.
        s.route("api/decision/delsupervisers", req -> {
            Store.User owner = req.requireUser();
            Store.Supervisor sv = supervisorById(req.store, req.require("decision_superviser_id"));
            if (!sv.ownerId.equals(owner.id)) {
                throw new Failure("只能删除自己决心的监督人");
            }
            sv.status = "4";
            sv.opTime = req.store.now();
            if (sv.userId != null) {
                Store.Message m = req.store.addMessage(sv.userId, owner.id, SUPERVISE_DELETED);
                m.decisionId = sv.decisionId;
                m.supervisorId = sv.id;
            }
            return Views.map();
        });
    }

    /**
     * The signed-in user's messages of the comma-separated types (all types without one), newest
     * first, rn at a time. With id set, flag "1" asks for the messages newer than that message,
     * any other flag for the older ones.
     */
    private static Map<String, Object> page(Req req, boolean unreadOnly) throws Failure {
        Store.User user = req.requireUser();
        List<String> types = split(req.optional("type"));
        long cursor = req.idParam("id");
        boolean newer = "1".equals(req.optional("flag"));
        int count = req.intParam("rn", 20);
        List<Store.Message> all = req.store.messages;
        List<Object> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && list.size() < count; i--) {
            Store.Message m = all.get(i);
            long id = Long.parseLong(m.id);
            if (!m.toUserId.equals(user.id) || (unreadOnly && m.read)
                    || (!types.isEmpty() && !types.contains(m.type))
                    || (cursor >= 0 && (newer ? id <= cursor : id >= cursor))) {
                continue;
            }
            list.add(message(req.store, m));
        }
        return Views.map("messages", list);
    }

    private static Store.Message message(Req req, String id) throws Failure {
        Store.User user = req.requireUser();
        for (Store.Message m : req.store.messages) {
            if (m.id.equals(id) && m.toUserId.equals(user.id)) {
                return m;
            }
        }
        throw new Failure("消息不存在");
    }

    private static Map<String, Object> answer(Req req, String status, String noticeType) throws Failure {
        Store.User user = req.requireUser();
        Store.Supervisor sv = supervisorById(req.store, req.require("decision_superviser_id"));
        if (!user.id.equals(sv.userId)) {
            throw new Failure("这不是给您的监督请求");
        }
        if (!"1".equals(sv.status)) {
            throw new Failure("该请求已处理");
        }
        sv.status = status;
        sv.opTime = req.store.now();
        Store.Message notice = req.store.addMessage(sv.ownerId, user.id, noticeType);
        notice.decisionId = sv.decisionId;
        notice.supervisorId = sv.id;
        return Views.map();
    }

    private static Store.Decision decision(Req req) throws Failure {
        Store.Decision d = req.store.decisions.get(req.require("decision_id"));
        if (d == null) {
            throw new Failure("决心不存在");
        }
        return d;
    }

    private static Store.Supervisor supervisorById(Store store, String id) throws Failure {
        for (Store.Supervisor sv : store.supervisors) {
            if (sv.id.equals(id)) {
                return sv;
            }
        }
        throw new Failure("监督人不存在");
    }

    /** The supervisor of the goal, asked or supervising, who is that user or has that number. */
    private static Store.Supervisor activeSupervisor(Store store, Store.Decision d, String userId, String phone) {
        for (Store.Supervisor sv : store.supervisors) {
            if (sv.decisionId.equals(d.id) && ("1".equals(sv.status) || "2".equals(sv.status))
                    && (userId != null ? userId.equals(sv.userId) : phone.equals(sv.cellphone))) {
                return sv;
            }
        }
        return null;
    }

    private static Store.Supervisor addSupervisor(Store store, Store.Decision d, String userId, String phone) {
        Store.Supervisor sv = new Store.Supervisor();
        sv.id = store.nextId();
        sv.decisionId = d.id;
        sv.ownerId = d.ownerId;
        sv.userId = userId;
        sv.cellphone = phone == null ? "" : phone;
        sv.addTime = store.now();
        store.supervisors.add(sv);
        return sv;
    }

    private static List<String> split(String commaSeparated) {
        List<String> list = new ArrayList<>();
        if (commaSeparated != null) {
            for (String item : Arrays.asList(commaSeparated.split(","))) {
                if (!item.trim().isEmpty()) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    /** SupervisorModel: the supervisor's account, when there is one, under "userinfo". */
    private static Map<String, Object> supervisor(Store store, Store.Supervisor sv) {
        Store.User owner = store.user(sv.ownerId);
        return Views.map("id", sv.id,
                "decision_id", sv.decisionId,
                "ownercellphone", owner == null ? "" : owner.cellphone,
                "supervisercellphone", sv.cellphone,
                "status", sv.status,
                "add_time", sv.addTime,
                "op_time", sv.opTime,
                "userinfo", Views.user(store.user(sv.userId)));
    }

    /**
     * MessageModel: who acted under "user_info" (the receiver for a message nobody sent), and
     * under "detail" what it is about: the acting user, the goal, the diary with the comment under
     * "basic", and the status of the request (a supervise request's is its supervisor's).
     */
    private static Map<String, Object> message(Store store, Store.Message m) {
        Store.User from = store.user(m.fromUserId);
        if (from == null) {
            from = store.user(m.toUserId);
        }
        Store.Supervisor sv = null;
        for (Store.Supervisor candidate : store.supervisors) {
            if (candidate.id.equals(m.supervisorId)) {
                sv = candidate;
            }
        }
        Store.Diary diary = m.diaryId == null ? null : store.diaries.get(m.diaryId);
        Store.Comment comment = null;
        if (diary != null) {
            for (Store.Comment c : diary.comments) {
                if (c.id.equals(m.commentId)) {
                    comment = c;
                }
            }
        }
        String decisionId = m.decisionId != null ? m.decisionId : diary != null ? diary.decisionId : null;
        Store.Decision d = decisionId == null ? null : store.decisions.get(decisionId);
        String content = comment != null ? comment.content : m.content;
        String status = sv != null ? sv.status : m.status;
        Store.User owner = d == null ? null : store.user(d.ownerId);
        Map<String, Object> detail = Views.map("id", m.commentId != null ? m.commentId : m.supervisorId,
                "decision_id", decisionId,
                "decision_diary_id", m.diaryId,
                "content", content,
                "user_info", Views.user(from),
                "ori_author_user_info", comment == null ? null : Views.user(store.user(comment.replyToUserId)),
                "diary", diary == null ? null : Views.diary(store, diary, store.user(m.toUserId)),
                "decision_info", d == null ? null : Views.decisionBasic(store, d),
                "ownercellphone", owner == null ? null : owner.cellphone,
                "supervisercellphone", sv == null ? null : sv.cellphone,
                "add_time", m.createTime,
                "op_time", sv == null ? null : sv.opTime,
                "status", status,
                "basic", Views.map("decision_diary_pl_id", m.commentId,
                        "decision_diary_id", m.diaryId,
                        "content", content,
                        "pl_time", comment == null ? m.createTime : comment.time,
                        "account_id", m.fromUserId));
        return Views.map("message_id", m.id,
                "type", m.type,
                "create_time", m.createTime,
                "read_time", m.read ? m.readTime : null,
                "status", status,
                "account_id", m.toUserId,
                "relation_id", m.supervisorId,
                "user_info", Views.user(from),
                "detail", detail);
    }
}
