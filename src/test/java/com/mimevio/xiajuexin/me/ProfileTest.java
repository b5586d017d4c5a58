/*
 * Checks the Me tab and the profile screens against the shared server store, building each next
 * screen from the intent the last click started. The Me tab test switches from signed out to
 * signed in through a UserLoginEvent and checks the nickname, signature and unread badges. The
 * profile test reads balance, gender and phone state, then edits nickname and signature through
 * EditTextActivity. It also runs the avatar through the picker, cropper and upload until the
 * server holds the file. The goals test lays out MyDecisionActivity's list to read its rows, and
 * the last test checks EditTextActivity's length filter on its own.
 */
package com.mimevio.xiajuexin.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailActivity;
import com.mimevio.xiajuexin.image.ImageCropActivity;
import com.mimevio.xiajuexin.image.MediaPickerActivity;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.message.MessageActivity;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.widgets.TopBarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.SERVER;
import static com.mimevio.xiajuexin.AppTestSupport.nextStarted;
import static com.mimevio.xiajuexin.AppTestSupport.paidGoal;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.text;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static com.mimevio.xiajuexin.AppTestSupport.weChatUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, the profile with its edits and avatar, my goals, and the text length filter. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    /**
     * Shared with the server, so the tests touch it only while holding its monitor.
     */
    private final Store store = SERVER.store();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
    }

    @Test
    public void meTabShowsTheUserAndUnreadCountsAndLeadsOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_me_container).performClick();
        waitFor(() -> true);
        // Signed out, the nickname slot shows the sign-in prompt, and even the settings row leads
        // to LoginActivity.
        assertEquals("点击登录", text(main, R.id.fragment_me_nickname));
        main.findViewById(R.id.fragment_me_setting_container).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        Store.User user = signIn(weChatUser());
        // Profile data and messages are put in the store before the login event, so the refresh it
        // triggers can read them.
        synchronized (store) {
            user.username = "小明";
            user.signature = "每天进步一点";
            store.addMessage(user.id, user.id, "5001");
            store.addMessage(user.id, user.id, "2001");
            // Three messages addressed to the user, the last marked read; the badges expected
            // below are one comment, one message and no thumb count.
            store.addMessage(user.id, user.id, "2003").read = true;
        }
        // Posting the login event by hand is what makes the already-shown Me tab reload; the wait
        // covers the load that fills name and badges.
        EventBus.getDefault().post(new UserLoginEvent(true));
        waitFor(() -> "小明".equals(text(main, R.id.fragment_me_nickname))
                && main.findViewById(R.id.fragment_me_comment_num).getVisibility() == View.VISIBLE);
        assertEquals("每天进步一点", text(main, R.id.fragment_me_signature));
        assertEquals("1", text(main, R.id.fragment_me_comment_num));
        assertEquals("1", text(main, R.id.fragment_me_message_num));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_me_thumb_num).getVisibility());

        // Signed in, the same rows now open the profile, the messages and the settings screens.
        main.findViewById(R.id.fragment_me_user_container).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.fragment_me_comment_container).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.fragment_me_setting_container).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void profileChangesNicknameSignatureAndAvatar() throws Exception {
        final Store.User user = signIn(weChatUser());
        synchronized (store) {
            // The balance 1250 in the store is expected to show as "￥12.50", that is divided by
            // 100 with two decimals.
            user.balance = 1250;
            user.sex = "f";
        }
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "￥12.50".equals(text(info, R.id.activity_user_info_account_balance)));
        info.findViewById(R.id.activity_user_info_avatar_container).performClick();
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The detail screen fills in after a load, so the wait is on the nickname, which starts as
        // the user's WeChat nickname.
        waitFor(() -> user.wechatNickname.equals(text(detail, R.id.activity_user_detail_nickname)));
        // Stored sex "f" shows as "女", and a user with no bound phone shows "未绑定".
        assertEquals("女", text(detail, R.id.activity_user_detail_gender));
        assertEquals("未绑定", text(detail, R.id.activity_user_detail_cell));

        // An empty nickname is refused on the phone; a real one reaches the server and shows.
        detail.findViewById(R.id.activity_user_detail_nickname_container).performClick();
        // Each EditTextActivity is built from the intent the detail screen started, which is how
        // the field opens holding the current nickname.
        EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText editText = edit.findViewById(R.id.activity_edittext_edit);
        assertEquals(user.wechatNickname, editText.getText().toString());
        editText.setText(" ");
        edit.findViewById(R.id.activity_edittext_btn_confirm).performClick();
        // A nickname of only a space counts as empty and is refused on the device: the toast is
        // there right after the click and the screen stays open.
        assertEquals("用户昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        editText.setText("小明");
        edit.findViewById(R.id.activity_edittext_btn_confirm).performClick();
        // The edit screen finishes at once on confirm; the new nickname reaches the detail screen
        // only after the server update, hence the wait.
        assertTrue(edit.isFinishing());
        waitFor(() -> "小明".equals(text(detail, R.id.activity_user_detail_nickname)));

        detail.findViewById(R.id.activity_user_detail_signature_container).performClick();
        edit = Robolectric.buildActivity(EditTextActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.activity_edittext_edit)).setText("早睡早起");
        edit.findViewById(R.id.activity_edittext_btn_confirm).performClick();
        waitFor(() -> "早睡早起".equals(text(detail, R.id.activity_user_detail_signature)));
        // Both edits are checked in the store itself, under its lock.
        synchronized (store) {
            assertEquals("小明", user.username);
            assertEquals("早睡早起", user.signature);
        }

        // Avatar: pick a picture, crop it, upload it; the profile keeps its address.
        detail.findViewById(R.id.activity_user_detail_avatar_container).performClick();
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // A 400 by 300 PNG from Store.png is written to the cache directory and becomes the picked
        // picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Store.png(400, 300, 0xE53935));
        }
        // The picker's own started intent is answered with RESULT_OK and the file's URI.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // After that result, the next activity started from the detail screen is the cropper.
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The confirm button is the top bar's second child; the click is repeated on each poll
        // until the crop screen finishes, so a click that comes too early is simply tried again.
        waitFor(() -> {
            ((TopBarView) crop.findViewById(R.id.topBar)).getChildAt(1).performClick(); // 确定
            return crop.isFinishing();
        });
        // The upload ends by saving the picture's address on the user, so a non-empty headPic
        // marks it done.
        waitFor(() -> {
            synchronized (store) {
                return !user.headPic.isEmpty();
            }
        });
        // The file key is the address from "images/" onward; the server's file map holds it under
        // the bucket prefix added below.
        String key = user.headPic.substring(user.headPic.indexOf("images/"));
        synchronized (store) {
            assertNotNull("the server keeps the uploaded picture", store.files.get("app-bucket0/" + key));
        }
        // Last, the cached user in UserInfoKeeper takes the same address.
        waitFor(() -> user.headPic.equals(UserInfoKeeper.getInstance().getUser().getHead_pic()));
    }

    @Test
    public void myGoalsListsOwnPaidGoalsAndOpensOne() throws Exception {
        Store.User user = signIn(weChatUser());
        Store.Decision running;
        synchronized (store) {
            // Two paid goals for the signed-in user, one made with addDecision instead of
            // paidGoal, and a paid goal of another user; only the user's two paid goals are
            // expected in the list.
            paidGoal(user, "早起", 20, 10, 1000);
            running = paidGoal(user, "跑步", 2, 21, 2100);
            running.dayList.get(0).status = "2";
            store.addDecision(user.id, "读书", 7, null, store.today(), 700);
            paidGoal(store.addUser(), "练字", 0, 7, 700);
        }
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.activity_user_info_my_determine_container).performClick();
        MyDecisionActivity goals = Robolectric.buildActivity(MyDecisionActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView list = goals.findViewById(R.id.list);
        // Polled until the adapter exists and holds exactly two rows, since the list is filled
        // after a load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // RecyclerView creates view holders only when laid out, so the list is measured and laid
        // out at 1080 by 1920 before any row is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The goal added second is the first row, and its stored 2100 shows as "21.00元" in the
        // stake text.
        assertEquals("跑步", ((TextView) first.findViewById(R.id.item_change_title)).getText().toString());
        assertEquals("押注21.00元,已领", ((TextView) first.findViewById(R.id.item_change_totalplanmoney)).getText().toString());
        assertEquals("1.00元", ((TextView) first.findViewById(R.id.item_change_gotmoney)).getText().toString());
        assertEquals("早起", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_change_title)).getText().toString());

        first.performClick();
        Intent opened = shadowOf(goals).getNextStartedActivity();
        assertEquals(DecisionDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row passes the goal's id as the "decision_id" extra.
        assertEquals(running.id, opened.getStringExtra("decision_id"));
    }

    @Test
    public void editTextKeepsSixteenCharactersAndNeverSplitsAnEmoji() {
        // Built directly with title and empty value extras, so the filter is tested apart from the
        // profile flow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class)
                .putExtra("title", "设置昵称").putExtra("value", "");
        EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        EditText editText = edit.findViewById(R.id.activity_edittext_edit);

        // Eighteen characters are cut to the first sixteen, with a toast naming the limit.
        editText.setText("一二三四五六七八九十一二三四五六七八");
        assertEquals("一二三四五六七八九十一二三四五六", editText.getText().toString());
        assertEquals("最多输入16个字", ShadowToast.getTextOfLatestToast());

        // One place left: half of a surrogate pair is not let in.
        editText.setText("一二三四五六七八九十一二三四五");
        // Fifteen characters leave one place, but the emoji is two chars, a surrogate pair, so
        // none of it is let in and the length stays 15.
        editText.getText().append("\uD83D\uDE00");
        assertEquals(15, editText.length());
        // A replaced part frees its room: two places replaced by four characters keep two.
        editText.getText().replace(0, 2, "AB\uD83D\uDE00");
        // Counting it through: 15 minus the 2 replaced leaves 13, so 3 places are free; "AB" takes
        // 2, the emoji's pair would need 2 more and is dropped, and the text ends at 15
        // characters.
        assertEquals("AB三四五六七八九十一二三四五", editText.getText().toString());
    }
}
