package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement: the diaries of a goal for its long image (getDiaryForShare),
 * and the ranking page that the app's ranking tab shows in a WebView, whose links call the app's
 * JavaScript interface "Android_goToAddGoal".
 */
final class ShareApi {
    /** Rows per ranking. */
    static final int RANK_SIZE = 10;

    private ShareApi() {
    }

    static void register(BackendServer s) {
        // A goal's diaries, oldest first, at most n of them; a private goal only for its owner and
        // its supervisors.
        s.route("api/decisiondiary/diaryforshare", req -> {
            Store store = req.store;
            Store.Decision d = store.decisions.get(req.require("decision_id"));
            if (d == null || !d.paid) {
                throw new Failure("目标不存在");
            }
            if ("1".equals(d.privacy) && !mayView(req, d)) {
                throw new Failure("该目标未公开");
            }
            int n = req.intParam("n", 20);
            List<Object> diaries = new ArrayList<>();
            for (Store.Diary diary : store.diaries.values()) {
                if (diaries.size() < n && d.id.equals(diary.decisionId) && !diary.deleted) {
                    diaries.add(Views.diary(store, diary, req.user));
                }
            }
            return Views.map("diary", diaries);
        });

        // The ranking page: public paid goals by days checked in, and users by the money they
        // collected back on them.
        s.raw("ranklist", (exchange, rest, server) ->
                BackendServer.send(exchange, 200, "text/html; charset=utf-8",
                        rankPage(server.store()).getBytes(StandardCharsets.UTF_8)));
    }

    private static boolean mayView(Req req, Store.Decision d) {
        if (req.user == null) {
            return false;
        }
        boolean may = req.user.id.equals(d.ownerId);
        for (Store.Supervisor s : req.store.supervisors) {
            may |= d.id.equals(s.decisionId) && req.user.id.equals(s.userId) && !"3".equals(s.status);
        }
        return may;
    }

    private static int checkedDays(Store.Decision d) {
        int n = 0;
        for (Store.Day day : d.dayList) {
            n += "2".equals(day.status) ? 1 : 0;
        }
        return n;
    }

    static String rankPage(Store store) {
        List<Store.Decision> goals = new ArrayList<>();
        List<Store.User> users = new ArrayList<>();
        Map<String, Long> collected = new HashMap<>();
        for (Store.Decision d : store.decisions.values()) {
            if (d.paid && "0".equals(d.privacy)) {
                goals.add(d);
                Long sum = collected.get(d.ownerId);
                collected.put(d.ownerId, (sum == null ? 0 : sum) + d.collected());
                if (sum == null && store.user(d.ownerId) != null) {
                    users.add(store.user(d.ownerId));
                }
            }
        }
        goals.sort((a, b) -> checkedDays(b) - checkedDays(a));
        users.sort((a, b) -> Long.compare(collected.get(b.id), collected.get(a.id)));

        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>排行榜</title></head><body><h2>坚持天数榜</h2><ol>");
        for (Store.Decision d : goals.subList(0, Math.min(RANK_SIZE, goals.size()))) {
            Store.User owner = store.user(d.ownerId);
            html.append("<li>").append(link("goToDecisionDetail", d.id, d.name))
                    .append(" ").append(link("goToDecisionList", d.ownerId, owner == null ? "" : owner.showName()))
                    .append(" 已坚持").append(checkedDays(d)).append("天 ")
                    .append(link("goToAddGoal", d.name, "我也要坚持")).append("</li>");
        }
        html.append("</ol><h2>领回金额榜</h2><ol>");
        for (Store.User u : users.subList(0, Math.min(RANK_SIZE, users.size()))) {
            html.append("<li>").append(link("goToDecisionList", u.id, u.showName()))
                    .append(" 领回").append(Store.yuan(collected.get(u.id))).append("元</li>");
        }
        html.append("</ol><p>").append(link("AddGoalWithoutname", null, "创建我的目标"))
                .append(" ").append(link("shareToWX", null, "分享给好友")).append("</p></body></html>");
        return html.toString();
    }

    /**
     * A link calling one method of the app's JavaScript interface, with one string argument or
     * none; a javascript: URL is percent-decoded before it runs, so '%' is encoded.
     */
    private static String link(String method, String arg, String text) {
        String call = "Android_goToAddGoal." + method + "("
                + (arg == null ? "" : "'" + arg.replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25") + "'") + ")";
        return "<a href=\"javascript:" + escape(call) + "\">" + escape(text) + "</a>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
