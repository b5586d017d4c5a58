/*
 * Drives the wallet screens under Robolectric against the server's in-process store. Each test
 * seeds money records straight into the store under its lock. It then reaches each screen by
 * clicking through and building the next activity from the intent the app recorded, and waits on
 * the text the screens render. The tests cover paging of the history list, the wording of each
 * record type, the checks the withdraw form makes before it sends, and recharge orders that are
 * never paid.
 */
package com.mimevio.xiajuexin.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.widgets.TopBarView;
import com.mimevio.xiajuexin.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.SERVER;
import static com.mimevio.xiajuexin.AppTestSupport.awaitStarted;
import static com.mimevio.xiajuexin.AppTestSupport.nextStarted;
import static com.mimevio.xiajuexin.AppTestSupport.paidGoal;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.text;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static com.mimevio.xiajuexin.AppTestSupport.weChatUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The wallet: balance, money records, withdrawal to Alipay and recharge. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    /**
     * Every seeding or reading step below takes this object's monitor with synchronized (store)
     * before touching its lists.
     */
    private final Store store = SERVER.store();

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from whatever state resetApp leaves rather
        // than from the previous test's sign-in.
        AppTestSupport.resetApp();
    }

    /** UserInfoActivity → AccountActivity, once the balance has loaded. */
    private static ActivityController<AccountActivity> openAccount(String balance) throws Exception {
        // The click only records a start intent. nextStarted() passes that intent to
        // buildActivity, so AccountActivity gets the extras the app actually set.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.activity_user_info_account_container).performClick();
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class, nextStarted()).setup();
        // Returns only once the balance label equals the expected text, so callers get a screen
        // whose balance has loaded. For example, 25 records of 100 fen show 25.00 after the
        // currency sign.
        waitFor(() -> balance.equals(text(account.get(), R.id.activity_account_num)));
        return account;
    }

    /**
     * Opens the history through the account screen's top bar, where child 1 of the TopBarView is
     * the clicked view. It then builds AccountHistoryActivity from the recorded intent and returns
     * the fragment held at R.id.container.
     */
    private static AccountHistoryFragment openHistory(AccountActivity account) {
        ((TopBarView) account.findViewById(R.id.activity_account_top)).getChildAt(1).performClick();
        AccountHistoryActivity history = Robolectric.buildActivity(AccountHistoryActivity.class, nextStarted()).setup().get();
        return (AccountHistoryFragment) history.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The row the list shows at a position, bound by the fragment's own holder. */
    private static View row(AccountHistoryFragment fragment, int position) {
        RecyclerView.Adapter adapter = fragment.getAdapter();
        // Creates a holder of view type 0 and binds it by hand, so a row can be read at any
        // position whether or not the RecyclerView has laid it out. This relies on every history
        // row using type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(fragment.getRecyclerView(), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Types the amount and presses the button. Validation results appear only as toasts, which
     * callers poll through ShadowToast.
     */
    private void withdraw(WithDrawActivity form, String money) {
        ((EditText) form.findViewById(R.id.activity_withdraw_money)).setText(money);
        form.findViewById(R.id.activity_withdraw_btn).performClick();
    }

    @Test
    public void balanceAndHistoryPagedTwentyAtATime() throws Exception {
        Store.User user = signIn(weChatUser());
        // Adds 25 records of type 4 at 100 fen each, so the balance climbs by 1.00 per record and
        // ends at 25.00.
        synchronized (store) {
            for (int i = 0; i < 25; i++) {
                store.addMoney(user, "4", 100, null, null);
            }
        }
        AccountActivity account = openAccount("\uffe525.00").get();
        AccountHistoryFragment history = openHistory(account);
        // The first page holds 20 of the 25 records. Row 0 is the newest, so its balance-after
        // reads 25.00.
        waitFor(() -> history.getDataList().size() == 20);
        assertEquals("余额：25.00元", text(row(history, 0), R.id.item_account_history_balance));

        // Scrolling to the end asks for the records after the last one shown.
        history.getRecyclerView().scrollBy(0, 100000);
        // The second page brings the remaining 5. Row 24 is the oldest record, whose balance-after
        // is that of the first deposit: 1.00.
        waitFor(() -> history.getDataList().size() == 25);
        assertEquals("余额：1.00元", text(row(history, 24), R.id.item_account_history_balance));
    }

    @Test
    public void recordTypesShowTheirNameAndDirection() throws Exception {
        Store.User user = signIn(weChatUser());
        // The signed amounts sum to 2000 - 1000 - 500 - 100 + 100 + 200 - 200 + 100 = 600 fen,
        // which is why the account is opened expecting 6.00. Types 10 and 14 share one action text
        // and differ only in sign.
        String[][] expected = {
                // type, signed amount in fen, shown action, shown money
                {"1", "2000", "充值", "+20.00元"},
                {"3", "-1000", "下决心", "-10.00元"},
                {"2", "-500", "提现", "-5.00元"},
                {"5", "-100", "鼓励朋友的决心", "-1.00元"},
                {"12", "100", "被朋友鼓励", "+1.00元"},
                {"10", "200", "领钱后被质疑", "+2.00元"},
                {"14", "-200", "领钱后被质疑", "-2.00元"},
                // A type this version does not know.
                {"15", "100", "", "+1.00元"},
        };
        synchronized (store) {
            // The goal exists only so the type-3 record can point at it. Every other type is
            // stored with a null goal id.
            Store.Decision goal = paidGoal(user, "早起", 0, 10, 1000);
            for (String[] record : expected) {
                store.addMoney(user, record[0], Long.parseLong(record[1]), "3".equals(record[0]) ? goal.id : null, null);
            }
        }
        AccountHistoryFragment history = openHistory(openAccount("\uffe56.00").get());
        waitFor(() -> history.getDataList().size() == expected.length);
        for (int i = 0; i < expected.length; i++) {
            // Newest first.
            View row = row(history, expected.length - 1 - i);
            assertEquals(expected[i][2], text(row, R.id.item_account_history_action));
            assertEquals(expected[i][3], text(row, R.id.item_account_history_money));
            boolean goal = "3".equals(expected[i][0]);
            // Only the type-3 row shows the goal-name view; every other type must have it GONE.
            assertEquals(goal ? View.VISIBLE : View.GONE, row.findViewById(R.id.item_account_history_name).getVisibility());
        }
        // Position length-2 holds table entry 1, the type-3 record, so its name view carries the
        // goal's name.
        assertEquals("早起", text(row(history, expected.length - 2), R.id.item_account_history_name));

        // A row reused for the goal's record after one without a goal shows the goal's name again.
        RecyclerView.ViewHolder holder = history.getAdapter().createViewHolder(history.getRecyclerView(), 0);
        // The holder is bound first to the last position (type 1, name hidden), then to the goal
        // record. Binding must set the name view back to VISIBLE instead of keeping the GONE left
        // by the earlier bind.
        history.getAdapter().bindViewHolder(holder, expected.length - 1);
        history.getAdapter().bindViewHolder(holder, expected.length - 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.item_account_history_name).getVisibility());
    }

    @Test
    public void withdrawalIsCheckedThenTakesTheWholeBalance() throws Exception {
        Store.User user = signIn(weChatUser());
        synchronized (store) {
            // 1000 fen, so the account screen is opened expecting 10.00.
            store.addMoney(user, "4", 1000, null, null);
        }
        ActivityController<AccountActivity> account = openAccount("\uffe510.00");
        account.get().findViewById(R.id.activity_account_withdraw).performClick();
        WithDrawActivity form = Robolectric.buildActivity(WithDrawActivity.class, nextStarted()).setup().get();
        // Both zero and non-numeric input give the same amount error. The toast is reset on each
        // pass so the wait cannot match the previous pass's toast.
        for (String bad : new String[]{"0", "abc"}) {
            ShadowToast.reset();
            withdraw(form, bad);
            waitFor(() -> "请输入正确的提现金额".equals(ShadowToast.getTextOfLatestToast()));
        }
        // A valid amount with the account fields still empty brings the account-and-name prompt
        // instead of the amount error.
        withdraw(form, "10");
        waitFor(() -> "请填写支付宝账号和实名".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.activity_withdraw_alipay_account)).setText("ming@example.com");
        ((EditText) form.findViewById(R.id.activity_withdraw_alipay_account_name)).setText("王明");
        // 10.01 is one fen over the 10.00 balance, so the form refuses it and stays open.
        withdraw(form, "10.01");
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        // Exactly the balance succeeds: the form finishes and the success screen is the next
        // activity started.
        withdraw(form, "10");
        waitFor(form::isFinishing);
        assertEquals(WithdrawSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
        synchronized (store) {
            // Each check reads the newest entry of a store list: the withdrawal for the full 1000
            // fen with the typed account and name, a type-2 money record (the type the history
            // shows as a withdrawal), and a message of type 4001.
            Store.Withdrawal w = store.withdrawals.get(store.withdrawals.size() - 1);
            assertEquals(1000, w.amount);
            assertEquals("ming@example.com", w.alipayAccount);
            assertEquals("王明", w.alipayName);
            assertEquals("2", store.moneyRecords.get(store.moneyRecords.size() - 1).type);
            assertEquals("4001", store.messages.get(store.messages.size() - 1).type);
        }
        // Back on the account screen the balance is loaded again.
        account.pause().resume();
        waitFor(() -> "\uffe50.00".equals(text(account.get(), R.id.activity_account_num)));
    }

    @Test
    public void rechargeMakesOrdersThatThePayStandInsLeaveUnpaid() throws Exception {
        // Every pay attempt here ends with the payment failure toast. The tests check that an
        // order is still stored for each attempt, left unpaid, and that the balance stays 0.
        Store.User user = signIn(weChatUser());
        AccountActivity account = openAccount("\uffe50.00").get();
        account.findViewById(R.id.activity_account_deposit).performClick();
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, nextStarted()).setup().get();
        EditText money = (EditText) deposit.findViewById(R.id.activity_deposit_money);

        money.setText(".");
        deposit.findViewById(R.id.activity_deposit_pay).performClick();
        // A lone dot counts as no amount, and 0.5 is below the 1 yuan minimum. Both checks finish
        // within the click, so the toast is read without waiting.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        money.setText("0.5");
        deposit.findViewById(R.id.activity_deposit_pay).performClick();
        assertEquals("充值不能少于1元", ShadowToast.getTextOfLatestToast());

        money.setText("20");
        // Alipay is selected, so 20 yuan becomes an order of 2000 fen with payType "2"; the WeChat
        // attempt below gives payType "1".
        deposit.findViewById(R.id.activity_deposit_ali_container).performClick();
        deposit.findViewById(R.id.activity_deposit_pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(deposit.isFinishing());
        synchronized (store) {
            Store.Order order = store.orders.get(store.orders.size() - 1);
            assertEquals(user.id, order.userId);
            assertEquals("recharge", order.kind);
            assertEquals(2000, order.amount);
            assertEquals("2", order.payType);
            assertFalse(order.paid);
            assertEquals(0, user.balance);
        }

        // WeChat Pay answers through WXEntryActivity, which the screen hears too.
        ShadowToast.reset();
        money.setText("30");
        deposit.findViewById(R.id.activity_deposit_wechat_container).performClick();
        deposit.findViewById(R.id.activity_deposit_pay).performClick();
        // awaitStarted blocks until WXEntryActivity's start is recorded. Building that activity is
        // what carries the payment result back, so the failure toast comes only after this line.
        Robolectric.buildActivity(WXEntryActivity.class, awaitStarted(WXEntryActivity.class)).setup();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(deposit.isFinishing());
        synchronized (store) {
            Store.Order order = store.orders.get(store.orders.size() - 1);
            assertEquals(3000, order.amount);
            // A second order is stored for 30 yuan (3000 fen), again unpaid.
            assertEquals("1", order.payType);
            assertFalse(order.paid);
        }
    }
}
