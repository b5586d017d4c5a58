/*
 * Tests the supervisor list of a goal. open converts the store's view of a decision into the app's
 * DecisionBasicModel and launches SupervisorActivity with it, and holder reads the rows of its
 * SupervisorListFragment. Supervisors are added either from the phone book, via
 * AddSupervisorActivity and ContactActivity, or from the list of followed users. The top bar's
 * right button confirms each choice, and on the supervisor screen the same button turns on edit
 * mode for deleting. After each change the tests check the rows and the request messages or
 * supervisor records in STORE, read under its lock.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.data.PhoneContactInfoKeeper;
import com.mimevio.xiajuexin.makedecision.ContactActivity;
import com.mimevio.xiajuexin.message.MessageTestData;
import com.mimevio.xiajuexin.model.DecisionBasicModel;
import com.mimevio.xiajuexin.util.DipToPx;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import backend.Views;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.paidGoal;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.userWithPhone;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupervisorsTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        // MakeDecisionInfoKeeper is reached through a shared instance, so it is released here
        // alongside the app reset.
        MakeDecisionInfoKeeper.releaseInstance();
    }

    /**
     * The owner adds two supervisors from the phone book; the one with an account gets a request,
     * both show as pending; in edit mode a tap removes one.
     */
    @Test
    public void addFromContactsThenDelete() throws Exception {
        Store.User ming = userWithPhone("阿明");
        Store.User hong = userWithPhone("小红");
        // The phone book: one number of a user of the app (written with spaces), one of nobody's.
        AppTestSupport.phoneBook("小红", hong.cellphone.substring(0, 3) + " " + hong.cellphone.substring(3), "老王", "13900000003");
        Store.Decision run = paidGoal(ming, "跑步", 0, 30, 3000);
        signIn(ming);
        SupervisorActivity activity = open(run);
        SupervisorListFragment fragment = (SupervisorListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        AppTestSupport.waitFor(() -> true);
        activity.findViewById(R.id.add_supervisor).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AddSupervisorActivity add = Robolectric.buildActivity(AddSupervisorActivity.class, intent).setup().get();
        // The contact screen is opened only after the keeper reports the phone book as loaded.
        AppTestSupport.waitFor(() -> PhoneContactInfoKeeper.getInstance().isLoaded());

        add.findViewById(R.id.activity_choose_friend_add_container).performClick();
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.activity_contact_list);
        for (int i = 0; i < 2; i++) {
            // The first two contact rows are picked in list order; performItemClick takes a row
            // view, built here straight from the adapter.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        rightButton(contacts).performClick();
        ViewGroup chips = (ViewGroup) add.findViewById(R.id.activity_choose_friend_acr);
        AppTestSupport.waitFor(() -> chips.getChildCount() == 2);
        // The chip for the contact who has an account shows the number without the space.
        assertEquals(hong.cellphone, ((TextView) chips.getChildAt(0)).getText().toString());

        rightButton(add).performClick();
        RecyclerView rows = fragment.getRecyclerView();
        // Two supervisors and the owner's closing row.
        MessageTestData.waitForRows(rows, 3);
        assertEquals("小红", holder(rows, 0).name.getText().toString());
        assertEquals("待确认", holder(rows, 0).status.getText().toString());
        // The contact without an account is listed by number, not by name.
        assertEquals("13900000003", holder(rows, 1).name.getText().toString());
        synchronized (STORE) {
            // The last message must be a request of type "2001" to the one chosen contact with an
            // account, tied to this goal.
            Store.Message request = STORE.messages.get(STORE.messages.size() - 1);
            assertEquals(hong.id, request.toUserId);
            assertEquals("2001", request.type);
            assertEquals(run.id, request.decisionId);
        }

        // The same right button on the supervisor screen switches the rows into edit mode, where
        // each shows a delete control.
        rightButton(activity).performClick();
        MessageTestData.waitForRows(rows, 3);
        assertEquals(View.VISIBLE, holder(rows, 1).delete.getVisibility());
        // In edit mode, tapping the row itself removes that supervisor, and the rows drop from
        // three to two.
        holder(rows, 1).itemView.performClick();
        MessageTestData.waitForRows(rows, 2);
        synchronized (STORE) {
            // The store keeps its supervisor records, and the last one is expected to carry status
            // "4" after the removal.
            assertEquals("4", STORE.supervisors.get(STORE.supervisors.size() - 1).status);
        }
    }

    /** The add screen lists the users the owner follows; one picked there is asked too. */
    @Test
    public void addAFollowedUserFromTheList() throws Exception {
        Store.User ming = userWithPhone("阿明");
        Store.User hong = userWithPhone("小红");
        synchronized (STORE) {
            Store.Follow follow = new Store.Follow();
            follow.followerId = ming.id;
            follow.followeeId = hong.id;
            STORE.follows.add(follow);
        }
        // An empty phone book, so the only candidate comes from the follow record above.
        AppTestSupport.phoneBook();
        Store.Decision run = paidGoal(ming, "跑步", 0, 30, 3000);
        signIn(ming);
        SupervisorActivity activity = open(run);
        RecyclerView rows = ((SupervisorListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getRecyclerView();
        AppTestSupport.waitFor(() -> true);
        activity.findViewById(R.id.add_supervisor).performClick();
        AddSupervisorActivity add = Robolectric.buildActivity(AddSupervisorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView friends = (ListView) add.findViewById(R.id.activity_choose_friend_list);
        // The adapter is set once the followed users load, so both its presence and its count are
        // polled.
        AppTestSupport.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        // A followed user's chip shows the name, unlike the phone-book path, where it shows the
        // number.
        assertEquals("小红", ((TextView) ((ViewGroup) add.findViewById(R.id.activity_choose_friend_acr)).getChildAt(0)).getText().toString());

        rightButton(add).performClick();
        // One supervisor plus the owner's closing row.
        MessageTestData.waitForRows(rows, 2);
        assertEquals("小红", holder(rows, 0).name.getText().toString());
        synchronized (STORE) {
            assertEquals(hong.id, STORE.messages.get(STORE.messages.size() - 1).toUserId);
        }
    }

    /**
     * An owner without a bound phone (a WeChat-only account) sees those asked, each with its
     * avatar at the size the row asks for, and the owner's controls.
     */
    @Test
    public void ownerWithoutPhoneSeesTheList() throws Exception {
        Store.User owner = AppTestSupport.weChatUser();
        Store.Decision run = paidGoal(owner, "跑步", 0, 30, 3000);
        // askToSupervise seeds a request before the screen opens, so the list has a supervisor to
        // show.
        MessageTestData.askToSupervise(run, userWithPhone("小红"));
        signIn(owner);
        SupervisorActivity activity = open(run);
        RecyclerView rows = ((SupervisorListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getRecyclerView();
        // The supervisor and the owner's closing row.
        MessageTestData.waitForRows(rows, 2);
        assertEquals("小红", holder(rows, 0).name.getText().toString());
        // The avatar width is compared with 128 dp converted to pixels for this activity's
        // density.
        assertEquals(DipToPx.dip2px(activity, 128), holder(rows, 0).avatar.getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_supervisor).getVisibility());
    }

    /** The goal's supervisor screen, as SupervisorActivity.instance opens it. */
    private static SupervisorActivity open(Store.Decision d) {
        Gson gson = new Gson();
        DecisionBasicModel model;
        synchronized (STORE) {
            // The store's view is serialised to JSON and parsed as DecisionBasicModel, which maps
            // fields by name between the two classes; this runs under the lock because Views reads
            // the store.
            model = gson.fromJson(gson.toJson(Views.decisionBasic(STORE, d)), DecisionBasicModel.class);
        }
        return Robolectric.buildActivity(SupervisorActivity.class,
                SupervisorActivity.instance(RuntimeEnvironment.getApplication(), model)).setup().get();
    }

    private static View rightButton(android.app.Activity activity) {
        // Child index 1 of the top bar is used as the right-hand button on each of these screens.
        return ((ViewGroup) activity.findViewById(R.id.topBar)).getChildAt(1);
    }

    private static SupervisorListFragment.SupervisorViewHolder holder(RecyclerView rows, int position) {
        // RecyclerView returns null for a position with no laid-out holder, so callers wait for
        // the rows first.
        return (SupervisorListFragment.SupervisorViewHolder) rows.findViewHolderForAdapterPosition(position);
    }
}
