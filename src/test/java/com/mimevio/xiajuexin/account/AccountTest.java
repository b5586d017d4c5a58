/*
 * Drives the account screens under Robolectric against the shared test server, checking both what
 * the screens show or toast and what the server's store holds afterwards. Before each test, setUp
 * drops the app's singletons and grants the phone permissions, and the answeredAtEnd rule makes
 * each test wait for its requests before the next one starts. The signIn helper goes through
 * LoginActivity's WeChat button and the WXEntryActivity it starts, while newUser makes the user in
 * the store and saves a token directly. Store fields are read and written under the STORE lock
 * because the server's threads use them too.
 */
package com.mimevio.xiajuexin.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.makedecision.MakeDecisionGuideActivity;
import com.mimevio.xiajuexin.me.ChangePassActivity;
import com.mimevio.xiajuexin.me.FindPassActivity;
import com.mimevio.xiajuexin.me.LoginActivity;
import com.mimevio.xiajuexin.me.RegisterStep1Activity;
import com.mimevio.xiajuexin.me.RegisterStep2Activity;
import com.mimevio.xiajuexin.me.SecureSettingActivity;
import com.mimevio.xiajuexin.me.SettingActivity;
import com.mimevio.xiajuexin.me.UserDetailActivity;
import com.mimevio.xiajuexin.util.PhoneNumberUtils;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.openNext;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in by WeChat, sign-out, phone binding, registration, password recovery and change, through
 * the app's screens against the backend replacement. The server lives for the whole run, so each
 * test uses phone numbers of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        // Only the permissions are granted here; unlike grantDevice, no device id is written.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void weChatSignInFromThePlusButton() throws Exception {
        // The controller is kept so the test can later pause and resume the activity, which makes
        // the tabs fetch again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView name = meTab(main);
        // waitFor idles the main looper until the me tab shows "点击登录", whichever step sets that
        // text.
        waitFor(() -> "点击登录".equals(text(name)));

        // While signed out, the plus button starts LoginActivity, which openNext checks. Once
        // signed in, the same button starts MakeDecisionGuideActivity.
        main.findViewById(R.id.activity_main_addChange_img).performClick();
        Store.User user = signIn(openNext(LoginActivity.class));

        // The tabs heard of it: the me tab shows the new user's WeChat name.
        assertEquals(user.id, UserInfoKeeper.getInstance().getUserId());
        // This is the nickname pattern the server gives a user on a first WeChat sign-in, the same
        // one AppTestSupport.weChatUser builds.
        waitFor(() -> ("微信用户" + user.id).equals(text(name)));
        // Later requests carry the user's token: a change on the server shows on the next refresh.
        synchronized (STORE) {
            user.signature = "每天进步一点";
        }
        // The signature only shows after the refetch if that request carries the signed-in user's
        // token.
        controller.pause().resume();
        waitFor(() -> "每天进步一点".equals(text(main.findViewById(R.id.fragment_me_signature))));
        main.findViewById(R.id.activity_main_addChange_img).performClick();
        // Starts are kept app-wide, and openNext already took the LoginActivity start, so this
        // reads the start made by the second click.
        assertEquals(MakeDecisionGuideActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutThenSignInAgainGivesTheSameUser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = meTab(main);
        // The user container is a second way into LoginActivity while signed out.
        main.findViewById(R.id.fragment_me_user_container).performClick();
        Store.User user = signIn(openNext(LoginActivity.class));
        waitFor(() -> !"点击登录".equals(text(name)));

        main.findViewById(R.id.fragment_me_setting_container).performClick();
        SettingActivity setting = openNext(SettingActivity.class);
        setting.findViewById(R.id.activity_setting_logout_container).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(UserInfoKeeper.getInstance().checkLogin());
        assertNull(UserInfoKeeper.getInstance().getUserId());
        waitFor(() -> "点击登录".equals(text(name)));

        // The same WeChat account on this device signs in the same user again.
        main.findViewById(R.id.fragment_me_user_container).performClick();
        // signIn looks the user up by the newly saved token, so an equal id shows the server
        // mapped the WeChat account back to the existing user rather than adding one.
        assertEquals(user.id, signIn(openNext(LoginActivity.class)).id);
        waitFor(() -> !"点击登录".equals(text(name)));

        // The profile screen signs out as well.
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        // UserDetailActivity is built directly instead of being tapped to; its logout must finish
        // the screen and clear the login just as the settings screen's does.
        detail.findViewById(R.id.activity_user_detail_logout_container).performClick();
        assertTrue(detail.isFinishing());
        assertFalse(UserInfoKeeper.getInstance().checkLogin());
        waitFor(() -> "点击登录".equals(text(name)));
    }

    @Test
    public void bindPhoneFromTheProfileRefusesAWrongCode() throws Exception {
        String phone = "13800000101";
        Store.User user = signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        ActivityController<UserDetailActivity> controller = Robolectric.buildActivity(UserDetailActivity.class).setup();
        TextView cell = controller.get().findViewById(R.id.activity_user_detail_cell);
        // A user made by WeChat sign-in has no cellphone, which the profile shows as "未绑定".
        waitFor(() -> "未绑定".equals(text(cell)));

        controller.get().findViewById(R.id.activity_user_detail_cell_container).performClick();
        RegisterStep1Activity bind = openNext(RegisterStep1Activity.class);
        type(bind, R.id.activity_register_phone, phone);
        // No code was asked for yet: the screen's initial value is no code.
        type(bind, R.id.activity_register_verify_code, "-1");
        // The toast is asserted right after the click with no waitFor, so the app refuses this
        // code itself; an answer from the io threads could not have arrived yet.
        bind.findViewById(R.id.activity_register_ok).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The server files codes by purpose and number, here "bindcellphone:" plus the phone.
        String code = sendCode(bind, R.id.activity_register_btn_verify, "bindcellphone:" + phone);

        // The test expects this refused: a numeric comparison, which would drop the leading zero,
        // would make this test fail.
        type(bind, R.id.activity_register_verify_code, "0" + code);
        bind.findViewById(R.id.activity_register_ok).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The code was sent to the first number, not to one typed afterwards.
        type(bind, R.id.activity_register_phone, "13800000102");
        type(bind, R.id.activity_register_verify_code, code);
        // The last toast already has the same text, so it is cleared to make sure the assertion
        // sees a toast from this click.
        ShadowToast.reset();
        bind.findViewById(R.id.activity_register_ok).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        type(bind, R.id.activity_register_phone, phone);

        type(bind, R.id.activity_register_verify_code, code);
        bind.findViewById(R.id.activity_register_ok).performClick();
        assertTrue(bind.isFinishing());
        // The keeper's phone changes only once the bind answer has run on the main looper, hence
        // the wait even though the screen already finished.
        waitFor(() -> phone.equals(UserInfoKeeper.getInstance().getCellphonenum()));
        synchronized (STORE) {
            assertEquals(phone, user.cellphone);
        }
        controller.pause().resume();
        waitFor(() -> phone.equals(text(cell)));
    }

    @Test
    public void recoverPasswordAndRegisterByPhone() throws Exception {
        String phone = "13800000201";
        Store.User user = newUser(phone, "");
        Store.User other;
        // A second user with its own number and password, never signed in, proves that a code sent
        // for one number cannot reset another's password.
        synchronized (STORE) {
            other = STORE.addUser();
            other.cellphone = "13800000203";
            other.password = "other123";
        }
        FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        type(find, R.id.activity_find_pass_et, phone);
        type(find, R.id.activity_find_pass_veri, sendCode(find, R.id.activity_find_pass_send, "findpwd:" + phone));
        type(find, R.id.activity_find_pass_newpwd, "found123");
        // The code resets only the number it was sent to.
        type(find, R.id.activity_find_pass_et, other.cellphone);
        find.findViewById(R.id.activity_find_pass_ok).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // One run of the main looper lets any answer that has arrived run before the test checks
        // that the screen is still open and the other password is unchanged.
        waitFor(() -> true);
        assertFalse(find.isFinishing());
        synchronized (STORE) {
            assertEquals("other123", other.password);
        }
        type(find, R.id.activity_find_pass_et, phone);
        find.findViewById(R.id.activity_find_pass_ok).performClick();
        // Success needs the server's answer, so the test waits for the screen to finish instead of
        // asserting right away.
        waitFor(find::isFinishing);
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());
        synchronized (STORE) {
            assertEquals("found123", user.password);
        }

        String newPhone = "13800000202";
        RegisterStep2Activity register = Robolectric.buildActivity(RegisterStep2Activity.class,
                new Intent().putExtra("phone", newPhone)).setup().get();
        type(register, R.id.activity_register_nickname, "小明");
        type(register, R.id.activity_register_password, "secret1");
        register.findViewById(R.id.activity_register_ok).performClick();
        waitFor(register::isFinishing);
        synchronized (STORE) {
            // The app saved a token after registering, so the new user is looked up through the
            // store's token map, which also shows that registration signed the device in.
            Store.User made = STORE.user(STORE.tokens.get(UserInfoKeeper.getInstance().getAuthorizedToken()).userId);
            assertEquals(newPhone, made.cellphone);
            assertEquals("小明", made.username);
            assertEquals("secret1", made.password);
        }
    }

    @Test
    public void changePasswordRefusesAWrongOldOne() throws Exception {
        Store.User user = newUser("13800000301", "oldpass1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.activity_setting_secure_container).performClick();
        // Each openNext checks the class of the started screen, so a tap that opened the wrong
        // screen fails here.
        openNext(SecureSettingActivity.class).findViewById(R.id.activity_secure_setting_change_pass_container).performClick();
        ChangePassActivity change = openNext(ChangePassActivity.class);

        type(change, R.id.activity_change_pass_old, "wrong12");
        type(change, R.id.activity_change_pass_new, "newpass1");
        change.findViewById(R.id.activity_change_pass_confirm).performClick();
        // A wrong old password is only known to the server, so the refusal toast comes after an
        // answer; hence the wait.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        type(change, R.id.activity_change_pass_old, "oldpass1");
        change.findViewById(R.id.activity_change_pass_confirm).performClick();
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        synchronized (STORE) {
            assertEquals("newpass1", user.password);
        }
    }

    @Test
    public void phoneNumberAndPasswordRulesStopBeforeAnyRequest() throws Exception {
        // The cases: 11 digits starting 13 pass; a 12 prefix, only 10 digits, or null all fail,
        // and null must not throw.
        assertTrue(PhoneNumberUtils.isMobileNO("13812345678"));
        assertFalse(PhoneNumberUtils.isMobileNO("12812345678"));
        assertFalse(PhoneNumberUtils.isMobileNO("1381234567"));
        assertFalse(PhoneNumberUtils.isMobileNO(null));

        RegisterStep1Activity bind = Robolectric.buildActivity(RegisterStep1Activity.class).setup().get();
        type(bind, R.id.activity_register_phone, "1380000040");
        // Asserted right after the click, so this 10-digit number is refused before any request.
        bind.findViewById(R.id.activity_register_btn_verify).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        Store.User user = newUser("13800000401", "oldpass1");
        ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        // An empty old password, a 5-character new one and a 21-character new one; the old
        // password in the last two is correct, so only the length rule can refuse them.
        String[][] cases = {{"", "newpass1", "密码不能为空"}, {"oldpass1", "12345", "密码过短"},
                {"oldpass1", "123456789012345678901", "密码过长"}};
        for (String[] c : cases) {
            type(change, R.id.activity_change_pass_old, c[0]);
            type(change, R.id.activity_change_pass_new, c[1]);
            change.findViewById(R.id.activity_change_pass_confirm).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // After one looper run the screen is still open and the stored password unchanged, so none
        // of the three cases reached the server.
        waitFor(() -> true);
        assertFalse(change.isFinishing());
        synchronized (STORE) {
            assertEquals("oldpass1", user.password);
        }
    }

    @Test
    public void noCodeForATakenNumberOrAnUnknownOne() throws Exception {
        String taken = "13800000501";
        // The taken number already belongs to a user, so a bind code for it is refused; the
        // unknown number belongs to no user, so a recovery code for it is refused.
        newUser(taken, "");
        RegisterStep1Activity bind = Robolectric.buildActivity(RegisterStep1Activity.class).setup().get();
        type(bind, R.id.activity_register_phone, taken);
        bind.findViewById(R.id.activity_register_btn_verify).performClick();
        waitFor(() -> "该手机号已绑定".equals(ShadowToast.getTextOfLatestToast()));

        String unknown = "13800000503";
        FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        type(find, R.id.activity_find_pass_et, unknown);
        find.findViewById(R.id.activity_find_pass_send).performClick();
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // No code is stored under either key, so the server refused before making one.
        synchronized (STORE) {
            assertFalse(STORE.smsCodes.containsKey("bindcellphone:" + taken));
            assertFalse(STORE.smsCodes.containsKey("findpwd:" + unknown));
        }
    }

    /** Signs in as the app does: the login screen's WeChat button, the stand-in's answer in WXEntryActivity. */
    private static Store.User signIn(LoginActivity login) throws Exception {
        // A request still running from earlier could clear the stored user after this sign-in
        // saves it.
        AppTestSupport.awaitRequests();
        login.findViewById(R.id.btn_login_weChat_Button).performClick();
        // WXEntryActivity handles the WeChat answer during its setup and is already finishing;
        // LoginActivity finishes only once the server has answered.
        assertTrue(openNext(WXEntryActivity.class).isFinishing());
        waitFor(login::isFinishing);
        assertTrue(UserInfoKeeper.getInstance().checkLogin());
        synchronized (STORE) {
            // The user is found by the token the app saved, so it is the user the server tied to
            // that token.
            return STORE.user(STORE.tokens.get(UserInfoKeeper.getInstance().getAuthorizedToken()).userId);
        }
    }

    /** A signed-in user with a bound phone, made on the server and kept as LoginActivity's path does. */
    private static Store.User newUser(String phone, String password) {
        Store.User user;
        synchronized (STORE) {
            user = STORE.addUser();
            user.cellphone = phone;
            user.password = password;
        }
        // The user signs in without the WeChat path: AppTestSupport.signIn takes a token from the
        // store and saves it through UserInfoKeeper.
        return AppTestSupport.signIn(user);
    }

    /** Clicks the send button, waits until the app has the code (the countdown runs), returns it. */
    private static String sendCode(Activity activity, int button, String key) throws Exception {
        activity.findViewById(button).performClick();
        // The button stays unclickable while the countdown runs, and the store is read only after
        // that.
        waitFor(() -> !activity.findViewById(button).isClickable());
        synchronized (STORE) {
            return STORE.smsCodes.get(key);
        }
    }

    /** Switches to the me tab and returns its name line. */
    private static TextView meTab(MainActivity main) throws Exception {
        main.findViewById(R.id.activity_main_me_container).performClick();
        // The me fragment's views exist only after the tab switch has run on the main looper, so
        // the lookup is retried until they appear.
        waitFor(() -> main.findViewById(R.id.fragment_me_nickname) != null);
        return main.findViewById(R.id.fragment_me_nickname);
    }

    /**
     * setText replaces the field's whole content, so typing again overwrites the earlier value.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
