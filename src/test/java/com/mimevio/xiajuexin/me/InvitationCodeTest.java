/*
 * Drives the Me tab of a Robolectric-built MainActivity against the shared test server store,
 * checking both invitation-code flows end to end. The first test puts three codes through the
 * input dialog and each is refused with a toast while the dialog stays open. It then enters an
 * accepted code, which records the inviter in the store and ends in a success alert that leads to
 * MakeDecisionActivity. The second test opens the share dialog fragment and waits for the code
 * fetched from the server. It checks the code is kept in UserInfoKeeper, shares it to WeChat as a
 * saved picture, and reopens the dialog to see the kept code.
 */
package com.mimevio.xiajuexin.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.makedecision.MakeDecisionActivity;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.SERVER;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static com.mimevio.xiajuexin.AppTestSupport.weChatUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering a friend's invitation code, and sharing one's own as a card. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    /**
     * The store belongs to SERVER, so every read or write of it below is done while holding its
     * monitor.
     */
    private final Store store = SERVER.store();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
    }

    /**
     * Builds the main screen and switches to the Me tab by clicking its container; both tests
     * start their clicks from the returned activity.
     */
    private static MainActivity meTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_me_container).performClick();
        waitFor(() -> true);
        return main;
    }

    /** Sends the code through the dialog and waits for the toast it leads to. */
    private static void enter(Dialog dialog, String code, String toast) throws Exception {
        // Cleared first so a toast left from an earlier attempt cannot satisfy the wait; the three
        // refusals in the first test each need their own fresh toast.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.et_input_invitation)).setText(code);
        dialog.findViewById(R.id.dialog_setprivacy_comfirm).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the dialog open, which is what lets the next attempt reuse the
        // same dialog.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theServerChecksAnEnteredCode() throws Exception {
        Store.User friend;
        synchronized (store) {
            // The friend only needs to exist in the store so that their code is one the server
            // knows.
            friend = store.addUser();
        }
        Store.User user = signIn(weChatUser());
        MainActivity main = meTab();
        main.findViewById(R.id.fragment_me_input_invitation_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputInvitationCodeDialog);

        // Empty input, a code the server lacks, and the user's own code are each refused with a
        // different toast.
        enter(dialog, "", "请输入邀请码!");
        enter(dialog, "NOSUCHCODE", "邀请码不存在");
        enter(dialog, user.inviteCode, "不能输入自己的邀请码");

        ((EditText) dialog.findViewById(R.id.et_input_invitation)).setText(friend.inviteCode.toLowerCase());
        dialog.findViewById(R.id.dialog_setprivacy_comfirm).performClick();
        // On success the dialog closes instead of showing a toast, so the wait is on the dialog
        // itself.
        waitFor(() -> !dialog.isShowing());
        synchronized (store) {
            assertEquals(friend.id, user.invitedBy);
        }
        android.app.AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("输入邀请码成功！", shadowOf(done).getTitle().toString());
        // Confirming the success alert is what starts MakeDecisionActivity, read back from the
        // main activity's started intents.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(MakeDecisionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second code is refused.
        main.findViewById(R.id.fragment_me_input_invitation_container).performClick();
        // Once invitedBy is set, even a valid code is refused.
        enter(ShadowDialog.getLatestDialog(), friend.inviteCode, "已经输入过邀请码");
    }

    @Test
    public void shareMyCodeFetchesAndKeepsItAndSharesTheCard() throws Exception {
        Store.User user = signIn(weChatUser());
        MainActivity main = meTab();
        main.findViewById(R.id.fragment_me_share_invitation_container).performClick();
        // The fragment is found only by its tag, so it is polled for before any of its views are
        // read.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ShareMyInvitationCode") != null);
        DialogFragment share = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ShareMyInvitationCode");
        TextView code = share.getView().findViewById(R.id.dialog_share_myinvitationcode);
        // Once the fetched code arrives, the text shows it after the "邀请码:" prefix.
        waitFor(() -> ("邀请码:" + user.inviteCode).equals(code.getText().toString()));
        assertEquals(user.inviteCode, UserInfoKeeper.getInstance().getMyInvitationcode());

        // Sharing to WeChat starts WXEntryActivity from the application context and leaves a
        // non-empty JPEG card on disk.
        share.getView().findViewById(R.id.wechart).performClick();
        assertEquals(WXEntryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // The card is looked for in the external cache directory, or in the internal cache
        // directory when the external one is null.
        File card = new File(dir != null ? dir : RuntimeEnvironment.getApplication().getCacheDir(), "makedecisionInvitationCode.jpg");
        assertTrue(card.length() > 0);

        // Opened again, the kept code shows without asking the server.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ShareMyInvitationCode") == null);
        main.findViewById(R.id.fragment_me_share_invitation_container).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ShareMyInvitationCode") != null);
        DialogFragment again = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ShareMyInvitationCode");
        // The kept code is shown after a different prefix, "我的邀请码：", than the fetched one, which
        // tells the two paths apart.
        assertEquals("我的邀请码：" + user.inviteCode,
                ((TextView) again.getView().findViewById(R.id.dialog_share_myinvitationcode)).getText().toString());
    }
}
