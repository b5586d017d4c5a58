/*
 * Exercises the pay-password screens through the six-digit GridPasswordView, reading the prompt
 * label and status line after each entry and the shared server store afterwards. Setting a
 * password takes two matching entries, and a mismatch shows an error and restarts at the first
 * entry. Changing one starts with the current password. A wrong one reveals a link to
 * FindPayPassActivity, where the login password proves identity and sends the change screen
 * straight to the set step. CheckPayPassActivity sets a password first when none exists, otherwise
 * compares the entry, and posts a CheckPayPassEvent on the EventBus only when it passes.
 */
package com.mimevio.xiajuexin.me;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.SERVER;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static com.mimevio.xiajuexin.AppTestSupport.weChatUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay password: set with a repeat, change with the current one or the login password, check. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    private final Store store = SERVER.store();

    /** Counts the CheckPayPassEvents, as PaymentActivity.payByBalance would hear them. */
    public static class Checks {
        /**
         * Bumped once per event; the check test compares it after each entry to see whether an
         * event was posted.
         */
        int heard;

        @Subscribe
        public void on(CheckPayPassEvent event) {
            heard++;
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
    }

    /** A WeChat user with these pay and login passwords ("" for none). */
    private Store.User userWith(String payPassword, String loginPassword) {
        // The password fields are written under the store's lock because the same store backs the
        // server; an empty string means no password.
        Store.User user = weChatUser();
        synchronized (store) {
            user.payPassword = payPassword;
            user.password = loginPassword;
        }
        return user;
    }

    private static void type(Activity activity, String digits) {
        // Digits go to the grid's first child, cast to EditText, which holds the typed input;
        // setting all six at once completes an entry in one call.
        GridPasswordView grid = (GridPasswordView) activity.findViewById(R.id.activity_change_pay_pass_pswView);
        ((EditText) grid.getChildAt(0)).setText(digits);
    }

    private static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.activity_change_pay_pass_label)).getText().toString();
    }

    private static TextView status(Activity activity) {
        return (TextView) activity.findViewById(R.id.activity_change_pay_pass_status);
    }

    @Test
    public void setAfterAMismatchedRepeat() throws Exception {
        Store.User user = signIn(userWith("", ""));
        SecureSettingActivity secure = Robolectric.buildActivity(SecureSettingActivity.class).setup().get();
        secure.findViewById(R.id.activity_secure_setting_change_pay_pass_container).performClick();
        ChangePayPassActivity change = Robolectric.buildActivity(ChangePayPassActivity.class,
                shadowOf(secure).getNextStartedActivity()).setup().get();
        // With no pay password stored, the screen opens straight into the set step.
        assertEquals("设置下决心支付密码", label(change));

        type(change, "123456");
        // A full first entry moves the label to the repeat prompt.
        assertEquals("请再次输入支付密码", label(change));
        type(change, "654321");
        // A repeat that differs shows the status line with the mismatch message and drops back to
        // the first entry, so the earlier 123456 must be typed again twice.
        assertEquals(View.VISIBLE, status(change).getVisibility());
        assertEquals("两次输入的密码不一致，请重新设置", status(change).getText().toString());
        assertEquals("设置下决心支付密码", label(change));

        type(change, "123456");
        type(change, "123456");
        // Two matching entries save the password and close the screen; the saved value is checked
        // both in the store and in UserInfoKeeper's cached user.
        waitFor(change::isFinishing);
        assertEquals("设置支付密码成功", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertEquals("123456", user.payPassword);
        }
        assertEquals("123456", UserInfoKeeper.getInstance().getUser().getPaypwd());
    }

    @Test
    public void changeAfterAWrongCurrentOneThroughTheLoginPassword() throws Exception {
        Store.User user = signIn(userWith("111111", "secret1"));
        // With a password already stored, the screen opens asking for the current one.
        ChangePayPassActivity change = Robolectric.buildActivity(ChangePayPassActivity.class).setup().get();
        assertEquals("请输入下决心支付密码", label(change));
        type(change, "222222");
        // A wrong current password is judged with no wait and shows the error status together with
        // the forget link.
        assertEquals("支付密码错误，请重试", status(change).getText().toString());
        TextView forget = (TextView) change.findViewById(R.id.activity_change_pay_pass_forget);
        assertEquals(View.VISIBLE, forget.getVisibility());

        forget.performClick();
        FindPayPassActivity find = Robolectric.buildActivity(FindPayPassActivity.class,
                shadowOf(change).getNextStartedActivity()).setup().get();
        EditText loginPassword = (EditText) find.findViewById(R.id.activity_find_pass_pwd);
        loginPassword.setText("secret2");
        find.findViewById(R.id.activity_find_pass_ok).performClick();
        // A wrong login password keeps FindPayPassActivity open with an error toast; only the
        // right one finishes it.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());
        loginPassword.setText("secret1");
        find.findViewById(R.id.activity_find_pass_ok).performClick();
        waitFor(find::isFinishing);

        // Verified, the change screen asks for a new one straight away.
        assertEquals("设置下决心支付密码", label(change));
        assertEquals(View.GONE, forget.getVisibility());
        type(change, "333333");
        type(change, "333333");
        waitFor(change::isFinishing);
        synchronized (store) {
            assertEquals("333333", user.payPassword);
        }

        // With the right current one, a new one is asked for too.
        ChangePayPassActivity again = Robolectric.buildActivity(ChangePayPassActivity.class).setup().get();
        // Entering the right current password likewise moves straight to the set step, with the
        // status line left hidden.
        type(again, "333333");
        assertEquals("设置下决心支付密码", label(again));
        assertEquals(View.GONE, status(again).getVisibility());
    }

    @Test
    public void checkPassesOnlyOnAMatchAndSetsOneFirstWhenThereIsNone() throws Exception {
        Store.User user = signIn(userWith("", ""));
        Checks checks = new Checks();
        // Registered on the default bus so events posted by the activities reach the counter.
        EventBus.getDefault().register(checks);

        // With no stored password the check screen first runs the same set flow, and finishing it
        // counts as a passed check, giving one event.
        CheckPayPassActivity first = Robolectric.buildActivity(CheckPayPassActivity.class).setup().get();
        assertEquals("设置下决心支付密码", label(first));
        type(first, "246810");
        type(first, "246810");
        waitFor(first::isFinishing);
        assertEquals(1, checks.heard);
        synchronized (store) {
            assertEquals("246810", user.payPassword);
        }

        CheckPayPassActivity check = Robolectric.buildActivity(CheckPayPassActivity.class).setup().get();
        assertEquals("请输入下决心支付密码", label(check));
        type(check, "246811");
        // A wrong entry shows the error, keeps the screen open and posts nothing, so the count
        // stays at 1.
        assertEquals("支付密码错误，请重试", status(check).getText().toString());
        assertFalse(check.isFinishing());
        assertEquals(1, checks.heard);
        type(check, "246810");
        // The right entry finishes the screen within the typing call itself, with no wait, and
        // posts the second event.
        assertTrue(check.isFinishing());
        assertEquals(2, checks.heard);
    }
}
