/*
 * Tests the settings screens and the update flow against the shared server store. The navigation
 * test clicks through settings, secure settings, about and feedback, and reads the feedback the
 * server saved. The update tests publish new versions into the store, so setUp records the current
 * published version and the After method puts it back. The manual check follows the alert through
 * the download to an install intent whose file matches the server's package. The last test calls
 * UpdateDialogHelper directly with built version info to see when the dialog is forced.
 */
package com.mimevio.xiajuexin.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.dialog.UpdateDialogHelper;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.model.AppUpdateInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.SERVER;
import static com.mimevio.xiajuexin.AppTestSupport.nextStarted;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static com.mimevio.xiajuexin.AppTestSupport.weChatUser;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: secure settings, feedback, about, and the update check with its download. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    private final Store store = SERVER.store();
    /**
     * The version published when the test began, put back afterwards so versions published here do
     * not reach other tests.
     */
    private Store.AppVersion publishedBefore;

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        synchronized (store) {
            publishedBefore = store.currentVersion;
        }
    }

    @After
    public void restoreVersion() {
        synchronized (store) {
            store.currentVersion = publishedBefore;
        }
    }

    @Test
    public void settingsLeadToSecureSettingsAboutAndFeedback() throws Exception {
        Store.User user = signIn(weChatUser());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.activity_setting_secure_container).performClick();
        // Each screen is built from the intent the last click started, so the chain follows the
        // app's own navigation.
        SecureSettingActivity secure = Robolectric.buildActivity(SecureSettingActivity.class, nextStarted()).setup().get();
        secure.findViewById(R.id.activity_secure_setting_change_pass_container).performClick();
        assertEquals(ChangePassActivity.class.getName(), nextStarted().getComponent().getClassName());
        secure.findViewById(R.id.activity_secure_setting_change_pay_pass_container).performClick();
        assertEquals(ChangePayPassActivity.class.getName(), nextStarted().getComponent().getClassName());

        settings.findViewById(R.id.activity_setting_about_container).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
        // A long press on the about screen's bottom area shows a toast with the text "official".
        about.findViewById(R.id.about_bottom_container).performLongClick();
        assertEquals("official", ShadowToast.getTextOfLatestToast());

        // Empty feedback is refused by the server and the screen stays; then it is sent.
        settings.findViewById(R.id.activity_setting_feedback_container).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, nextStarted()).setup().get();
        feedback.findViewById(R.id.activity_feedback_send).performClick();
        // The empty content is sent and refused by the server, so the wait is on its toast, and
        // the screen stays open.
        waitFor(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.activity_feedback_etContent)).setText("希望能按周统计");
        feedback.findViewById(R.id.activity_feedback_send).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("反馈发送成功", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            // The newest feedback is the last entry in the store's list.
            Store.Feedback sent = store.feedback.get(store.feedback.size() - 1);
            assertEquals(user.id, sent.userId);
            assertEquals("希望能按周统计", sent.content);
            // No contact was entered, and the stored contact is the string "NULL".
            assertEquals("NULL", sent.contact);
        }
    }

    @Test
    public void manualCheckOffersTheNewVersionAndDownloadsItsPackage() throws Exception {
        signIn(weChatUser());
        Store.AppVersion version;
        synchronized (store) {
            // Published before the settings screen opens, so the manual check finds it.
            version = store.publishVersion(3, "1.2", "修复了打卡提醒", false);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.activity_setting_check_update_container).performClick();
        // The check completes asynchronously, so the alert is polled for.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.2", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the download; its completion toast comes before the install
        // intent is read.
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The intent views the downloaded file with the Android package MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] expected;
        synchronized (store) {
            expected = store.files.get(version.packagePath).bytes;
        }
        // The file the intent points at is compared byte for byte with what the store holds at the
        // version's packagePath.
        assertArrayEquals(expected, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void updateDialogIsForcedBeyondThreeVersionsOrWhenFlagged() throws Exception {
        // The daily check at start: four versions ahead is forced (no cancel, not cancelable).
        synchronized (store) {
            // Published before MainActivity is built, so the check the main screen runs at start
            // finds it.
            store.publishVersion(5, "2.0", "大版本", false);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // With the installed code at 1 (the "1" case below shows nothing), version 5 is four
        // ahead, beyond three, so the dialog is forced.
        assertForced(ShadowAlertDialog.getLatestAlertDialog(), true);

        // Three versions ahead is a normal dialog unless the server forces it.
        assertForced(show(main, "4", "0"), false);
        assertForced(show(main, "2", "1"), true);
        // The current version itself is no update.
        assertNull(show(main, "1", "0"));
    }

    private static AlertDialog show(Activity activity, String versionCode, String force) {
        // Reset so that a null result means this call showed no dialog, not that an older one was
        // found.
        ShadowAlertDialog.reset();
        // Gson builds the model from JSON in which every field, version code and force flag
        // included, is a string.
        AppUpdateInfoModel info = new Gson().fromJson("{\"version_code\":\"" + versionCode + "\",\"version_name\":\"x\","
                + "\"description\":\"d\",\"package_url\":\"u\",\"force_update\":\"" + force + "\"}", AppUpdateInfoModel.class);
        UpdateDialogHelper.showUpdateDialog(activity, info);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertForced(AlertDialog dialog, boolean forced) {
        assertTrue(dialog.isShowing());
        // A forced dialog cannot be cancelled and hides its negative button; a normal one is
        // cancelable with the button visible.
        assertEquals(!forced, shadowOf(dialog).isCancelable());
        assertEquals(forced ? View.GONE : View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
