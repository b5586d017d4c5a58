/*
 * Robolectric tests of liking, commenting and replying to diaries, from the moments feed and from
 * a goal's detail screen. Each test seeds STORE through DiaryTestData, acts through taps and the
 * shared comment bar, then checks the row texts, toasts, and what STORE kept: the diary's likes
 * and comments and the messages made for the goal's owner. The second test shows the feed keeping
 * a stale like state after a like made in the detail screen, and the server refusing the repeat.
 */
package com.mimevio.xiajuexin.circle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailFragment;
import com.mimevio.xiajuexin.util.UserLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.comment;
import static com.mimevio.xiajuexin.AppTestSupport.row;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.text;
import static com.mimevio.xiajuexin.AppTestSupport.user;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static com.mimevio.xiajuexin.circle.DiaryTestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Likes, comments and replies on a diary, in the moments feed and in a goal's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class DiaryActionsTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void aNewUserLikesCommentsAndRepliesInTheFeed() throws Exception {
        Store.User owner = user("阿强");
        Store.Diary diary = diary(goal(owner, "跑步", 5), "第六天", 0);
        // The owner's comment comes first, so it is comment 0 and the one later replied to.
        Store.Comment thanks = comment(diary, owner, "谢谢大家");
        CircleListFragment feed = openFeed();
        // Signs in with the feed open, as the login screen does, and the feed reloads.
        Store.User me = signIn(user("小明"));
        // signIn alone does not refresh the open feed; the login event does.
        EventBus.getDefault().post(new UserLoginEvent(true));
        waitFor(() -> !((SwipeRefreshLayout) feed.getView().findViewById(R.id.refresh_layout)).isRefreshing());

        tap(row(feed, 0).findViewById(R.id.item_circle_diary_zan_num));
        // A like makes one message for the goal's owner; waiting on it shows the server got the
        // like.
        waitFor(() -> messages(owner).size() == 1);
        assertEquals("1", text(row(feed, 0), R.id.item_circle_diary_zan_num));
        // A second tap is refused on the device with a toast, so no second message appears.
        tap(row(feed, 0).findViewById(R.id.item_circle_diary_zan_num));
        assertEquals("您已赞过该日记", ShadowToast.getTextOfLatestToast());

        // An empty comment is refused by the server; a comment and a reply are kept.
        send(feed, row(feed, 0).findViewById(R.id.item_circle_diary_comment_num), "");
        waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        send(feed, row(feed, 0).findViewById(R.id.item_circle_diary_comment_num), "加油！");
        waitFor(() -> messages(owner).size() == 2);
        // Tapping someone else's comment opens the bar as a reply, with that author in its hint.
        assertEquals("回复 阿强", send(feed, commentView(row(feed, 0), 0), "不客气"));
        waitFor(() -> messages(owner).size() == 3);
        // A tap on one's own comment opens nothing.
        commentView(row(feed, 0), 2).performClick();
        assertEquals(View.INVISIBLE, feed.getView().findViewById(R.id.item_circle_diary_comment_edit_container).getVisibility());

        String d = diary.id;
        // Entries follow the order the actions were sent; only the like's has no content part.
        assertEquals(Arrays.asList("5002 小明 " + d, "5001 小明 " + d + " 加油！", "5003 小明 " + d + " 不客气"), messages(owner));
        synchronized (STORE) {
            assertEquals(me.id, diary.likes.get(0).userId);
            assertEquals(3, diary.comments.size());
            // The reply is the third comment and points at both the owner's comment and the owner.
            assertEquals(thanks.id, diary.comments.get(2).replyToCommentId);
            assertEquals(owner.id, diary.comments.get(2).replyToUserId);
        }
        pull(feed);
        waitFor(() -> ((ListView) row(feed, 0).findViewById(R.id.item_circle_diary_comment_list)).getAdapter().getCount() == 3);
        assertEquals("阿强: 谢谢大家", commentView(row(feed, 0), 0).getText().toString());
        assertEquals("小明: 加油！", commentView(row(feed, 0), 1).getText().toString());
        // A reply reads as "author 回复 target: content".
        assertEquals("小明 回复 阿强: 不客气", commentView(row(feed, 0), 2).getText().toString());
    }

    @Test
    public void aDiaryLikedBeforeIsNotSentAndALikeFromElsewhereIsRefusedAndTakenBack() throws Exception {
        Store.User me = signIn(user("小红"));
        Store.Decision d = goal(user("阿杰"), "读书", 4);
        Store.Diary liked = diary(d, "第一篇", 0);
        // Liked in the store before the feed loads, so the row arrives already selected.
        like(liked, me);
        Store.Diary second = diary(d, "第二篇", 0);
        CircleListFragment feed = openFeed();

        assertTrue(row(feed, 1).findViewById(R.id.item_circle_diary_zan_num).isSelected());
        tap(row(feed, 1).findViewById(R.id.item_circle_diary_zan_num));
        // Refused on the device, as in the feed test, without waiting on the server.
        assertEquals("您已赞过该日记", ShadowToast.getTextOfLatestToast());

        // Liked and commented in the goal's detail after the feed was loaded.
        DecisionDetailFragment detail = openDetail(d, 4);
        tap(row(detail, 1).findViewById(R.id.item_decisiondetail_diary_zan_num));
        send(detail, row(detail, 1).findViewById(R.id.item_decisiondetail_diary_comment_num), "写得好");
        // Both counts are read together under the lock that the server also takes.
        waitFor(() -> {
            synchronized (STORE) {
                return second.likes.size() == 1 && second.comments.size() == 1;
            }
        });
        assertEquals("1", text(row(detail, 1), R.id.item_decisiondetail_diary_comment_num));

        // The feed still shows it not liked: the server refuses the like and the row goes back.
        tap(row(feed, 0).findViewById(R.id.item_circle_diary_zan_num));
        waitFor(() -> "您已经赞过这篇日记了".equals(ShadowToast.getTextOfLatestToast()));
        // Refused by the server, the row's like text goes back to 点赞.
        assertEquals("点赞", text(row(feed, 0), R.id.item_circle_diary_zan_num));
        synchronized (STORE) {
            assertEquals(1, second.likes.size());
        }
    }

    /** Taps what opens the comment bar, types and sends; returns the bar's hint. */
    private static String send(RecyclerListFragment list, View opener, String content) {
        // The tap opens the comment bar, which must be visible before typing.
        tap(opener);
        View bar = list.getView().findViewById(R.id.item_circle_diary_comment_edit_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        EditText edit = (EditText) bar.findViewById(R.id.item_circle_diary_comment_edit);
        // Read before typing, since the hint is what tells a comment from a reply.
        String hint = edit.getHint().toString();
        edit.setText(content);
        bar.findViewById(R.id.item_circle_diary_comment_send).performClick();
        return hint;
    }
}
