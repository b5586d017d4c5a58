package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend replacement: goals, their check-in days and the goal catalogue
 * (getRecommendDecision, getDecisions, getClassificationOfDecision, suggestByWord), and making or
 * extending a goal with its payment order (addDecision, getContinuousMoney, extendDecision). A goal
 * is made unpaid; it counts once its order is paid, which the payment service reports to the
 * server, never the app.
 */
final class DecisionApi {
    /** The WeChat app id and merchant id the server's WeChat Pay orders are made for. */
    static final String WECHAT_APP_ID = "wx5a3b7c9d1e2f4a6b";
    static final String WECHAT_PARTNER_ID = "1230000109";
    /** The merchant key the app signs a WeChat Pay request with. */
    static final String WECHAT_API_KEY = "b1f0c2d3e4a5968778695a4b3c2d1e0f";

    private DecisionApi() {
    }

    static void register(BackendServer s) {
        // The recommended templates, each with the number of users holding a paid goal of that name.
        s.route("api/decision/mainpagerecommenddecision", req -> {
            List<Object> list = new ArrayList<>();
            for (Store.Category c : req.store.categories) {
                for (Store.Template t : c.templates) {
                    if (t.recommended) {
                        list.add(Views.map("name", t.name,
                                "img", t.img.isEmpty() ? "" : req.fileUrl(t.img),
                                "count", String.valueOf(holders(req.store, t.name)),
                                "type", c.name));
                    }
                }
            }
            return Views.map("decisions", list);
        });

        // The signed-in user's paid goals that are running today or later, newest first.
        s.route("api/decision/mainpagemydecision", req -> {
            Store.User user = req.requireUser();
            List<Object> list = new ArrayList<>();
            List<Store.Decision> all = new ArrayList<>(req.store.decisions.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Store.Decision d = all.get(i);
                if (d.ownerId.equals(user.id) && d.paid && "1".equals(d.status)
                        && !d.endDate().isBefore(req.store.today())) {
                    list.add(Views.mainpageDecision(req.store, d));
                }
            }
            return Views.map("decisions", list);
        });

        // The catalogue by category, each goal template with the number of users holding it.
        s.route("api/decision/classify", req -> {
            List<Object> list = new ArrayList<>();
            for (Store.Category c : req.store.categories) {
                List<Object> details = new ArrayList<>();
                for (Store.Template t : c.templates) {
                    details.add(Views.map("name", t.name,
                            "img", t.img.isEmpty() ? "" : req.fileUrl(t.img),
                            "count", String.valueOf(holders(req.store, t.name))));
                }
                list.add(Views.map("class_name", c.name, "details", details));
            }
            return Views.map("classify_decision", list);
        });

        // Goal names containing the word: the catalogue's, then those of paid public goals, most
        // held first.
        s.route("api/decision/sug", req -> {
            String word = req.param("wd") == null ? "" : req.param("wd").trim();
            Set<String> names = new LinkedHashSet<>();
            for (Store.Category c : req.store.categories) {
                for (Store.Template t : c.templates) {
                    if (t.name.contains(word)) {
                        names.add(t.name);
                    }
                }
            }
            for (Store.Decision d : req.store.decisions.values()) {
                if (d.paid && "0".equals(d.privacy) && d.name.contains(word)) {
                    names.add(d.name);
                }
            }
            List<String> sorted = new ArrayList<>(names);
            sorted.sort((a, b) -> holders(req.store, b) - holders(req.store, a));
            List<Object> list = new ArrayList<>();
            for (String name : sorted) {
                list.add(Views.map("name", name, "count", String.valueOf(holders(req.store, name))));
            }
            return Views.map("suggest", list);
        });

        // A new goal from today, unpaid, with the order that pays its money (1 to 10 yuan a day).
        s.route("api/decision/add", req -> {
            Store.User user = req.requireUser();
            String name = req.require("name");
            int days = days(req);
            Long money = Store.fen(req.require("money"));
            if (money == null) {
                throw new Failure("请输入正确的金额");
            }
            if (money < days * 100L) {
                throw new Failure("每天最少押入1元");
            }
            if (money > days * 1000L) {
                throw new Failure("每天最多押入10元");
            }
            String payType = payType(req);
            Store.Decision d = req.store.addDecision(user.id, name, days, req.optional("week"), req.store.today(), money);
            if (d.dayList.isEmpty()) {
                req.store.decisions.remove(d.id);
                throw new Failure("所选时间内没有打卡日");
            }
            d.privacy = "1".equals(req.param("privacy")) ? "1" : "0";
            d.remind = req.optional("remind") == null ? "" : req.optional("remind");
            d.remindFreq = req.optional("remind_freq") == null ? "" : req.optional("remind_freq");
            return Views.map("order", order(req, user, "decision", d, payType));
        });

        // What extending one's paid goal by "time" days costs: its money per day for those days.
        s.route("api/decision/continuousmoney", req -> {
            Store.Decision last = extendable(req);
            return Views.map("extend_money", extendMoney(last, days(req)) / 100.0);
        });

        // The extension is a new unpaid goal continuing the last one the day after it ends (today
        // if it has ended), with the order that pays its money.
        s.route("api/decision/continuouspay", req -> {
            Store.Decision last = extendable(req);
            int days = days(req);
            String payType = payType(req);
            LocalDate start = last.endDate().plusDays(1);
            if (start.isBefore(req.store.today())) {
                start = req.store.today();
            }
            Store.Decision d = req.store.addDecision(last.ownerId, last.name, days, last.week, start, extendMoney(last, days));
            if (d.dayList.isEmpty()) {
                req.store.decisions.remove(d.id);
                throw new Failure("所选时间内没有打卡日");
            }
            d.privacy = last.privacy;
            d.remind = last.remind;
            d.remindFreq = last.remindFreq;
            d.continuedFrom = last.id;
            return Views.map("order", order(req, req.user, "extend", d, payType));
        });
    }

