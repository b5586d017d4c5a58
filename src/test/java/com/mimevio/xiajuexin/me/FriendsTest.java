/*
 * Robolectric tests of the friend features: the friend list with its request bar, a friend's page
 * with delete, and adding friends picked from the phone book. Helpers seed the in-process server's
 * Store directly under its lock: follow adds a one-way Follow row, and request adds a message of
 * type 1001 with a status. The tests then sign in and drive the activities, building each started
 * activity from the intent the previous one started. Lists and toasts fill asynchronously, so
 * results are awaited with waitFor, and friendship is read back from store.follows as a follow in
 * each direction.
 */
package com.mimevio.xiajuexin.me;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.data.PhoneContactInfoKeeper;
import com.mimevio.xiajuexin.makedecision.ContactActivity;
import com.mimevio.xiajuexin.message.MessageActivity;
import com.mimevio.xiajuexin.message.MessageListFragment;
import com.mimevio.xiajuexin.message.MessageTestData;
import com.mimevio.xiajuexin.model.BaseModel;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.SERVER;
import static com.mimevio.xiajuexin.AppTestSupport.paidGoal;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.text;
import static com.mimevio.xiajuexin.AppTestSupport.userWithPhone;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends: the list with the friend-request bar, a friend's page with delete, adding from contacts. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    private final Store store = SERVER.store();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        MakeDecisionInfoKeeper.releaseInstance();
    }

    private void follow(Store.User follower, Store.User followee) {
        synchronized (store) {
            // A Follow row goes one way, so a friend needs a row in each direction.
            Store.Follow f = new Store.Follow();
            f.followerId = follower.id;
            f.followeeId = followee.id;
            f.time = store.now();
            store.follows.add(f);
        }
    }

    private void request(Store.User from, Store.User to, String status) {
        synchronized (store) {
            // The message type is 1001, and the list test counts a request with status "1" as open
            // and one with status "2" as not.
            store.addMessage(to.id, from.id, "1001").status = status;
        }
    }

    private static void waitForRows(RecyclerView list, int rows) throws Exception {
        // Waits until both the adapter's count and the laid-out child count match, so getChildAt
        // reads bound rows.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
    }

    private static View rightButton(View topBar) {
        // The top bar's second child is its right-hand button.
        return ((ViewGroup) topBar).getChildAt(1);
    }

    private ActivityController<FriendListActivity> openFriendList() {
        // The friend list is reached from the friends entry on the user info screen and built from
        // the intent that entry started.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.activity_user_info_friends_container).performClick();
        return Robolectric.buildActivity(FriendListActivity.class, shadowOf(info).getNextStartedActivity()).setup();
    }

    @Test
    public void listShowsFriendsAndRequestsThenAFriendIsOpenedAndDeleted() throws Exception {
        Store.User me = userWithPhone("阿明");
        Store.User hong = userWithPhone("小红");
        Store.User followed = userWithPhone("关注的人");
        Store.User fan = userWithPhone("粉丝");
        // This user and hong follow each other, while "followed" is followed only one way and the
        // fan only follows this user, so hong is the only friend.
        follow(me, hong);
        follow(hong, me);
        follow(me, followed);
        follow(fan, me);
        // The fan's request has status 1 and hong's has status 2, and the bar below counts one
        // request.
        request(fan, me, "1");
        request(hong, me, "2");
        paidGoal(hong, "跑步", 0, 10, 1000);
        // Signing in after seeding means the first list load sees all the rows.
        signIn(me);

        ActivityController<FriendListActivity> listController = openFriendList();
        FriendListActivity list = listController.get();
        FriendListFragment friends = (FriendListFragment) list.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView rows = friends.getRecyclerView();
        // Only those who follow back are friends; one request is still open.
        waitForRows(rows, 1);
        assertEquals("小红", ((TextView) rows.getChildAt(0).findViewById(R.id.item_friends_name)).getText().toString());
        waitFor(() -> list.findViewById(R.id.activity_friends_list_new).getVisibility() == View.VISIBLE);
        assertEquals("1个好友请求", ((TextView) list.findViewById(R.id.activity_friends_list_new_tv)).getText().toString());
        list.findViewById(R.id.activity_friends_list_new).performClick();
        Intent requests = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), requests.getComponent().getClassName());
        // The request screen opens filtered to type 1001.
        assertEquals("1001", requests.getStringExtra("TYPE"));

        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(hong.id, detail.getStringExtra("USER_ID"));
        // Opening a row also stores that friend in UserInfoKeeper.
        assertEquals(hong.id, UserInfoKeeper.getInstance().getFriend().getUserid());
        FriendDetailActivity page = Robolectric.buildActivity(FriendDetailActivity.class, detail).setup().get();
        FriendDetailFragment fragment = (FriendDetailFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView pageRows = fragment.getRecyclerView();
        // The friend's header and goal.
        waitForRows(pageRows, 2);
        assertEquals("小红", ((TextView) pageRows.getChildAt(0).findViewById(R.id.item_user_info_name)).getText().toString());

        rightButton(pageRows.getChildAt(0).findViewById(R.id.topBar)).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(R.id.dialog_drop_menu_list);
        // Item 0 of the header's drop menu is the delete action.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        waitFor(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast()));
        // No longer a friend: the page reloads with the closing row of a stranger's page.
        waitForRows(pageRows, 3);
        // The third row is a plain BaseModel, not a subclass, which is the row the page adds at
        // the end.
        assertEquals(BaseModel.class, fragment.getDataList().get(2).getClass());
        // The header row offers no delete for one who is no longer a friend.
        assertEquals(View.GONE, rightButton(pageRows.getChildAt(0).findViewById(R.id.topBar)).getVisibility());
        synchronized (store) {
            // Delete removed this user's follow of hong on the server.
            assertFalse(store.follows.stream().anyMatch(f -> f.followerId.equals(me.id) && f.followeeId.equals(hong.id)));
        }

        // Pausing and resuming the list reloads it, and with the follow gone the list is empty.
        listController.pause().resume();
        waitForRows(rows, 0);
    }

    /**
     * Contacts picked on the add screen are followed, and one without an account is refused; the
     * one asked agrees from the request list, and each is the other's friend.
     */
    @Test
    public void addFriendFollowsPickedContactsAndAgreeingMakesFriends() throws Exception {
        Store.User me = userWithPhone("阿明");
        Store.User li = userWithPhone("老李");
        // The new friend's number, and a number of nobody's.
        AppTestSupport.phoneBook("老李", li.cellphone, "老王", "13600000000");
        signIn(me);
        FriendListActivity list = openFriendList().get();
        rightButton(list.findViewById(R.id.topBar)).performClick();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The contact book loads asynchronously and must finish loading before contacts can be
        // picked.
        waitFor(() -> PhoneContactInfoKeeper.getInstance().isLoaded());

        add.findViewById(R.id.activity_choose_friend_add_container).performClick();
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ListView book = (ListView) contacts.findViewById(R.id.activity_contact_list);
        for (int i = 0; i < 2; i++) {
            // Clicking the first two contacts picks both.
            book.performItemClick(book.getAdapter().getView(i, null, book), i, i);
        }
        // Confirming on the contact screen returns the picks, shown as two chips on the add
        // screen.
        rightButton(contacts.findViewById(R.id.topBar)).performClick();
        ViewGroup chips = (ViewGroup) add.findViewById(R.id.activity_choose_friend_acr);
        waitFor(() -> chips.getChildCount() == 2);
        // Confirm finishes the add screen at once and the follow requests complete afterwards: the
        // unknown number brings the toast, and li is followed.
        rightButton(add.findViewById(R.id.topBar)).performClick();
        assertTrue(add.isFinishing());
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> {
            synchronized (store) {
                return store.follows.stream().anyMatch(f -> f.followerId.equals(me.id) && f.followeeId.equals(li.id));
            }
        });

        // Signing in as li shows the receiving side of the request.
        signIn(li);
        ActivityController<FriendListActivity> liList = openFriendList();
        waitFor(() -> "1个好友请求".equals(((TextView) liList.get().findViewById(R.id.activity_friends_list_new_tv)).getText().toString()));
        liList.get().findViewById(R.id.activity_friends_list_new).performClick();
        MessageActivity requests = Robolectric.buildActivity(MessageActivity.class, shadowOf(liList.get()).getNextStartedActivity()).setup().get();
        RecyclerView requestRows = ((MessageListFragment) requests.getSupportFragmentManager().findFragmentById(R.id.container)).getRecyclerView();
        MessageTestData.waitForRows(requestRows, 1);
        assertEquals("阿明", text(requestRows.getChildAt(0), R.id.item_message_name));
        // Agreeing on the request row changes its status text to the established label.
        requestRows.getChildAt(0).findViewById(R.id.item_message_agree).performClick();
        waitFor(() -> "已建立".equals(text(requestRows.getChildAt(0), R.id.item_message_action_status)));

        RecyclerView friends = ((FriendListFragment) liList.get().getSupportFragmentManager().findFragmentById(R.id.container)).getRecyclerView();
        // Pausing and resuming reloads li's friends, which now include the user who asked.
        liList.pause().resume();
        waitForRows(friends, 1);
        assertEquals("阿明", ((TextView) friends.getChildAt(0).findViewById(R.id.item_friends_name)).getText().toString());
    }
}
