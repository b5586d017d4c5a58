/*
 * Robolectric tests of the home screen against the in-process server reached through
 * AppTestSupport. One test starts MainActivity, waits for the anonymous token that the first
 * request stores, and checks the server's record of it. It then taps each tab and checks that only
 * that tab's fragment is visible. The other test loads a phone book through AddFriendActivity and
 * checks that a contact without a number is skipped while the load still completes.
 */
package com.mimevio.xiajuexin.main;

import android.support.v4.app.Fragment;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.data.PhoneContactInfoKeeper;
import com.mimevio.xiajuexin.me.AddFriendActivity;
import com.mimevio.xiajuexin.me.LoginActivity;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    @Before
    public void setUp() {
        // Each test starts from the state resetApp and grantDevice leave, so a token or login kept
        // by an earlier test cannot satisfy the checks.
        AppTestSupport.resetApp();
        AppTestSupport.grantDevice();
    }

    @Test
    public void startGetsAnAnonymousTokenAndSwitchesTabs() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first request of the home tab fetched an anonymous token for this device and kept it.
        AppTestSupport.waitFor(() -> UserInfoKeeper.getInstance().getAnonymousToken() != null);
        // The server's store maps token strings to Token records, so the token the app kept must
        // be one the server issued.
        Store.Token token = AppTestSupport.SERVER.store().tokens.get(UserInfoKeeper.getInstance().getAnonymousToken());
        assertNotNull(token);
        // A null user id means the token is tied to no account, which matches checkLogin being
        // false below.
        assertEquals(null, token.userId);
        assertEquals("the device id is sent with the anonymous login", "9774d56d682e549c", token.guid);
        assertFalse(UserInfoKeeper.getInstance().checkLogin());

        // The change tab is shown on start, and each click below must switch exactly one of the
        // four fragments to visible.
        assertShown(activity, MainActivity.FRAGMENT_CHANGE);
        activity.findViewById(R.id.activity_main_ranklist_container).performClick();
        assertShown(activity, MainActivity.FRAGMENT_RANKLIST);
        activity.findViewById(R.id.activity_main_moments_container).performClick();
        assertShown(activity, MainActivity.FRAGMENT_MOMENT);
        activity.findViewById(R.id.activity_main_me_container).performClick();
        assertShown(activity, MainActivity.FRAGMENT_ME);
        activity.findViewById(R.id.activity_main_change_container).performClick();
        assertShown(activity, MainActivity.FRAGMENT_CHANGE);

        // Signed out, "+" leads to the login screen.
        activity.findViewById(R.id.activity_main_addChange_img).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactWithoutNumberDoesNotStopTheContactLoad() throws Exception {
        // phoneBook takes name and number pairs: the first contact has a null number and the
        // second has a number.
        AppTestSupport.phoneBook("老王", null, "老李", "13600000000");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();

        // The test waits on the status text the screen shows once loading completes, so a load
        // that stopped at the null number would make this wait fail.
        AppTestSupport.waitFor(() -> "联系人加载完毕".equals(AppTestSupport.text(add, R.id.activity_choose_friend_status)));
        // Only the contact with a number is kept, so the list holds one entry.
        assertEquals(1, PhoneContactInfoKeeper.getInstance().getContact().size());
        assertEquals("13600000000", PhoneContactInfoKeeper.getInstance().getContact().get(0).getPhone());
    }

    /**
     * Checks the four tab tags in turn: the given tag must name an attached, visible fragment, and
     * every other tag must be absent (not added yet) or hidden.
     */
    private static void assertShown(MainActivity activity, String tag) throws Exception {
        AppTestSupport.waitFor(() -> true);
        for (String other : new String[]{MainActivity.FRAGMENT_CHANGE, MainActivity.FRAGMENT_RANKLIST,
                MainActivity.FRAGMENT_MOMENT, MainActivity.FRAGMENT_ME}) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(other);
            if (other.equals(tag)) {
                assertTrue(tag + " shown", fragment != null && fragment.isVisible());
            } else {
                assertTrue(other + " hidden", fragment == null || fragment.isHidden());
            }
        }
    }
}