    /** The "time" field: a whole number of days from 1 to 365. */
    private static int days(Req req) throws Failure {
        int days = req.intParam("time", 0);
        if (days < 1 || days > 365) {
            throw new Failure("决心时间为1到365天");
        }
        return days;
    }

    /** The "pay_type" field: "1" WeChat Pay or "2" Alipay. */
    private static String payType(Req req) throws Failure {
        String payType = req.optional("pay_type");
        if (!"1".equals(payType) && !"2".equals(payType)) {
            throw new Failure("请选择支付方式");
        }
        return payType;
    }

    /** The signed-in user's paid goal named by continuous_last_decision_id. */
    private static Store.Decision extendable(Req req) throws Failure {
        Store.User user = req.requireUser();
        Store.Decision last = req.store.decisions.get(req.require("continuous_last_decision_id"));
        if (last == null || !last.ownerId.equals(user.id)) {
            throw new Failure("目标不存在");
        }
        if (!last.paid) {
            throw new Failure("目标尚未支付");
        }
        return last;
    }

    /** The goal's money per day for the given days, in fen. */
    private static long extendMoney(Store.Decision last, int days) {
        return Math.round(last.money * (double) days / last.days);
    }

    /** Records an unpaid order for the goal's money; returns it as the app's OrderModel reads it. */
    private static Map<String, Object> order(Req req, Store.User user, String kind, Store.Decision d, String payType) {
        Store.Order o = new Store.Order();
        o.id = req.store.nextId();
        o.userId = user.id;
        o.kind = kind;
        o.amount = d.money;
        o.payType = payType;
        o.decisionId = d.id;
        o.time = req.store.now();
        req.store.orders.add(o);
        d.orderId = o.id;
        return MoneyApi.order(req, o);
    }

    /** How many users hold a paid goal with this name. */
    static int holders(Store store, String name) {
        Set<String> owners = new HashSet<>();
        for (Store.Decision d : store.decisions.values()) {
            if (d.paid && name.equals(d.name)) {
                owners.add(d.ownerId);
            }
        }
        return owners.size();
    }
}
