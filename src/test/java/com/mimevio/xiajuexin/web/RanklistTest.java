/*
 * Checks the ranking tab end to end. It seeds three paid goals, opens the tab in MainActivity,
 * fetches the URL the WebView loaded straight from the backend, and checks order and privacy in
 * the HTML. It then reads the javascript: links in that HTML to learn each interface method's
 * argument, calls those methods by reflection on the object registered as Android_goToAddGoal, and
 * checks which screen each one starts. Last, it asks the WebView's client which URLs stay in the
 * view.
 */
package com.mimevio.xiajuexin.web;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailActivity;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.makedecision.MakeDecisionActivity;
import com.mimevio.xiajuexin.makedecision.MakeDecisionGuideActivity;
import com.mimevio.xiajuexin.me.FriendDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.awaitStarted;
import static com.mimevio.xiajuexin.AppTestSupport.paidGoal;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.user;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ranking tab: the server's page in a WebView, and the JavaScript interface its links call. */
@RunWith(RobolectricTestRunner.class)
public class RanklistTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        AppTestSupport.grantDevice();
    }

    @Test
    public void rankingPageRanksPublicGoalsAndUsersAndEachLinkOpensWhatItNames() throws Exception {
        Store.User me = signIn(user("小林"));
        Store.User other = user("老马");
        // At 10 yuan a day, 400 and 500 checked days give 4000.00 and 5000.00 collected back; the
        // 900-day goal has privacy "1" and must stay off the page.
        checkedGoal(me, "每天早起", 400, "0");
        Store.Decision top = checkedGoal(other, "每天跑步", 500, "0");
        checkedGoal(other, "不公开的目标", 900, "1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_ranklist_container).performClick();
        Fragment[] tab = new Fragment[1];
        // Waits until the fragment exists and has its view, since the WebView lives inside it.
        waitFor(() -> (tab[0] = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_RANKLIST)) != null
                && tab[0].getView() != null);
        WebView web = (WebView) tab[0].getView().findViewById(R.id.webview_knowledge_h5);
        // The WebView renders nothing here, so the test reads the URL it was told to load and
        // fetches that page itself with get().
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(AppTestSupport.BASE_URL + "ranklist", url);

        // Goals by days checked in, users by money collected back; private goals count nowhere.
        String page = get(url);
        // Splits at the money heading: what comes before is the days board, the rest the money
        // board; smaller indexOf means higher rank.
        String days = page.substring(0, page.indexOf("领回金额榜"));
        String money = page.substring(page.indexOf("领回金额榜"));
        assertTrue(days.indexOf("已坚持500天") < days.indexOf("已坚持400天"));
        assertTrue(money.indexOf("老马</a> 领回5000.00元") < money.indexOf("小林</a> 领回4000.00元"));
        assertFalse(page.contains("不公开的目标"));

        // Each method the page calls, once, with the first argument the page gives it.
        Map<String, String> calls = new LinkedHashMap<>();
        // Matches, for example, javascript:Android_goToAddGoal.goToAddGoal('每天跑步'): group 1 is the
        // method, group 2 the quoted argument, or null when the call has none.
        Matcher link = Pattern.compile("javascript:Android_goToAddGoal\\.(\\w+)\\((?:'([^']*)')?\\)").matcher(page);
        while (link.find()) {
            // The first occurrence wins, so later links to the same method do not overwrite it.
            if (!calls.containsKey(link.group(1))) {
                calls.put(link.group(1), link.group(2));
            }
        }
        assertEquals(top.id, calls.get("goToDecisionDetail"));
        assertEquals(other.id, calls.get("goToDecisionList"));
        assertEquals("每天跑步", calls.get("goToAddGoal"));
        // The object the fragment registered under that name, whose methods the page's links call.
        Object js = shadowOf(web).getJavascriptInterface("Android_goToAddGoal");

        // Each call must start an activity, which awaitStarted reads back so its extras can be
        // checked.
        call(js, "goToDecisionDetail", top.id);
        assertEquals(top.id, awaitStarted(DecisionDetailActivity.class).getStringExtra("decision_id"));
        call(js, "goToDecisionList", other.id);
        Intent list = awaitStarted(FriendDetailActivity.class);
        assertEquals(other.id, list.getStringExtra("USER_ID"));
        // The user's goals screen heads its list with that user (fetched and saved on the way).
        RecyclerView rows = (RecyclerView) Robolectric.buildActivity(FriendDetailActivity.class, list).setup().get()
                .findViewById(R.id.list);
        // The first row shows the user's name, which needs the profile to have been fetched.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("老马", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_user_info_name)).getText().toString());
        call(js, "goToAddGoal", "每天跑步");
        assertEquals("每天跑步", awaitStarted(MakeDecisionActivity.class).getStringExtra("decision_name"));
        // The two no-argument methods both lead to the goal-making guide.
        call(js, "AddGoalWithoutname", null);
        awaitStarted(MakeDecisionGuideActivity.class);
        call(js, "shareToWX", null);
        awaitStarted(MakeDecisionGuideActivity.class);

        // The page's own links stay in the view; a link to another site opens in the browser, away from the interface.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page's own URL returns false and stays in the WebView; another host returns true and
        // starts an activity with that URL as its data.
        assertFalse(client.shouldOverrideUrlLoading(web, url));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page"));
        assertEquals("http://other.example/page", AppTestSupport.nextStarted().getDataString());
    }

    /** A paid goal checked in on each of its first days, the last of them today, 10 yuan a day. */
    private static Store.Decision checkedGoal(Store.User owner, String name, int checked, String privacy) {
        synchronized (STORE) {
            // Begun checked-1 days ago, so the last checked day is today; for example, 400 checked
            // days began 399 days ago.
            Store.Decision d = paidGoal(owner, name, checked - 1, 1000, 1000000);
            d.privacy = privacy;
            for (int i = 0; i < checked; i++) {
                // Days 0 to checked-1 get status "2", the value this test uses for checked in.
                d.dayList.get(i).status = "2";
            }
            return d;
        }
    }

    private static void call(Object js, String method, String arg) throws Exception {
        // A null arg selects the zero-parameter overload, otherwise the one taking a String.
        if (arg == null) {
            js.getClass().getMethod(method).invoke(js);
        } else {
            js.getClass().getMethod(method, String.class).invoke(js, arg);
        }
    }

    private static String get(String url) throws Exception {
        // Reads the whole response with BackendServer.readAll and decodes it as UTF-8 so the
        // Chinese text compares; the stream closes on exit.
        try (InputStream in = new URL(url).openStream()) {
            return new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
        }
    }
}
