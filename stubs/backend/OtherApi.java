package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement: app versions, the activity banner, the files served under
 * /files/, the user's profile fields and goal page, feedback and invite codes (checkAndroidVersion,
 * getBonusesConfig, setUserInfo, getdecisionpage, feedBack, enterInviteCode, getInviteCodeInfo).
 */
final class OtherApi {
    private OtherApi() {
    }

    static void register(BackendServer s) {
        // The current version when it is newer than the posted version_code; no data otherwise.
        s.route("api/other/checkandroidversion", req -> {
            int posted = req.intParam("version_code", -1);
            if (posted < 0) {
                throw new Failure("缺少参数version_code");
            }
            Store.AppVersion v = req.store.currentVersion;
            if (v == null || v.code <= posted) {
                return null;
            }
            return Views.map("version_code", String.valueOf(v.code),
                    "version_name", v.name,
                    "description", v.description,
                    "package_url", req.fileUrl(v.packagePath),
                    "force_update", v.force ? "1" : "0");
        });

        s.route("api/activityconfig/get", req -> {
            List<Object> banners = new ArrayList<>();
            for (Store.Activity a : req.store.activities) {
                banners.add(Views.map("img", req.fileUrl(a.img), "url", req.fileUrl(a.url)));
            }
            return Views.map("reward_show_img", banners);
        });

        // Each field sent replaces the stored one; a field left out stays as it is.
        s.route("api/user/update", req -> {
            Store.User user = req.requireUser();
            String username = req.param("username");
            if (username != null && username.trim().isEmpty()) {
                throw new Failure("昵称不能为空");
            }
            if (username != null) {
                user.username = username.trim();
            }
            if (req.param("signature") != null) {
                user.signature = req.param("signature").trim();
            }
            if (req.param("head_pic") != null) {
                user.headPic = req.param("head_pic").trim();
            }
            return Views.map("user", Views.self(user));
        });

        // A user's paid goals, newest first: all of one's own (without account_id), only the
        // public ones of someone else. A running goal whose last day has passed counts as done
        // ("3"). isfriend is 1 when the viewer and that user follow each other.
        s.route("api/user/decisionpage", req -> {
            String accountId = req.optional("account_id");
            Store.User owner = accountId == null ? req.requireUser() : req.store.user(accountId);
            if (owner == null) {
                throw new Failure("用户不存在");
            }
            boolean self = req.user != null && req.user.id.equals(owner.id);
            List<Object> list = new ArrayList<>();
            List<Store.Decision> all = new ArrayList<>(req.store.decisions.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Store.Decision d = all.get(i);
                if (d.ownerId.equals(owner.id) && d.paid && (self || "0".equals(d.privacy))) {
                    Map<String, Object> view = Views.decisionBasic(req.store, d);
                    if ("1".equals(d.status) && d.endDate().isBefore(req.store.today())) {
                        view.put("status", "3");
                    }
                    list.add(view);
                }
            }
            boolean friend = req.user != null && FriendApi.follows(req.store, req.user.id, owner.id)
                    && FriendApi.follows(req.store, owner.id, req.user.id);
            return Views.map("decisions", list, "isfriend", friend ? 1 : 0);
        });

        // The app sends "NULL" as the contact when none was given; the content may not be empty.
        s.route("api/other/feedback", req -> {
            Store.Feedback f = new Store.Feedback();
            f.userId = req.requireUser().id;
            f.content = req.optional("content");
            if (f.content == null) {
                throw new Failure("反馈内容不能为空");
            }
            f.contact = req.optional("contact");
            f.time = req.store.now();
            req.store.feedback.add(f);
            return Views.map();
        });

        // A user enters someone else's code once.
        s.route("api/invite/enterinvitecode", req -> {
            Store.User user = req.requireUser();
            Store.User inviter = req.store.userByInviteCode(req.require("invite_code"));
            if (inviter == null) {
                throw new Failure("邀请码不存在");
            }
            if (inviter.id.equals(user.id)) {
                throw new Failure("不能输入自己的邀请码");
            }
            if (user.invitedBy != null) {
                throw new Failure("已经输入过邀请码");
            }
            user.invitedBy = inviter.id;
            return Views.map();
        });

        s.route("api/invite/getinvitecodeinfo", req ->
                Views.map("invite_code", req.requireUser().inviteCode));

        s.raw("files/", (exchange, path, server) -> {
            String method = exchange.getRequestMethod();
            Store.StoredFile file = server.store().files.get(path);
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                BackendServer.send(exchange, 405, "text/plain", new byte[0]);
            } else if (file == null) {
                BackendServer.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                BackendServer.send(exchange, 200, file.contentType, file.bytes);
            }
        });
    }
}
