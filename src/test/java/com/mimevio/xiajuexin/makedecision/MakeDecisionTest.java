/*
 * Robolectric tests of the goal flow: the guide with categories and suggestions, the settings
 * screen for days, weekdays, reminder and privacy, the money screen, the payment screen, and
 * extending a paid goal. Each test drives real activities and reaches the next one through
 * openNext or by building the started activity from its intent. It then reads the in-process
 * server's Store under its lock to check what was recorded. Pickers started for a result are built
 * from the started intent, and their result is handed back with receiveResult. Static switches on
 * PayTask and the WeChat client decide whether a payment answers paid, and MakeDecisionInfoKeeper
 * carries the choices from screen to screen.
 */
package com.mimevio.xiajuexin.makedecision;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alipay.sdk.app.PayTask;
import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.adapter.SuggestAdapter;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.model.SuggestModel;
import com.mimevio.xiajuexin.pay.PaymentActivity;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.SERVER;
import static com.mimevio.xiajuexin.AppTestSupport.openNext;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.text;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static com.mimevio.xiajuexin.AppTestSupport.weChatUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Making a goal from "+" and paying for it, extending a goal, and the rules on days, money and weekdays. */
@RunWith(RobolectricTestRunner.class)
public class MakeDecisionTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    /**
     * The Store is shared with the server thread, and every read or change of it here happens
     * inside synchronized (store).
     */
    private final Store store = SERVER.store();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        // MakeDecisionInfoKeeper is a singleton holding days, money and week across screens, and
        // releasing it keeps one test's choices out of the next.
        MakeDecisionInfoKeeper.releaseInstance();
    }

    @After
    public void tearDown() {
        // Both payment switches are static, so a test that set them to paid would otherwise make
        // the next test's payments succeed.
        AppTestSupport.setStatic(PayTask.class, "sPaid", false);
        AppTestSupport.setStatic(AppTestSupport.weChatClient(), "payAnswersPaid", false);
    }

    @Test
    public void plusMakesAGoalThatIsPaidOnlyWhenItsPaymentIs() throws Exception {
        Store.User user = signIn(weChatUser());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_addChange_img).performClick();
        MakeDecisionGuideActivity guide = openNext(MakeDecisionGuideActivity.class);

        // The categories fill the tabs; a goal of a category opens the settings with its name.
        ListView list = guide.findViewById(R.id.ActivityMakeDecisionGuide_RecommadList);
        // The categories arrive from the server, so the list has no adapter until they do.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("健康", text(guide.findViewById(R.id.item_indicator_1), R.id.item_decision_guide_name));
        // Tab 2 is chosen before row 0 is clicked, and that click passes the goal's name as the
        // decision_name extra.
        guide.findViewById(R.id.item_indicator_2).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("背单词", shadowOf(guide).getNextStartedActivity().getStringExtra("decision_name"));

        // Typing asks for suggestions; a name nobody has offers a new goal.
        EditText input = guide.findViewById(R.id.ActivityMakeDecisionGuide_etDecisionInput);
        input.setText("单词");
        // The suggestion answer replaces the category adapter with a SuggestAdapter, so waiting on
        // the adapter's type shows that the answer has been applied.
        waitFor(() -> list.getAdapter() instanceof SuggestAdapter);
        assertEquals("背单词", ((SuggestModel) list.getAdapter().getItem(0)).getName());
        input.setText("学吉他");
        waitFor(() -> guide.findViewById(R.id.ActivityMakeDecisionGuide_NoDataContainer).getVisibility() == View.VISIBLE);
        assertEquals("目标\"学吉他\"尚未被创建", text(guide, R.id.ActivityMakeDecisionGuide_NewDecisionHint));
        guide.findViewById(R.id.ActivityMakeDecisionGuide_NewDecision).performClick();
        MakeDecisionActivity make = openNext(MakeDecisionActivity.class);
        assertEquals("学吉他", text(make, R.id.activity_make_determine_etname));

        // 0 days are refused once; then 30 days, weekdays only, a reminder at 7:30, private.
        pickDays(make, R.id.activity_make_determine_time_container, 0, "0");
        make.findViewById(R.id.activity_make_determine_next).performClick();
        // Pressing next with 0 days shows this toast and starts nothing, and 30 days are then
        // picked from the preset row.
        assertEquals("决心时间不能少于1天", ShadowToast.getTextOfLatestToast());
        pickDays(make, R.id.activity_make_determine_time_container, R.id.activity_choose_time_30Days_container, null);
        // The weekday dialog opens with all seven days on, so turning Saturday and Sunday off
        // leaves Monday to Friday, recorded below as "1,2,3,4,5".
        chooseWeekdays(make, R.id.dialog_select_saturday_container, R.id.dialog_select_sunday_container);
        make.findViewById(R.id.activity_make_determine_remindfreq_container).performClick();
        // The latest dialog is the reminder dialog the click just opened, and the hour and minute
        // set on it are recorded as "7:30".
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.dialog_setremindtime_timepicker)).setHour(7);
        ((TimePicker) dialog.findViewById(R.id.dialog_setremindtime_timepicker)).setMinute(30);
        dialog.findViewById(R.id.dialog_setremindtime_comfirm).performClick();
        make.findViewById(R.id.activity_make_determine_privacy_container).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_setprivacy_private_container).performClick();
        dialog.findViewById(R.id.dialog_setprivacy_comfirm).performClick();
        assertEquals("仅自己可见", text(make, R.id.activity_make_determine_privacy_text));
        make.findViewById(R.id.activity_make_determine_next).performClick();

        // 100 yuan, the default, then payment.
        MakeDecisionSetMoneyActivity setMoney = openNext(MakeDecisionSetMoneyActivity.class);
        // 100 yuan over 30 days is 3.333 a day, shown as 3.33.
        assertEquals("每日领取3.33元", text(setMoney, R.id.activity_make_decision_setmoney_show_dailymoney));
        setMoney.findViewById(R.id.activity_make_determine_set_money_next).performClick();
        PaymentActivity pay = openNext(PaymentActivity.class);

        // Both ways answer unpaid: each try records a goal with its order, and both stay unpaid.
        pay(pay, R.id.activity_payment_ali_container, false);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        pay(pay, R.id.activity_payment_wechat_container, false);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        synchronized (store) {
            List<Store.Decision> goals = goals(user, "学吉他");
            // Each payment try records its own goal with its own order, so two tries leave two
            // goals with this name.
            assertEquals(2, goals.size());
            for (Store.Decision d : goals) {
                assertFalse(d.paid || order(d).paid);
                assertEquals(30, d.days);
                // Money is kept in hundredths of a yuan, so 100 yuan is 10000.
                assertEquals(10000, d.money);
                assertEquals("1,2,3,4,5", d.week);
                assertEquals("1", d.privacy);
                assertEquals("7:30", d.remindFreq);
            }
            // The goal recorded first, from the Alipay try, has payType 2, and the one from the
            // WeChat try has payType 1.
            assertEquals("2", order(goals.get(0)).payType);
            assertEquals("1", order(goals.get(1)).payType);
        }

        // Paid (test switch plus the payment service's notice): the flow closes, the home tab shows it.
        AppTestSupport.setStatic(AppTestSupport.weChatClient(), "payAnswersPaid", true);
        // With notify set, pay marks the new order and its goal paid before the WeChat answer, and
        // that answer itself reads paid, so the payment, money and settings screens all finish.
        pay(pay, R.id.activity_payment_wechat_container, true);
        assertTrue(pay.isFinishing() && setMoney.isFinishing() && make.isFinishing());
        // The home tab reloads its goals, and the new name appears somewhere in its view tree.
        waitFor(() -> hasText(main.getWindow().getDecorView(), "学吉他"));
    }

    /** Cancel, tapped before the categories arrive or after a search, leaves the categories listed. */
    @Test
    public void cancelLeavesTheCategoriesListed() throws Exception {
        signIn(weChatUser());
        MakeDecisionGuideActivity guide;
        EditText input;
        // The server answers nothing while the store is held.
        synchronized (store) {
            guide = Robolectric.buildActivity(MakeDecisionGuideActivity.class).setup().get();
            input = guide.findViewById(R.id.ActivityMakeDecisionGuide_etDecisionInput);
            input.requestFocus();
            // Cancel is clicked while the category request is still held back by the store lock.
            guide.findViewById(R.id.ActivityMakeDecisionGuide_tvCancle).performClick();
        }
        ListView list = guide.findViewById(R.id.ActivityMakeDecisionGuide_RecommadList);
        // Once the lock is released, the categories arrive and the list gets its category adapter
        // even though cancel came first.
        waitFor(() -> list.getAdapter() instanceof ClassifyDecisionAdapter);

        input.requestFocus();
        input.setText("单词");
        waitFor(() -> list.getAdapter() instanceof SuggestAdapter);
        // Cancel after a search must put the category adapter back in place of the suggestions.
        guide.findViewById(R.id.ActivityMakeDecisionGuide_tvCancle).performClick();
        // Letting requests still in flight finish before the checks means a late suggestion answer
        // would already have been applied.
        AppTestSupport.awaitRequests();
        waitFor(() -> true);
        assertTrue(list.getAdapter() instanceof ClassifyDecisionAdapter);
        assertEquals(View.GONE, guide.findViewById(R.id.ActivityMakeDecisionGuide_NoDataContainer).getVisibility());
    }

    @Test
    public void extendingPaysForTheGoalsMoneyPerDayOverTheNewDays() throws Exception {
        Store.User user = signIn(weChatUser());
        Store.Decision last;
        synchronized (store) {
            // The goal is paid, set for 30 days on every weekday, started 9 days ago, and holds
            // 9000 hundredths, which is 300 (3 yuan) a day.
            last = store.addDecision(user.id, "跑步", 30, "1,2,3,4,5,6,7", store.today().minusDays(9), 9000);
            last.paid = true;
        }
        ExtendDecisionSetTimeActivity extend = Robolectric.buildActivity(ExtendDecisionSetTimeActivity.class,
                IntentBuilder.toExtendDecision(app, last.id)).setup().get();
        assertEquals("30天", text(extend, R.id.activity_extenddecision_time));
        pickDays(extend, R.id.activity_extenddecision_time_container, R.id.activity_choose_time_90Days_container, null);
        extend.findViewById(R.id.activity_extenddecision_next).performClick();
        // Next may start the money screen only after asynchronous work, so the test waits for the
        // started activity before opening it.
        waitFor(() -> shadowOf(extend).peekNextStartedActivity() != null);

        // 3 yuan a day for 90 days, fixed.
        MakeDecisionSetMoneyActivity setMoney = openNext(MakeDecisionSetMoneyActivity.class);
        // The daily amount comes from the old goal: 9000 / 30 = 300 a day, and 300 × 90 days =
        // 27000, shown as 270.00 yuan.
        assertEquals("270.00元", text(setMoney, R.id.activity_determine_set_money_text));
        // The money picker is disabled because the amount is fixed by the goal being extended.
        assertFalse(setMoney.findViewById(R.id.activity_make_decision_setmoney_container).isEnabled());
        setMoney.findViewById(R.id.activity_make_determine_set_money_next).performClick();
        PaymentActivity pay = openNext(PaymentActivity.class);

        pay(pay, R.id.activity_payment_ali_container, false);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            // Index 1 is taken as the extension this try recorded, after the paid original.
            Store.Decision next = goals(user, "跑步").get(1);
            assertEquals(last.id, next.continuedFrom);
            assertEquals(90, next.days);
            assertEquals(27000, next.money);
            // The extension starts on the day after the old goal ends.
            assertEquals(last.endDate().plusDays(1), next.startDate);
            assertFalse(next.paid);
            assertEquals("extend", order(next).kind);
        }

        // With sPaid on, the next Alipay answer is paid, and the extend, money and payment screens
        // all finish.
        AppTestSupport.setStatic(PayTask.class, "sPaid", true);
        pay(pay, R.id.activity_payment_ali_container, false);
        assertTrue(pay.isFinishing() && setMoney.isFinishing() && extend.isFinishing());
    }

    @Test
    public void daysMustBeFromOneTo365AndThePickerOpensOnThemAgain() {
        // The settings screen is built directly with a goal name, since checking the days needs no
        // sign-in.
        MakeDecisionActivity make = Robolectric.buildActivity(MakeDecisionActivity.class,
                IntentBuilder.toMakeDetermineDetail(app).putExtra("decision_name", "早起")).setup().get();
        // Each case pairs typed days with the expected toast, and a null toast means the days are
        // accepted.
        String[][] cases = {{"366", "决心时间不能超过365天"}, {"1", null}, {"365", null}};
        for (String[] c : cases) {
            pickDays(make, R.id.activity_make_determine_time_container, 0, c[0]);
            // Toasts are reset just before next, so a toast from an earlier case cannot match.
            ShadowToast.reset();
            make.findViewById(R.id.activity_make_determine_next).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity reads and removes the start, so each case sees only what its
            // own next started.
            Intent next = shadowOf(make).getNextStartedActivity();
            // A start happens exactly when no toast is expected.
            assertEquals(c[0], c[1] == null, next != null);
            if (next != null) {
                // Accepted days are stored as the typed string.
                assertEquals(c[0], MakeDecisionInfoKeeper.getInstance().getTime());
            }
        }

        // The picker shows the days already chosen and hands them back unchanged.
        make.findViewById(R.id.activity_make_determine_time_container).performClick();
        // After the last case the picker is opened once more, with 365 as the current days.
        ShadowActivity.IntentForResult started = shadowOf(make).getNextStartedActivityForResult();
        MakeDecisionChooseTime picker = Robolectric.buildActivity(MakeDecisionChooseTime.class, started.intent).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.activity_choose_time_365Days_check).getVisibility());
        // Only the row for the current days shows its check, and the 365 typed as a custom entry
        // still marks the 365-day row.
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.activity_choose_time_30Days_check).getVisibility());
        picker.findViewById(R.id.activity_choose_time_comfirm).performClick();
        // Confirming without a change hands back the same days under the DecisiongTime extra.
        assertEquals("365", shadowOf(picker).getResultIntent().getStringExtra("DecisiongTime"));
    }

    @Test
    public void moneyMustBeOneToTenYuanADay() {
        // The keeper is filled with type 1 and 30 days before the money screen is built, since
        // that screen reads its days from the keeper.
        MakeDecisionInfoKeeper.getInstance().setType(1);
        MakeDecisionInfoKeeper.getInstance().setTime("30");
        MakeDecisionSetMoneyActivity setMoney = Robolectric.buildActivity(MakeDecisionSetMoneyActivity.class).setup().get();
        // The custom entry is the total in yuan over 30 days: 29 gives under 1 yuan a day and 301
        // gives over 10, while 30 and 300 give exactly 1 and 10 and pass.
        String[][] cases = {{"29", "每天最少押入1元"}, {"301", "每天最多押入10元"}, {"30", null}, {"300", null}};
        for (String[] c : cases) {
            setMoney.findViewById(R.id.activity_make_decision_setmoney_container).performClick();
            ShadowActivity.IntentForResult started = shadowOf(setMoney).getNextStartedActivityForResult();
            // The same start is also queued as a plain start, and dropping it leaves only the
            // payment start for the check after next.
            shadowOf(setMoney).getNextStartedActivity();
            MakeDecisionChooseMoney picker = Robolectric.buildActivity(MakeDecisionChooseMoney.class, started.intent).setup().get();
            EditText custom = picker.findViewById(R.id.activity_choose_money_custom_et);
            custom.performClick();
            custom.setText(c[0]);
            picker.findViewById(R.id.activity_choose_money_comfirm).performClick();
            // The picker's result code and intent go back to the money screen as its activity
            // result.
            shadowOf(setMoney).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            ShadowToast.reset();
            setMoney.findViewById(R.id.activity_make_determine_set_money_next).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            Intent next = shadowOf(setMoney).getNextStartedActivity();
            assertEquals(c[0], c[1] == null, next != null);
            if (next != null) {
                // The accepted total is kept as typed.
                assertEquals(c[0], MakeDecisionInfoKeeper.getInstance().getMoney());
            }
        }
    }

    @Test
    public void weekdayLabelAndWeekFollowTheChosenDays() {
        MakeDecisionActivity make = Robolectric.buildActivity(MakeDecisionActivity.class,
                IntentBuilder.toMakeDetermineDetail(app).putExtra("decision_name", "早起")).setup().get();
        pickDays(make, R.id.activity_make_determine_time_container, R.id.activity_choose_time_30Days_container, null);

        chooseWeekdays(make, R.id.dialog_select_tuesdayday_container, R.id.dialog_select_thurssday_container,
                R.id.dialog_select_saturday_container, R.id.dialog_select_sunday_container);
        // Turning off Tuesday, Thursday, Saturday and Sunday leaves Monday, Wednesday and Friday.
        assertWeek(make, "一、三、五", "1,3,5");
        chooseWeekdays(make, R.id.dialog_select_monday_container, R.id.dialog_select_tuesdayday_container,
                R.id.dialog_select_wensday_container, R.id.dialog_select_thurssday_container,
                R.id.dialog_select_friday_container, R.id.dialog_select_saturday_container);
        // The dialog reopens with all days on, so turning six days off leaves only Sunday,
        // numbered 7.
        assertWeek(make, "日", "7");
        // With no day turned off, the full week is kept.
        chooseWeekdays(make);
        make.findViewById(R.id.activity_make_determine_next).performClick();
        assertEquals("1,2,3,4,5,6,7", MakeDecisionInfoKeeper.getInstance().getWeek());
    }

    /**
     * Checks the label, then presses next, which records the week in the keeper as numbers from 1
     * (Monday) to 7 (Sunday).
     */
    private static void assertWeek(MakeDecisionActivity make, String label, String week) {
        assertEquals(label, text(make, R.id.activity_make_determine_freq_text));
        make.findViewById(R.id.activity_make_determine_next).performClick();
        assertEquals(week, MakeDecisionInfoKeeper.getInstance().getWeek());
    }

    /** Opens the days picker, picks a preset row or types custom days, and hands the result back. */
    private static void pickDays(Activity from, int container, int row, String custom) {
        // The click starts the picker for a result, which Robolectric records without running it.
        from.findViewById(container).performClick();
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The same start also sits in the plain started queue, and taking it here keeps later
        // getNextStartedActivity checks from seeing it.
        shadowOf(from).getNextStartedActivity();
        MakeDecisionChooseTime picker = Robolectric.buildActivity(MakeDecisionChooseTime.class, started.intent).setup().get();
        if (custom == null) {
            // A preset row is chosen by clicking it, and the custom field is left empty.
            picker.findViewById(row).performClick();
        } else {
            EditText field = picker.findViewById(R.id.activity_choose_time_custom_et);
            // The field is clicked before its text is set, as a user would select it.
            field.performClick();
            field.setText(custom);
        }
        picker.findViewById(R.id.activity_choose_time_comfirm).performClick();
        // The picker's result code and intent are delivered back to the opener, which takes its
        // days from them.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the weekday dialog (all days on), turns the given days off and confirms. */
    private static void chooseWeekdays(MakeDecisionActivity make, int... off) {
        make.findViewById(R.id.activity_make_determine_week_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : off) {
            dialog.findViewById(id).performClick();
        }
        dialog.findViewById(R.id.select_weekdays_confirm).performClick();
    }

    /**
     * Pays the way given and waits for the answer. WeChat answers through WXEntryActivity; when
     * notify is set, the payment service tells the server the order is paid before that answer.
     */
    private void pay(PaymentActivity pay, int way, boolean notify) throws Exception {
        ShadowToast.reset();
        // The order count before paying gives the index of the order this try adds.
        int orders = store.orders.size();
        pay.findViewById(way).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the bound clicks take one click per looper turn
        pay.findViewById(R.id.activity_payment_pay).performClick();
        // Alipay answers inside the app, ending in a toast on failure or in the screen finishing
        // on success.
        if (way == R.id.activity_payment_ali_container) {
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null || pay.isFinishing());
            return;
        }
        List<Intent> answer = new ArrayList<>();
        // Each check takes the next activity the application started and keeps it only if it is
        // WXEntryActivity, so other starts are dropped.
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && WXEntryActivity.class.getName().equals(started.getComponent().getClassName())) {
                answer.add(started);
            }
            return !answer.isEmpty();
        });
        synchronized (store) {
            // Each try adds exactly one order.
            assertEquals(orders + 1, store.orders.size());
            if (notify) {
                Store.Order order = store.orders.get(orders);
                order.paid = true;
                // The goal is marked too, because the test's checks read both the goal's paid flag
                // and its order's.
                store.decisions.get(order.decisionId).paid = true;
            }
        }
        // Building WXEntryActivity from the captured intent delivers the WeChat answer to the app.
        Robolectric.buildActivity(WXEntryActivity.class, answer.get(0)).setup();
    }

    /**
     * Collects every decision that this user owns with exactly this name, in the order the store's
     * map yields them, and the caller holds the store lock.
     */
    private List<Store.Decision> goals(Store.User user, String name) {
        List<Store.Decision> list = new ArrayList<>();
        for (Store.Decision d : store.decisions.values()) {
            if (d.ownerId.equals(user.id) && d.name.equals(name)) {
                list.add(d);
            }
        }
        return list;
    }

    /**
     * Finds the order whose id is the decision's orderId and checks that it points back to the
     * same decision, and the test fails when no order matches.
     */
    private Store.Order order(Store.Decision d) {
        for (Store.Order o : store.orders) {
            if (o.id.equals(d.orderId)) {
                assertEquals(d.id, o.decisionId);
                return o;
            }
        }
        throw new AssertionError("no order for goal " + d.id);
    }

    /**
     * A depth-first search of the view tree, where contentEquals compares with any CharSequence,
     * so styled text also matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
