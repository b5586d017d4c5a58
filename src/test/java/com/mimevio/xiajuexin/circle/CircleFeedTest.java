/*
 * Robolectric tests of the moments tab, opened from a started MainActivity through DiaryTestData.
 * Each test resets the app, writes users, goals, diaries, likes and comments into STORE, opens the
 * feed once its first page shows, and then reads its CircleItem data and rows or taps views and
 * checks the next started activity. The first test covers which diaries are left out, a row's
 * texts and where each tap leads while signed out. The second covers paging by 20 and a pull
 * bringing back only the newest page.
 */
package com.mimevio.xiajuexin.circle;

import android.content.Intent;
import android.view.View;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.circle.bean.CircleItem;
import com.mimevio.xiajuexin.circle.widgets.MultiImageView;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailActivity;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.me.FriendDetailActivity;
import com.mimevio.xiajuexin.me.LoginActivity;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.comment;
import static com.mimevio.xiajuexin.AppTestSupport.row;
import static com.mimevio.xiajuexin.AppTestSupport.text;
import static com.mimevio.xiajuexin.AppTestSupport.user;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static com.mimevio.xiajuexin.circle.DiaryTestData.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The moments tab: public diaries newest first, paging, and where a tap on a row leads. */
@RunWith(RobolectricTestRunner.class)
public class CircleFeedTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    @Before
    public void setUp() {
        // Also clears the rows' cached current user, so each test starts signed out unless it
        // signs in.
        reset();
    }

    @Test
    public void signedOutFeedShowsPublicDiariesAndOpensTheGoalTheUserAndThePhotos() throws Exception {
        Store.User owner = user("阿强");
        Store.User fan = user("小红");
        // Ten days into a 30-day goal of 3000, which the row shows as 剩余20天 and 30.00元.
        Store.Decision run = goal(owner, "跑步", 10);
        Store.Diary shown = diary(run, "今天跑了五公里", 2);
        like(shown, fan);
        comment(shown, fan, "厉害");
        Store.Decision sleep = goal(owner, "早睡", 1);
        diary(sleep, "不公开", 0);
        // Written after the shown diary; with the private goal's diary it would come first in a
        // newest-first feed unless both are left out.
        diary(run, "删掉了", 0).deleted = true;
        synchronized (STORE) {
            sleep.privacy = "1";
        }
        CircleListFragment feed = openFeed();
        assertEquals("a private goal's and a deleted diary are left out", shown.id, item(feed, 0).getId());
        MainActivity main = (MainActivity) feed.getActivity();

        View row = row(feed, 0);
        assertEquals("阿强", text(row, R.id.item_circle_user_name));
        assertEquals("跑步", text(row, R.id.item_circle_decision_name));
        assertEquals("剩余20天", text(row, R.id.item_circle_decision_left_days));
        assertEquals("30.00元", text(row, R.id.item_circle_decision_money));
        assertEquals("今天跑了五公里", text(row, R.id.item_circle_diary_content));
        assertEquals("1", text(row, R.id.item_circle_diary_zan_num));
        assertEquals("1", text(row, R.id.item_circle_diary_comment_num));
        // A plain comment reads as "name: content".
        assertEquals("小红: 厉害", commentView(row, 0).getText().toString());

        tap(row.findViewById(R.id.item_circle_diary_content));
        Intent goalDetail = shadowOf(main).getNextStartedActivity();
        assertEquals(DecisionDetailActivity.class.getName(), goalDetail.getComponent().getClassName());
        assertEquals(run.id, goalDetail.getStringExtra("decision_id"));

        tap(row.findViewById(R.id.item_circle_user_avatar));
        Intent friend = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(owner.id, friend.getStringExtra("USER_ID"));
        // Opening a friend also stores that user in UserInfoKeeper, which the friend screen reads.
        assertEquals(owner.id, UserInfoKeeper.getInstance().getFriend().getUserid());

        MultiImageView photos = (MultiImageView) row.findViewById(R.id.item_circle_diary_images);
        // The two photos are laid out asynchronously; tapping before they exist would find no
        // child.
        waitFor(() -> photos.getChildCount() == 2);
        tap(photos.getChildAt(1));
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(shown.photos, pager.getStringArrayListExtra(ImagePagerActivity.INTENT_IMG_URLS));
        ImagePagerActivity big = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        // The second photo was tapped, so the pager opens on page 2 of 2.
        assertEquals("2/2", text(big.getWindow().getDecorView(), R.id.activity_image_pager_indicator));

        // Signed out, a like leads to the login screen.
        tap(row.findViewById(R.id.item_circle_diary_zan_num));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEndOfTheListLoadsOlderDiariesAndAPullTheNewest() throws Exception {
        Store.Decision read = goal(user("阿伟"), "读书", 2);
        List<Store.Diary> mine = new ArrayList<>();
        // 22 diaries, two more than the first page holds, so exactly two are left for the next
        // page.
        for (int i = 0; i < 22; i++) {
            mine.add(diary(read, "第" + i + "篇", 0));
        }
        CircleListFragment feed = openFeed();
        waitFor(() -> feed.getDataList().size() == 20);
        // Newest first: the last written, index 21, heads the page.
        assertEquals(mine.get(21).id, item(feed, 0).getId());

        row(feed, 0);
        // Scrolls far past the end so the list reaches its last row and asks for the next page.
        feed.getRecyclerView().scrollBy(0, 100000);
        waitFor(() -> feed.getDataList().size() > 20);
        // The second page appends the two oldest, newest first.
        assertEquals(mine.get(1).id, item(feed, 20).getId());
        assertEquals(mine.get(0).id, item(feed, 21).getId());
        // Counting distinct ids against the size shows the second page repeats no diary of the
        // first.
        assertEquals(feed.getDataList().size(), feed.getDataList().stream().map(o -> ((CircleItem) o).getId()).distinct().count());

        Store.Diary newest = diary(read, "新写的", 0);
        pull(feed);
        assertEquals(newest.id, item(feed, 0).getId());
        // A pull replaces the list with the first page only, so 20 rows and the new diary at the
        // top.
        assertEquals(20, feed.getDataList().size());
    }

    private static CircleItem item(CircleListFragment feed, int position) {
        return (CircleItem) feed.getDataList().get(position);
    }
}
