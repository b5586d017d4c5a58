/*
 * Robolectric tests that start MainActivity against the in-process backend and check its home tab.
 * Each test seeds users, goals or routes in the shared STORE, builds the activity and waits
 * through home() until the first load has filled the list, then reads rows by position, taps views
 * and checks which activity is started next. STORE is also used by the server side, so every
 * direct read or write of it here runs inside synchronized (STORE). The calendar checks draw views
 * into bitmaps (native graphics mode) and test pixel colours at computed cell centres. home() and
 * settle() are public so the goal detail tests can reuse them.
 */
package com.mimevio.xiajuexin.change;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailActivity;
import com.mimevio.xiajuexin.decisiondetail.DiaryActivity;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.makedecision.MakeDecisionActivity;
import com.mimevio.xiajuexin.makedecision.MakeDecisionGuideActivity;
import com.mimevio.xiajuexin.model.DecisionDetailModel;
import com.mimevio.xiajuexin.web.BonusesWebActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;
import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.awaitNextStarted;
import static com.mimevio.xiajuexin.AppTestSupport.paidGoal;
import static com.mimevio.xiajuexin.AppTestSupport.row;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.text;
import static com.mimevio.xiajuexin.AppTestSupport.user;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: own goals with their check-in, recommendations, the empty state and the banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {
    @Rule
    public final TestRule clock = AppTestSupport.fixedClock();
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        AppTestSupport.grantDevice();
        // Cleared so the banner test's wait for the load to set it starts from null; a value left
        // by an earlier test would let that wait pass at once.
        XiaJueXinApplication.show_img = null;
    }

    @Test
    public void ownGoalChecksInFromItsRowAndOpensTheDiary() throws Exception {
        Store.User me = signIn(user("小明"));
        // Started one day ago, over 3 days, for 900 (shown as 9.00元), so each checked day is worth
        // 300; the 3.00/9.00元 text and the balance of 300 below both rest on that split.
        Store.Decision older = paidGoal(me, "每天读书", 1, 3, 900);
        paidGoal(me, "晨跑", 0, 10, 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChangeListFragment home = home(main);

        // [banner, "我的目标", 晨跑, 每天读书, "推荐目标", ...]: newest goal first.
        assertEquals("晨跑", text(row(home, 2), R.id.item_decision_name));
        assertEquals("每天读书", text(row(home, 3), R.id.item_decision_name));
        assertEquals("0.00/9.00元", text(row(home, 3), R.id.item_money_process));
        // ARGB value read at the centre of today's cell by todayColour, before any check-in.
        assertEquals("today still to come: grey", 0xFFD0D0D0, todayColour(row(home, 3)));
        // A day without a mark shows its number over the pale round behind it.
        View week = ((ViewGroup) row(home, 3).findViewById(R.id.item_decision_calendarView)).getChildAt(1);
        assertTrue(numberTint(week, (todayIndex() + 3) % 7, 0) < 21);

        row(home, 3).findViewById(R.id.item_decision_checkstatus).performClick();
        // CheckDecisionEvent: the goal's detail is fetched and the diary screen opens with it.
        Intent diary = awaitNextStarted();
        assertEquals(DiaryActivity.class.getName(), diary.getComponent().getClassName());
        // The diary screen gets the whole fetched detail as a serializable extra, and its decision
        // id must be the checked goal's, not the newer one above it.
        assertEquals(older.id, ((DecisionDetailModel) diary.getSerializableExtra("decision")).getDecision().getDecision_id());
        // The lock keeps these reads from overlapping the server's writes to the same goal and
        // user.
        synchronized (STORE) {
            // Status "2" is the value DiaryTestData.goal also writes for a day that is checked in.
            assertEquals("2", STORE.dayOn(older, STORE.today()).status);
            assertEquals(300, me.balance);
        }
        // The tab reloads: the day's part counts as got and the button shows it.
        waitFor(() -> "3.00/9.00元".equals(text(row(home, 3), R.id.item_money_process)));
        assertEquals("today checked: blue", 0xFF2095F3, todayColour(row(home, 3)));
        View button = row(home, 3).findViewById(R.id.item_decision_checkstatus);
        // After the check-in the button's background fill turns green.
        assertEquals(0xFF9CD997, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        // A second tap on a checked-in goal only shows a toast; no diary screen is started.
        button.performClick();
        assertEquals("今天目标已达成!", ShadowToast.getTextOfLatestToast());

        // A tap on the row body, not its button, opens the goal's detail by id.
        row(home, 3).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DecisionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(older.id, detail.getStringExtra("decision_id"));
        // So does the goal's month: its 1st, or its 20th when the goal's days reach the 1st.
        RecyclerListFragment shown = (RecyclerListFragment) Robolectric.buildActivity(DecisionDetailActivity.class, detail)
                .setup().get().getSupportFragmentManager().findFragmentById(R.id.container);
        // The detail's list loads asynchronously; row 0 holds the month calendar.
        waitFor(() -> shown.getDataList().size() > 0);
        View month = ((ViewGroup) row(shown, 0).findViewById(R.id.item_first_decision_calendarView)).getChildAt(0);
        int cell;
        synchronized (STORE) {
            cell = STORE.today().withDayOfMonth(1).getDayOfWeek().getValue() % 7 + (STORE.today().getDayOfMonth() <= 3 ? 19 : 0);
        }
        assertTrue(numberTint(month, cell % 7, cell / 7) < 21);
    }

    @Test
    public void newUserSeesRecommendationsTheEmptyStateAndTheBanner() throws Exception {
        signIn(user("小红"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChangeListFragment home = home(main);

        // [banner, "我的目标", empty row, "推荐目标", 早起, 跑步, 背单词, 读书]
        assertEquals(8, home.getDataList().size());
        assertEquals("推荐目标", text(row(home, 3), R.id.item_change_title_name));
        View recommended = row(home, 4);
        assertEquals("早起", text(recommended, R.id.item_recommachange_name));
        // The tag ends with a count of people keeping the goal; only the suffix is fixed.
        assertTrue(text(recommended, R.id.item_recommachange_tag).endsWith("人坚持"));
        // Joining passes the recommended goal's name to the make-decision screen.
        recommended.findViewById(R.id.item_change_joinin).performClick();
        Intent join = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeDecisionActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("早起", join.getStringExtra("decision_name"));

        // Row 2 is the empty-state row; its button starts the guide, not the make-decision screen.
        row(home, 2).findViewById(R.id.item_makedecision).performClick();
        assertEquals(MakeDecisionGuideActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The banner config came with the load; a pull shows its pages, a tap opens the page.
        waitFor(() -> XiaJueXinApplication.show_img != null);
        home.onRefresh();
        // The Banner's first child is its ViewPager; pages appear once the images are bound.
        waitFor(() -> ((ViewPager) ((Banner) row(home, 0).findViewById(R.id.banner)).getChildAt(0)).getChildCount() > 0);
        ((ViewPager) ((Banner) row(home, 0).findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        Intent bonus = shadowOf(main).getNextStartedActivity();
        assertEquals(BonusesWebActivity.class.getName(), bonus.getComponent().getClassName());
        // The page's extra is the server's base URL plus the bonus page path.
        assertEquals(AppTestSupport.BASE_URL + "files/activity/bonus.html", bonus.getStringExtra("BonuseURL"));
    }

    @Test
    public void ownGoalsShowWithoutRecommendationsAndLoadMoreStopsAtTheLastGoal() throws Exception {
        Store.User me = signIn(user("小刚"));
        paidGoal(me, "练琴", 0, 5, 1500);
        // Every recommended template in the store is switched off and remembered, so the finally
        // block can switch back exactly those.
        List<Store.Template> hidden = new ArrayList<>();
        synchronized (STORE) {
            for (Store.Category c : STORE.categories) {
                for (Store.Template t : c.templates) {
                    if (t.recommended) {
                        t.recommended = false;
                        hidden.add(t);
                    }
                }
            }
        }
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ChangeListFragment home = home(main);
            assertEquals("练琴", text(row(home, 2), R.id.item_decision_name));

            // The cursor is the last goal shown: loading more past it fetches nothing, a pull
            // reloads the whole tab.
            int rows = home.getDataList().size();
            // Added to the store after the tab loaded, so only a fresh load can show it.
            paidGoal(me, "写字", 0, 5, 1500);
            home.loadMore();
            // loadMore gives no completion signal to wait on, so the test waits a fixed time
            // before counting rows.
            settle();
            assertEquals(rows, home.getDataList().size());
            home.onRefresh();
            // A pull reloads from the start, so the new goal adds one row and, being newest, takes
            // row 2.
            waitFor(() -> home.getDataList().size() == rows + 1);
            assertEquals("写字", text(row(home, 2), R.id.item_decision_name));
        } finally {
            // Restored whatever the assertions did, so later tests see the store's recommendations
            // again.
            synchronized (STORE) {
                for (Store.Template t : hidden) {
                    t.recommended = true;
                }
            }
        }
    }

    @Test
    public void aSignedOutUserSeesTheEmptyStateWhenTheServerSendsNoRecommendations() throws Exception {
        String path = "api/decision/mainpagerecommenddecision";
        // route swaps in a handler that answers with an empty map and returns the old one, which
        // the finally block puts back. No sign-in here, so the user is signed out.
        BackendServer.Handler recommended = AppTestSupport.route(path, req -> new HashMap<String, Object>());
        try {
            ChangeListFragment home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
            // [banner, "我的目标", empty row, "推荐目标"]
            assertEquals(4, home.getDataList().size());
            assertEquals("推荐目标", text(row(home, 3), R.id.item_change_title_name));
        } finally {
            AppTestSupport.route(path, recommended);
        }
    }

    /** Today's column in a week of cells, Sunday first. */
    private static int todayIndex() {
        synchronized (STORE) {
            // Sunday's value 7 becomes 0, matching the Sunday-first cells; Monday stays 1.
            return STORE.today().getDayOfWeek().getValue() % 7;
        }
    }

    /**
     * Blue less red of the darkest pixel amid a day's cell (column, line) of a calendar's cells: near 0
     * where the day's grey number is drawn over the pale blue round, about 42 where the round covers it.
     */
    private static int numberTint(View cells, int column, int line) {
        // The view is drawn into an offscreen bitmap the size of the view, so pixels can be read
        // without a window.
        Bitmap bitmap = Bitmap.createBitmap(cells.getWidth(), cells.getHeight(), Bitmap.Config.ARGB_8888);
        cells.draw(new Canvas(bitmap));
        float dp = cells.getResources().getDisplayMetrics().density;
        // Each of the 7 columns gets an equal share of the width inside the padding; any remainder
        // pixels are left at the right.
        int width = (cells.getWidth() - cells.getPaddingLeft() - cells.getPaddingRight()) / 7;
        int x = cells.getPaddingLeft() + column * width + width / 2;
        // Each line of cells is 46dp tall; line + 0.5 puts y at that line's vertical middle.
        int y = cells.getPaddingTop() + (int) ((line + 0.5f) * 46 * dp);
        int darkest = Color.WHITE;
        // Scans a square of about 12dp around the cell centre; both ends are inclusive.
        for (int i = x - (int) (6 * dp); i <= x + 6 * dp; i++) {
            for (int j = y - (int) (6 * dp); j <= y + 6 * dp; j++) {
                int p = bitmap.getPixel(i, j);
                // Darkness is the sum of red, green and blue; starting from white means any darker
                // pixel replaces it.
                if (Color.red(p) + Color.green(p) + Color.blue(p) < Color.red(darkest) + Color.green(darkest) + Color.blue(darkest)) {
                    darkest = p;
                }
            }
        }
        // A grey pixel has equal channels, so a number drawn on top gives near 0, while the blue
        // round gives a positive gap.
        return Color.blue(darkest) - Color.red(darkest);
    }

    /** The colour at the middle of today's cell in a goal row's week of marks (Sunday first). */
    private static int todayColour(View row) {
        View week = ((ViewGroup) row.findViewById(R.id.item_decision_calendarView)).getChildAt(1);
        Bitmap bitmap = Bitmap.createBitmap(week.getWidth(), week.getHeight(), Bitmap.Config.ARGB_8888);
        week.draw(new Canvas(bitmap));
        int cell = (week.getWidth() - week.getPaddingLeft() - week.getPaddingRight()) / 7;
        int index;
        synchronized (STORE) {
            index = STORE.today().getDayOfWeek().getValue() % 7;
        }
        // Samples one pixel: the centre of today's column, halfway down the week view.
        return bitmap.getPixel(week.getPaddingLeft() + index * cell + cell / 2, week.getHeight() / 2);
    }

    // ---- shared with the goal detail tests ----

    /** The home tab once its first load has shown the list. */
    public static ChangeListFragment home(MainActivity main) throws Exception {
        // The tab is found by its tag in MainActivity's fragment manager, not by container id.
        ChangeListFragment home = (ChangeListFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_CHANGE);
        // More than two rows means data beyond the banner and title has arrived, and the spinner
        // being off means the load has finished.
        waitFor(() -> home.getDataList().size() > 2
                && !((SwipeRefreshLayout) home.getView().findViewById(R.id.refresh_layout)).isRefreshing());
        return home;
    }

    /** Lets any request that was sent come back. */
    public static void settle() throws Exception {
        // Runs about 500 ms: each pass calls waitFor with a condition that is already true, then
        // sleeps 20 ms. It checks nothing, so the caller's next assertion decides what the wait
        // showed.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Thread.sleep(20);
        }
    }
}
