/*
 * Exercises a goal's detail screen against the in-process backend store. Each test seeds users,
 * paid goals, days and diaries under the STORE lock. It then opens DecisionDetailActivity through
 * open, which waits for the fragment's row count, and reads views, dialogs, toasts and store
 * fields. Money is stored in hundredths and shown with two decimals, so 900 shows as "9.00" and
 * its three-day share as "3.00". The check-in test reaches the detail from the home tab and the
 * others through IntentBuilder, while colourOf samples the calendar's drawn pixels to tell day
 * states apart.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.calendarview.CalendarView;
import com.mimevio.xiajuexin.change.ChangeListFragment;
import com.mimevio.xiajuexin.change.HomeTabTest;
import com.mimevio.xiajuexin.circle.utils.DatasUtil;
import com.mimevio.xiajuexin.image.MediaPickerActivity;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.me.FriendDetailActivity;
import com.mimevio.xiajuexin.util.IntentBuilder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.awaitNextStarted;
import static com.mimevio.xiajuexin.AppTestSupport.diary;
import static com.mimevio.xiajuexin.AppTestSupport.paidGoal;
import static com.mimevio.xiajuexin.AppTestSupport.row;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.text;
import static com.mimevio.xiajuexin.AppTestSupport.user;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A goal's detail: header, calendar, diary rows, owner link, money history, check-in, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecisionDetailTest {
    @Rule
    public final TestRule clock = AppTestSupport.fixedClock();
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        AppTestSupport.grantDevice();
        // curUser is a static field and outlives the test instance; clearing it keeps a user
        // signed in by an earlier test from carrying over.
        DatasUtil.curUser = null;
    }

    @Test
    public void ownerChecksInFromTheDetailAndASecondCheckInIsRefused() throws Exception {
        Store.User me = signIn(user("阿杰"));
        // A second goal is created first, so the home list holds more than one, and the goal under
        // test is then opened from home row 2.
        paidGoal(me, "早睡", 0, 7, 2100);
        // 900 over a 3-day plan gives 300 a day, which the header shows as 3.00 and the balance is
        // later expected to hold.
        Store.Decision d = paidGoal(me, "每天读书", 1, 3, 900);
        diary(d, "读完第一章");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChangeListFragment home = HomeTabTest.home(main);
        row(home, 2).performClick();
        // The home tap only records an intent; open turns it into the detail activity and waits
        // for three rows.
        DecisionDetailFragment detail = open(shadowOf(main).getNextStartedActivity(), 3);

        View header = row(detail, 0);
        assertEquals("每天读书", text(header, R.id.item_first_decision_name));
        assertEquals("阿杰", text(header, R.id.item_first_user_name));
        assertEquals("已经坚持1天，加油", text(header, R.id.item_first_decision_passeddays));
        assertEquals("(3天计划)", text(header, R.id.item_first_decision_totaldays));
        assertEquals("9.00", text(header, R.id.item_first_decision_money));
        assertEquals("今日打卡可领回3.00元", text(header, R.id.item_first_decision_money_today_can_get));
        assertEquals("读完第一章", text(row(detail, 1), R.id.item_decisiondetail_diary_content));

        header.findViewById(R.id.item_first_user_avatar).performClick();
        Intent owner = shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), owner.getComponent().getClassName());
        // The owner's id travels in the USER_ID extra of the FriendDetailActivity intent.
        assertEquals(me.id, owner.getStringExtra("USER_ID"));
        waitFor(() -> true); // lets the bound click listeners take the next tap

        header.findViewById(R.id.item_first_money_operate_bluebtn).performClick();
        // The home tab handles CheckDecisionEvent and opens the diary screen; the detail reloads.
        assertEquals(DiaryActivity.class.getName(), awaitNextStarted().getComponent().getClassName());
        // The operate label turning to 写日记 is the sign that the detail has reloaded after the
        // check-in.
        waitFor(() -> "写日记".equals(text(row(detail, 0), R.id.item_first_decision_money_operate)));
        assertEquals("今日已打卡，获得奖励3.00元", text(row(detail, 0), R.id.item_first_decision_money_today_can_get));
        synchronized (STORE) {
            // Read under the lock because the backend updates balances while holding STORE.
            assertEquals(300, me.balance);
        }

        // Newest first: today's part got, yesterday's missed, the deposit.
        row(detail, 0).findViewById(R.id.item_first_decision_money_history).performClick();
        Dialog history = ShadowDialog.getLatestDialog();
        ListView list = (ListView) history.findViewById(R.id.dialog_money_history_list);
        // The list carries header views, so its adapter is a HeaderViewListAdapter; rows are read
        // from the wrapped adapter, where index 0 is the first record.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 3);
        // Today's claim and yesterday's miss are each the per-day share of 3.00, and the deposit
        // is the whole 9.00.
        String[][] expected = {{"成功领钱", "+3.00元"}, {"当天未领钱", "-3.00元"}, {"设立目标", "-9.00元"}};
        for (int i = 0; i < 3; i++) {
            // Each row view is built straight from the adapter, with the list passed only as its
            // parent.
            View item = rows.getView(i, null, list);
            assertEquals(expected[i][0], text(item, R.id.item_money_history_action));
            assertEquals(expected[i][1], text(item, R.id.item_money_history_money));
        }

        // The home row was not reloaded and still offers the check-in: the server refuses it.
        row(home, 2).findViewById(R.id.item_decision_checkstatus).performClick();
        waitFor(() -> "今天已经打过卡了".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (STORE) {
            assertEquals(300, me.balance);
        }
    }

    @Test
    public void moneyHistoryListsARecordWhoseTimeIsADateAlone() throws Exception {
        Store.User me = signIn(user("阿美"));
        // 600 over 3 days makes each day's share 2.00, the amount the claimed record shows.
        Store.Decision d = paidGoal(me, "喝水", 1, 3, 600);
        String date;
        synchronized (STORE) {
            // Yesterday's day record gets status "2", which the +2.00 row shows as claimed, and
            // getTime is set to the bare ISO date with no clock part.
            Store.Day day = STORE.dayOn(d, STORE.today().minusDays(1));
            day.status = "2";
            day.getTime = date = day.date.toString();
        }
        DecisionDetailFragment detail = open(IntentBuilder.toDecisionDetail(RuntimeEnvironment.getApplication(), d.id), 2);
        row(detail, 0).findViewById(R.id.item_first_decision_money_history).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_money_history_list);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Two records: yesterday's claim and the deposit.
        waitFor(() -> rows.getCount() == 2);
        View item = rows.getView(0, null, list);
        assertEquals("+2.00元", text(item, R.id.item_money_history_money));
        assertEquals(date, text(item, R.id.item_money_history_date));
        // With no time part in getTime, the value fills the date field and the time field is left
        // empty.
        assertEquals("", text(item, R.id.item_money_history_time));
    }

    /** The first photo slot, picked again while its upload is on its way, keeps one photo. */
    @Test
    public void aPhotoPickedAgainForTheFirstSlotReplacesIt() throws Exception {
        Store.User me = signIn(user("阿强"));
        Store.Decision d = paidGoal(me, "练字", 0, 3, 600);
        int files;
        synchronized (STORE) {
            // Today is marked with status "2", so the blue button leads straight to the diary
            // screen from the detail activity.
            STORE.dayOn(d, STORE.today()).status = "2";
            // The file count before any pick is the base for the wait below, which expects exactly
            // two new uploads.
            files = STORE.files.size();
        }
        DecisionDetailFragment detail = open(IntentBuilder.toDecisionDetail(RuntimeEnvironment.getApplication(), d.id), 2);
        row(detail, 0).findViewById(R.id.item_first_money_operate_bluebtn).performClick();
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class, shadowOf(detail.getActivity()).getNextStartedActivity()).setup().get();
        // The server takes no upload while the store is held.
        synchronized (STORE) {
            // Both picks of slot 1 run while the lock is held, so the first upload is still
            // pending when the second pick replaces it.
            pickFirstPhoto(diary);
            pickFirstPhoto(diary);
        }
        waitFor(() -> {
            synchronized (STORE) {
                return STORE.files.size() == files + 2;
            }
        });
        Thread.sleep(300); // the second answer reaches the screen
        waitFor(() -> diary.findViewById(R.id.activity_diary_pic2).getVisibility() == View.VISIBLE);
        ((ViewGroup) diary.findViewById(R.id.topBar)).getChildAt(1).performClick();
        waitFor(diary::isFinishing);
        synchronized (STORE) {
            Store.Diary written = null;
            for (Store.Diary each : STORE.diaries.values()) {
                written = d.id.equals(each.decisionId) ? each : written;
            }
            // Two uploads reached the store, yet the posted diary must keep one photo, since the
            // second pick took the first slot's place.
            assertEquals(1, written.photos.size());
        }
    }

    /** Taps the first photo slot; the platform's picker answers with a small PNG file. */
    private static void pickFirstPhoto(DiaryActivity diary) throws Exception {
        diary.findViewById(R.id.activity_diary_pic1).performClick();
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, shadowOf(diary).getNextStartedActivity()).setup().get();
        // createTempFile gives each pick its own file, as the same slot is picked twice.
        File png = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Store.png(64, 48, 0x33CC66));
        }
        // The picker's recorded request for a result is answered with RESULT_OK and the file URI.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(picker::isFinishing);
    }

    @Test
    public void calendarMarksCheckedMissedAndComingDaysAndTurnsMonths() throws Exception {
        Store.User me = signIn(user("小林"));
        // The loop below covers today.minusDays(2) to today.plusDays(2), five days, matching the
        // plan length given here.
        Store.Decision d = paidGoal(me, "背单词", 2, 5, 1500);
        LocalDate today;
        synchronized (STORE) {
            today = STORE.today();
            // Only the first of those five days is claimed.
            STORE.dayOn(d, today.minusDays(2)).status = "2";
        }
        DecisionDetailFragment detail = open(IntentBuilder.toDecisionDetail(RuntimeEnvironment.getApplication(), d.id), 2);
        CalendarView calendar = (CalendarView) row(detail, 0).findViewById(R.id.item_first_decision_calendarView);

        // Checked blue, a past day not checked red, today and later grey.
        int[] colours = {0xFF2095F3, 0xFFF44336, 0xFFD0D0D0, 0xFFD0D0D0, 0xFFD0D0D0};
        int seen = 0;
        for (int i = 0; i < 5; i++) {
            // Day i is today minus (2 - i): i = 0 is two days ago, i = 2 is today and i = 4 is two
            // days ahead.
            Integer colour = colourOf(calendar, today, today.minusDays(2 - i));
            if (colour != null) {
                assertEquals("day " + i, colours[i], (int) colour);
                seen++;
            }
        }
        // Near a month edge some of the five days fall outside the grid and come back null, but at
        // least three always show. For example, if the month starts on a Sunday and today is the
        // 1st, only today and the two days after it are in the grid.
        assertEquals(true, seen >= 3);

        LocalDate previous = today.minusMonths(1);
        // The title is the year, 年, the month number without padding, then 月.
        row(detail, 0).findViewById(R.id.item_first_decision_calendar_previous).performClick();
        assertEquals(previous.getYear() + "年" + previous.getMonthValue() + "月",
                text(row(detail, 0), R.id.item_first_decision_calendartopbar));
        // Tapping next after previous must bring the title back to today's month.
        row(detail, 0).findViewById(R.id.item_first_decision_calendar_next).performClick();
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月",
                text(row(detail, 0), R.id.item_first_decision_calendartopbar));
    }

    @Test
    public void ownerDeletesADiaryAndOthersSeeNoMoneyButtonOrAPrivateGoal() throws Exception {
        Store.User owner = signIn(user("阿华"));
        Store.Decision d = paidGoal(owner, "少喝奶茶", 3, 10, 3000);
        // The diaries are created in this order, and the detail lists the later one first, at row
        // 1 under the header.
        Store.Diary kept = diary(d, "第一篇");
        Store.Diary gone = diary(d, "第二篇");
        DecisionDetailFragment detail = open(IntentBuilder.toDecisionDetail(RuntimeEnvironment.getApplication(), d.id), 4);
        assertEquals("第二篇", text(row(detail, 1), R.id.item_decisiondetail_diary_content));
        row(detail, 1).findViewById(R.id.item_decisiondetail_diary_delete_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这篇日记吗？", text(confirm.getWindow().getDecorView(), R.id.dialog_xiajuexin_content));
        confirm.findViewById(R.id.dialog_xiajuexin_ok).performClick();
        // After confirming, the detail reloads with one row fewer.
        waitFor(() -> detail.getDataList().size() == 3);
        synchronized (STORE) {
            // Deletion is a flag on the stored diary, and the other diary keeps its flag clear.
            assertEquals(true, gone.deleted);
            assertEquals(false, kept.deleted);
        }

        // Someone else: no money button, no delete, the diary count instead.
        AppTestSupport.resetApp();
        DatasUtil.curUser = null;
        signIn(user("路人"));
        DecisionDetailFragment visitor = open(IntentBuilder.toDecisionDetail(RuntimeEnvironment.getApplication(), d.id), 3);
        assertEquals(View.GONE, row(visitor, 0).findViewById(R.id.item_first_decision_money_operate_container).getVisibility());
        // The count leaves out the deleted diary: two were written and one deleted, giving 日记(1).
        assertEquals("日记(1)", text(row(visitor, 0), R.id.item_first_decision_diary_num));
        assertEquals(View.GONE, row(visitor, 1).findViewById(R.id.item_decisiondetail_diary_delete_btn).getVisibility());

        synchronized (STORE) {
            // With privacy set to "1", opening the goal as this visitor must yield the 该目标未公开
            // toast.
            d.privacy = "1";
        }
        // No row wait here, since the activity is only expected to raise the toast.
        Robolectric.buildActivity(DecisionDetailActivity.class, IntentBuilder.toDecisionDetail(RuntimeEnvironment.getApplication(), d.id)).setup();
        waitFor(() -> "该目标未公开".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the detail screen and waits until it shows the given number of rows. */
    private static DecisionDetailFragment open(Intent intent, int rows) throws Exception {
        // Guards against a test passing an intent for another screen.
        assertEquals(DecisionDetailActivity.class.getName(), intent.getComponent().getClassName());
        DecisionDetailActivity activity = Robolectric.buildActivity(DecisionDetailActivity.class, intent).setup().get();
        // The fragment is looked up in R.id.container, and a null fails the test at once.
        DecisionDetailFragment detail = (DecisionDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(detail);
        // Rows appear after the fragment loads from the backend, so the count is polled; callers
        // give the expected total, header included.
        waitFor(() -> detail.getDataList().size() == rows);
        return detail;
    }

    /**
     * The colour drawn at the middle of a day's cell in the month grid showing today's month
     * (weeks from Sunday), or null when the grid does not show that day.
     */
    private static Integer colourOf(CalendarView calendar, LocalDate today, LocalDate day) {
        // The month grid is taken to be the calendar's first child.
        View grid = ((ViewGroup) calendar).getChildAt(0);
        LocalDate first = today.withDayOfMonth(1);
        // DayOfWeek numbers Monday 1 to Sunday 7, so % 7 gives Sunday 0 and start is the Sunday on
        // or before the first; a month beginning on a Wednesday starts the grid three days
        // earlier.
        LocalDate start = first.minusDays(first.getDayOfWeek().getValue() % 7);
        // Rounds the days up to whole weeks: a 30-day month beginning on a Wednesday spans 3 + 30
        // = 33 days, and (33 + 6) / 7 gives 5 weeks.
        int weeks = (int) (ChronoUnit.DAYS.between(start, first.plusMonths(1)) + 6) / 7;
        long index = ChronoUnit.DAYS.between(start, day);
        // Days before the grid's first Sunday or after its last week are not drawn, so null.
        if (index < 0 || index >= weeks * 7) {
            return null;
        }
        // The grid is drawn into an ARGB bitmap at its laid-out size, which needs the native
        // graphics mode to produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));
        // Cell sizes use integer division of the area inside the padding, so any leftover pixels
        // sit after the last column or row.
        int cellWidth = (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / 7;
        int cellHeight = (grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom()) / weeks;
        // The column is index % 7 and the row index / 7, and the pixel sampled is the centre of
        // that cell.
        return bitmap.getPixel(grid.getPaddingLeft() + (int) (index % 7) * cellWidth + cellWidth / 2,
                grid.getPaddingTop() + (int) (index / 7) * cellHeight + cellHeight / 2);
    }
}
