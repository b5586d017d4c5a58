package com.mimevio.xiajuexin.circle;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.circle.utils.DatasUtil;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailActivity;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailFragment;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.util.IntentBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.paidGoal;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** What the diary tests start from, made in the server's store, and reading the screens' rows. */
final class DiaryTestData {
    private DiaryTestData() {
    }

    /** Drops the app's singletons, and the rows' cached current user with them. */
    static void reset() {
        AppTestSupport.resetApp();
        AppTestSupport.grantDevice();
        DatasUtil.curUser = null;
    }

    /** A paid public goal of 30 days that started days ago, with today checked in. */
    static Store.Decision goal(Store.User owner, String name, int daysAgo) {
        synchronized (STORE) {
            Store.Decision d = paidGoal(owner, name, daysAgo, 30, 3000);
            STORE.dayOn(d, STORE.today()).status = "2";
            return d;
        }
    }

    /** A diary whose photos are PNGs kept in the image bucket. */
    static Store.Diary diary(Store.Decision d, String content, int photos) {
        synchronized (STORE) {
            Store.Diary diary = AppTestSupport.diary(d, content);
            for (int i = 0; i < photos; i++) {
                String key = "app-bucket0/images/" + diary.id + "-" + i + ".png";
                STORE.files.put(key, new Store.StoredFile("image/png", Store.png(40, 30, 0x2095F3 + i * 0x4000)));
                diary.photos.add(AppTestSupport.BASE_URL + key);
            }
            return diary;
        }
    }

    static Store.Like like(Store.Diary diary, Store.User from) {
        synchronized (STORE) {
            Store.Like like = new Store.Like();
            like.id = STORE.nextId();
            like.diaryId = diary.id;
            like.userId = from.id;
            like.time = STORE.now();
            diary.likes.add(like);
            return like;
        }
    }

    /** The messages the server made for a user, as "type from diary [comment content]". */
    static List<String> messages(Store.User to) {
        List<String> found = new ArrayList<>();
        synchronized (STORE) {
            for (Store.Message m : STORE.messages) {
                if (m.toUserId.equals(to.id)) {
                    found.add(m.type + " " + STORE.user(m.fromUserId).username + " " + m.diaryId
                            + (m.content == null ? "" : " " + m.content));
                }
            }
        }
        return found;
    }

    /** The moments tab of a started app, once its first page is shown. */
    static CircleListFragment openFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_moments_container).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_MOMENT) != null);
        CircleListFragment feed = (CircleListFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_MOMENT);
        waitFor(() -> !feed.getDataList().isEmpty());
        return feed;
    }

    /** A goal's detail screen, as the rows' taps open it, once it shows the given number of rows. */
    static DecisionDetailFragment openDetail(Store.Decision goal, int rows) throws Exception {
        DecisionDetailActivity activity = Robolectric.buildActivity(DecisionDetailActivity.class,
                IntentBuilder.toDecisionDetail(RuntimeEnvironment.getApplication(), goal.id)).setup().get();
        DecisionDetailFragment detail = (DecisionDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> detail.getDataList().size() == rows);
        return detail;
    }

    /** Clicks, then lets the looper run: bound click listeners take one click per loop. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a pull on the list does: the spinner, a reload, the spinner gone once it is shown. */
    static void pull(RecyclerListFragment list) throws Exception {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getView().findViewById(R.id.refresh_layout);
        refresh.setRefreshing(true);
        list.onRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }

    /** The text view of a comment under a diary row. */
    static TextView commentView(View row, int position) {
        ListView comments = (ListView) row.findViewById(R.id.item_circle_diary_comment_list);
        return (TextView) comments.getAdapter().getView(position, null, comments).findViewById(R.id.item_circle_comment_text);
    }
}
