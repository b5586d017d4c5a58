/*
 * Tests the message screens end to end under Robolectric. Users, goals, diaries, supervise
 * requests and reactions are seeded straight into STORE, one user signs in, and screens are built
 * from the intents the app records. The first test follows two supervise requests and a comment
 * from the Me tab's counts, through the unread poll and the badge, to agreeing and denying in the
 * list, and then checks the store and the owner's messages. The second checks that each message
 * type is bound to its own kind of view holder.
 */
package com.mimevio.xiajuexin.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.util.IntentBuilder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.diary;
import static com.mimevio.xiajuexin.AppTestSupport.paidGoal;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        AppTestSupport.grantDevice();
    }

    /**
     * One user comments on another's diary and asks them to supervise two goals; the other sees
     * the badge and the Me tab's counts, opens the notices, agrees once and denies once, and the
     * badge drops to what is still unread.
     */
    @Test
    public void noticesAgreeDenyAndTheBadgeFollowsReading() throws Exception {
        Store.User ming = MessageTestData.user("阿明", "13800000001");
        Store.User hong = MessageTestData.user("小红", "13800000002");
        Store.Decision run = paidGoal(ming, "跑步", 0, 30, 3000);
        Store.Decision read = paidGoal(ming, "读书", 0, 30, 3000);
        // The first user comments on a diary of the second user's goal, which gives the second
        // user one unread comment. The two supervise requests below give two unread notices.
        MessageTestData.react(diary(paidGoal(hong, "早起", 0, 30, 3000), "六点起床"), ming, "5001", "加油");
        Store.Supervisor runSv = MessageTestData.askToSupervise(run, hong);
        Store.Supervisor readSv = MessageTestData.askToSupervise(read, hong);
        // The second user is the one whose counts, badge and message list the screens show.
        signIn(hong);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_me_container).performClick();
        // 2 notices and 1 comment. text() returns null while a count is hidden, so the wait also
        // requires both counts to be visible.
        AppTestSupport.waitFor(() -> "2".equals(text(main, R.id.fragment_me_message_num))
                && "1".equals(text(main, R.id.fragment_me_comment_num)));
        // The Me tab starts the unread poll, which sets the badge.
        Robolectric.buildService(MessageService.class, MessageTestData.nextStartedService(MessageService.class))
                .create().startCommand(0, 1);
        // The badge totals everything unread: 2 notices plus 1 comment gives 3. The service was
        // run by hand above because Robolectric only records service starts.
        AppTestSupport.waitFor(() -> "3".equals(text(main, R.id.activity_main_unread_dot)));

        main.findViewById(R.id.fragment_me_message_container).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        RecyclerView list = list(activity);
        // Waits until both rows are counted and the last one is bound, so request() can find each
        // goal's row.
        MessageTestData.waitForRows(list, 2);
        request(list, "跑步").agree.performClick();
        // request() looks rows up by goal name, so this passes whichever order the two rows are
        // in. The status text confirms each answer.
        AppTestSupport.waitFor(() -> "已建立".equals(request(list, "跑步").actionStatus.getText().toString()));
        request(list, "读书").disagree.performClick();
        AppTestSupport.waitFor(() -> "已拒绝".equals(request(list, "读书").actionStatus.getText().toString()));
        // Once answered, a row hides its agree/deny container but keeps the request wording.
        assertEquals(View.GONE, request(list, "跑步").container.getVisibility());
        assertEquals("请求我监督他的决心", request(list, "跑步").action.getText().toString());

        // Both notices were read on showing; the comment is still unread.
        AppTestSupport.waitFor(() -> "1".equals(text(main, R.id.activity_main_unread_dot))
                && main.findViewById(R.id.fragment_me_message_num).getVisibility() == View.GONE);
        synchronized (STORE) {
            // The agreed supervisor ends in status "2" and the denied one in status "3".
            assertEquals("2", runSv.status);
            assertEquals("3", readSv.status);
            // The goal's owner is told of each answer.
            StringBuilder told = new StringBuilder();
            // Walks the messages sent to the goal owner in store order. Any message not tied to
            // the run goal is labelled with the other goal's name, so the expected string also
            // shows there were exactly two replies: 2003 for the agree, then 2002 for the deny.
            for (Store.Message m : STORE.messages) {
                if (m.toUserId.equals(ming.id)) {
                    told.append(m.type).append(m.decisionId.equals(run.id) ? "跑步 " : "读书 ");
                }
            }
            assertEquals("2003跑步 2002读书 ", told.toString());
        }
    }

    /** Each message type gets its row: requests and notices, diary comments and likes, thumbs. */
    @Test
    public void theRowFollowsTheMessageType() throws Exception {
        // Empty phone numbers are given because nothing in this test reads them.
        Store.User ming = MessageTestData.user("阿明", "");
        Store.User hong = MessageTestData.user("小红", "");
        Store.Decision early = paidGoal(hong, "早起", 0, 30, 3000);
        Store.Diary diary = diary(early, "六点起床");
        MessageTestData.askToSupervise(paidGoal(ming, "跑步", 0, 30, 3000), hong);
        MessageTestData.react(diary, ming, "5001", "加油");
        // A like passes null text, so react stores no comment and leaves the content unset.
        MessageTestData.react(diary, ming, "5002", null);
        synchronized (STORE) {
            // A 6001 message tied to the recipient's own goal. It is expected to show as a thumb
            // row titled with that goal's name.
            STORE.addMessage(hong.id, ming.id, "6001").decisionId = early.id;
        }
        signIn(hong);

        // Built straight from IntentBuilder's intent, without going through the main screen.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                IntentBuilder.toMessage(RuntimeEnvironment.getApplication(), "消息", null)).setup().get();
        RecyclerView list = list(activity);
        MessageTestData.waitForRows(list, 4);

        // Newest first.
        MessageListFragment.MessageThumbViewHolder thumb = (MessageListFragment.MessageThumbViewHolder) list.findViewHolderForAdapterPosition(0);
        // The four rows are the seeded messages in reverse: the thumb, the like, the comment, then
        // the request.
        assertEquals("早起", thumb.action.getText().toString());
        MessageListFragment.MessageCommentViewHolder like = (MessageListFragment.MessageCommentViewHolder) list.findViewHolderForAdapterPosition(1);
        // A like shows the zan view and hides the comment text.
        assertEquals(View.VISIBLE, like.zan.getVisibility());
        assertEquals(View.GONE, like.comment.getVisibility());
        MessageListFragment.MessageCommentViewHolder comment = (MessageListFragment.MessageCommentViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("加油", comment.comment.getText().toString());
        assertEquals("六点起床", comment.diaryContent.getText().toString());
        MessageListFragment.MessageViewHolder request = (MessageListFragment.MessageViewHolder) list.findViewHolderForAdapterPosition(3);
        // The request row keeps its agree/deny container visible and shows who asked and for which
        // goal.
        assertEquals(View.VISIBLE, request.container.getVisibility());
        assertEquals("阿明", request.name.getText().toString());
        assertEquals("跑步", request.decisionName.getText().toString());
    }

    private static String text(MainActivity main, int id) {
        TextView view = (TextView) main.findViewById(id);
        // Null when the view is missing or not VISIBLE, so a hidden count can never equal an
        // expected number.
        return view != null && view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static RecyclerView list(MessageActivity activity) {
        return ((MessageListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getRecyclerView();
    }

    /** The request row about the goal of that name. */
    private static MessageListFragment.MessageViewHolder request(RecyclerView list, String goal) {
        // Only positions with a bound holder are compared. The cast expects every bound row in the
        // list to be a request holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            MessageListFragment.MessageViewHolder holder = (MessageListFragment.MessageViewHolder) list.findViewHolderForAdapterPosition(i);
            if (holder != null && goal.equals(holder.decisionName.getText().toString())) {
                return holder;
            }
        }
        // Fails the test when no bound row carries that goal name.
        throw new AssertionError("no row for " + goal);
    }
}
