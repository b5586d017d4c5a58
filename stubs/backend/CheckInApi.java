package backend;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement: the daily check-in and a goal's detail (getMoney,
 * getDecisionDetail, getMoneyHistory).
 */
final class CheckInApi {
    private CheckInApi() {
    }

    static void register(BackendServer s) {
        // Checks in a day of one's own running goal and pays its part into the balance: only on
        // that day's own date, and once.
        s.route("api/decision/getmoney", req -> {
            Store.User user = req.requireUser();
            Store store = req.store;
            String id = req.require("get_money_id");
            Store.Decision decision = null;
            Store.Day day = null;
            for (Store.Decision d : store.decisions.values()) {
                for (Store.Day each : d.dayList) {
                    if (each.id.equals(id)) {
                        decision = d;
                        day = each;
                    }
                }
            }
            if (day == null || !decision.paid || !decision.ownerId.equals(user.id)) {
                throw new Failure("打卡日不存在");
            }
            if (!"1".equals(decision.status)) {
                throw new Failure("目标已放弃");
            }
            if (!day.date.equals(store.today())) {
                throw new Failure("只能在当天打卡");
            }
            if ("2".equals(day.status)) {
                throw new Failure("今天已经打过卡了");
            }
            day.status = "2";
            day.getTime = store.now();
            store.addMoney(user, "4", day.money, decision.id, null);
            return Views.map("balance", Store.yuan(user.balance));
        });

        // A goal as the home tab shows it, with its owner, its diaries (newest first) and what the
        // viewer is to it: "1" owner, "2" supervisor, "3" anyone else, "4" asked to supervise. A
        // running goal whose last day has passed counts as done ("3").
        s.route("api/decision/getdetail", req -> {
            Store store = req.store;
            Store.Decision d = visible(req, req.require("decision_id"));
            Map<String, Object> info = Views.mainpageDecision(store, d);
            if ("1".equals(d.status) && d.endDate().isBefore(store.today())) {
                ((Map<String, Object>) info.get("decision")).put("status", "3");
            }
            List<Store.Diary> all = new ArrayList<>(store.diaries.values());
            List<Object> diaries = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (d.id.equals(all.get(i).decisionId) && !all.get(i).deleted) {
                    diaries.add(Views.diary(store, all.get(i), req.user));
                }
            }
            info.put("owner", Views.user(store.user(d.ownerId)));
            info.put("diary", diaries);
            info.put("visitor_authority", authority(req, d));
            return Views.map("total_info", info);
        });

        // The money of one goal, newest first: the collected days ("3"), the days left uncollected
        // once over ("2") and the deposit ("1"). With id set, flag "1" asks for the records newer
        // than that record, any other flag for the older ones; rn at a time.
        s.route("api/decision/getdecisionmoney", req -> {
            Store store = req.store;
            Store.Decision d = visible(req, req.require("decision_id"));
            long cursor = req.idParam("id");
            boolean newer = "1".equals(req.optional("flag"));
            int count = req.intParam("rn", 20);
            List<Map<String, Object>> records = new ArrayList<>();
            for (int i = d.dayList.size() - 1; i >= 0; i--) {
                Store.Day day = d.dayList.get(i);
                if ("2".equals(day.status)) {
                    records.add(record(day.id, "3", day.money, day.getTime));
                } else if (day.date.isBefore(store.today())) {
                    records.add(record(day.id, "2", day.money, day.date.format(Store.DATE) + " 23:59:59"));
                }
            }
            records.add(record(d.id, "1", d.money, LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(d.createTime), store.clock.getZone()).format(Store.DATE_TIME)));
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> r : records) {
                long id = Long.parseLong((String) r.get("id"));
                if (page.size() < count && (cursor < 0 || (newer ? id > cursor : id < cursor))) {
                    page.add(r);
                }
            }
            return Views.map("moneys", page);
        });
    }

    /** A paid goal the viewer may see: a private one only its owner and its supervisors. */
    private static Store.Decision visible(Req req, String id) throws Failure {
        Store.Decision d = req.store.decisions.get(id);
        if (d == null || !d.paid) {
            throw new Failure("目标不存在");
        }
        if ("1".equals(d.privacy) && "3".equals(authority(req, d))) {
            throw new Failure("该目标未公开");
        }
        return d;
    }

    private static String authority(Req req, Store.Decision d) {
        if (req.user == null) {
            return "3";
        }
        if (req.user.id.equals(d.ownerId)) {
            return "1";
        }
        for (Store.Supervisor s : req.store.supervisors) {
            if (d.id.equals(s.decisionId) && req.user.id.equals(s.userId)) {
                if ("2".equals(s.status)) {
                    return "2";
                }
                if ("1".equals(s.status)) {
                    return "4";
                }
            }
        }
        return "3";
    }

    /** TipsModel: one money record of a goal. */
    private static Map<String, Object> record(String id, String type, long money, String time) {
        return Views.map("id", id, "type", type, "money", Store.yuan(money), "add_time", time);
    }
}
