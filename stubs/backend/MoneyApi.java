package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend replacement: balance, money records, withdrawals, recharge orders and the
 * pay password (getBalance, moneyHis, depositAli, chongzhi, modPayPwd).
 */
final class MoneyApi {
    static final String WITHDRAW_SUCCESS = "4001";

    private MoneyApi() {
    }

    static void register(BackendServer s) {
        s.route("api/user/getbalance", req ->
                Views.map("balance", Store.yuan(req.requireUser().balance)));

        // The signed-in user's money records, newest first, rn at a time; with id set, those
        // older than that record.
        s.route("api/pay/moneyhis", req -> {
            Store.User user = req.requireUser();
            Store store = req.store;
            long cursor = req.idParam("id");
            int count = req.intParam("rn", 20);
            List<Object> page = new ArrayList<>();
            for (int i = store.moneyRecords.size() - 1; i >= 0 && page.size() < count; i--) {
                Store.MoneyRecord r = store.moneyRecords.get(i);
                if (!r.userId.equals(user.id) || (cursor >= 0 && Long.parseLong(r.id) >= cursor)) {
                    continue;
                }
                Store.Decision d = r.decisionId == null ? null : store.decisions.get(r.decisionId);
                page.add(Views.map("id", r.id,
                        "type", r.type,
                        "money", Store.yuan(r.amount),
                        "balance", Store.yuan(r.balanceAfter),
                        "add_time", r.time,
                        "decision", d == null ? null : Views.decisionBasic(store, d),
                        "user_info", Views.user(store.user(r.otherUserId))));
            }
            return Views.map("moneys", page);
        });

        // A withdrawal to an Alipay account: a positive amount of at most the balance, which it
        // takes from the balance at once (money record type 2); the user is told (message 4001).
        s.route("api/pay/zhifubaotixian", req -> {
            Store.User user = req.requireUser();
            Long amount = Store.fen(req.param("money"));
            if (amount == null || amount <= 0) {
                throw new Failure("请输入正确的提现金额");
            }
            if (amount > user.balance) {
                throw new Failure("余额不足");
            }
            Store.Withdrawal w = new Store.Withdrawal();
            w.alipayAccount = req.optional("zhifubao");
            w.alipayName = req.optional("zhifubaoname");
            if (w.alipayAccount == null || w.alipayName == null) {
                throw new Failure("请填写支付宝账号和实名");
            }
            w.id = req.store.nextId();
            w.userId = user.id;
            w.amount = amount;
            w.time = req.store.now();
            req.store.withdrawals.add(w);
            req.store.addMoney(user, "2", -amount, null, null);
            req.store.addMessage(user.id, null, WITHDRAW_SUCCESS);
            return Views.map("balance", Store.yuan(user.balance));
        });

        // A recharge order for WeChat Pay ("1") or Alipay ("2"); the balance grows once it is
        // paid, which the payment service reports to the server, never the app.
        s.route("api/pay/chongzhi", req -> {
            Store.User user = req.requireUser();
            Long amount = Store.fen(req.param("money"));
            if (amount == null || amount < 100) {
                throw new Failure("充值不能少于1元");
            }
            String payType = req.optional("paytype");
            if (!"1".equals(payType) && !"2".equals(payType)) {
                throw new Failure("不支持的支付方式");
            }
            Store.Order o = new Store.Order();
            o.id = req.store.nextId();
            o.userId = user.id;
            o.kind = "recharge";
            o.amount = amount;
            o.payType = payType;
            o.time = req.store.now();
            req.store.orders.add(o);
            return Views.map("order", order(req, o));
        });

        // Sets or changes the pay password: six digits. The app checks the current one itself
        // against the user's paypwd.
        s.route("api/user/modpaypwd", req -> {
            Store.User user = req.requireUser();
            String payPassword = req.require("paypwd");
            if (!payPassword.matches("\\d{6}")) {
                throw new Failure("支付密码须为6位数字");
            }
            user.payPassword = payPassword;
            return Views.map();
        });
    }

    /** OrderModel: what WeChat Pay needs to be asked for the order, or Alipay's order string. */
    static Map<String, Object> order(Req req, Store.Order o) {
        if ("1".equals(o.payType)) {
            return Views.map("appid", DecisionApi.WECHAT_APP_ID,
                    "partnerid", DecisionApi.WECHAT_PARTNER_ID,
                    "prepayid", "wx" + o.id,
                    "nonce_str", UUID.randomUUID().toString().replace("-", ""),
                    "timestamp", req.store.nowSeconds(),
                    "apikey", DecisionApi.WECHAT_API_KEY);
        }
        try {
            String body = req.optional("body") == null ? o.kind : req.optional("body");
            return Views.map("orderstr", "out_trade_no=" + o.id
                    + "&total_amount=" + Store.yuan(o.amount)
                    + "&subject=" + URLEncoder.encode(body, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
