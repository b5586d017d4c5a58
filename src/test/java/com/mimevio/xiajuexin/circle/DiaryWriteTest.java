/*
 * Drives diary writing end to end under Robolectric. A signed-in user's goal detail is opened, and
 * its action button yields the diary intent, from which the test builds the activity itself. The
 * test then feeds photo picks through the media picker, publishes, and checks both the screen and
 * the backend store. openDiary must run first in each test because it sets the detail field that
 * the later waits read. pick plays the platform picker's reply with a PNG file, and written reads
 * the store under its lock to find what the server saved for this goal.
 */
package com.mimevio.xiajuexin.circle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.circle.bean.CircleItem;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailFragment;
import com.mimevio.xiajuexin.decisiondetail.DiaryActivity;
import com.mimevio.xiajuexin.image.MediaPickerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import backend.BackendServer;
import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.row;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.text;
import static com.mimevio.xiajuexin.AppTestSupport.user;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static com.mimevio.xiajuexin.circle.DiaryTestData.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Writing a diary from a goal's detail, with photos picked, uploaded through OSS and posted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryWriteTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    /**
     * The goal made in setUp for a freshly signed-in user; each test opens its detail, and written
     * matches stored diaries against its id.
     */
    private Store.Decision goal;
    /**
     * Set by openDiary and read again after publishing, when the detail reloads and gains the new
     * diary row.
     */
    private DecisionDetailFragment detail;

    @Before
    public void setUp() {
        // reset and goal come from the static import of DiaryTestData; the goal is built with 3
        // here, and the diary hint later expects the fourth day.
        reset();
        goal = goal(signIn(user("小明")), "早起", 3);
    }

    @Test
    public void writesADiaryWithTwoPhotosFromTheGoalDetail() throws Exception {
        DiaryActivity diary = openDiary();
        assertEquals("坚持「早起」的第4天，写下今天的收获吧", edit(diary).getHint().toString());
        assertEquals("所有人可见", text(diary.getWindow().getDecorView(), R.id.activity_diary_label));
        // The second slot stays invisible until the first holds a photo, so slots fill strictly in
        // order.
        assertEquals(View.INVISIBLE, diary.findViewById(R.id.activity_diary_pic2).getVisibility());

        pick(diary, R.id.activity_diary_pic1, Activity.RESULT_OK);
        // The slot change follows the upload of the picked file, which runs asynchronously, so the
        // test polls instead of checking at once.
        waitFor(() -> diary.findViewById(R.id.activity_diary_pic2).getVisibility() == View.VISIBLE);
        // A filled slot opens no picker again; the third shows once the second is uploaded.
        diary.findViewById(R.id.activity_diary_pic1).performClick();
        // Robolectric records started activities instead of launching them, so null here means the
        // tap on the filled slot started nothing.
        assertNull(shadowOf(diary).getNextStartedActivity());
        assertEquals(View.INVISIBLE, diary.findViewById(R.id.activity_diary_pic3).getVisibility());
        pick(diary, R.id.activity_diary_pic2, Activity.RESULT_OK);
        waitFor(() -> diary.findViewById(R.id.activity_diary_pic3).getVisibility() == View.VISIBLE);

        edit(diary).setText("六点起床，跑了三公里");
        publish(diary);
        // Publishing is asynchronous; the toast is read only once the screen has finished.
        waitFor(diary::isFinishing);
        assertEquals("日记发表成功", ShadowToast.getTextOfLatestToast());

        // The detail reloads with the diary; its photos are the JPEGs the server took from OSS.
        waitFor(() -> detail.getDataList().size() == 3);
        assertEquals("六点起床，跑了三公里", text(row(detail, 1), R.id.item_decisiondetail_diary_content));
        Store.Diary stored = written();
        // Row 0 is the goal header, so the new diary is row 1, and its photo URLs must equal the
        // ones the store recorded.
        assertEquals(stored.photos, ((CircleItem) detail.getDataList().get(1)).getPhotos());
        assertEquals(2, stored.photos.size());
        for (String url : stored.photos) {
            // Each stored URL is fetched from the test server; 0xFF 0xD8 is the JPEG
            // start-of-image marker, so the kept photos are JPEGs although the picked files were
            // PNGs.
            try (InputStream in = new URL(url).openStream()) {
                assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(BackendServer.readAll(in), 2));
            }
        }
    }

    @Test
    public void textIsCutAt140AndPublishingNeedsTextOrAPhoto() throws Exception {
        DiaryActivity diary = openDiary();
        // 150 identical characters, ten over the limit, so both the cut to 140 and the warning
        // toast appear.
        char[] long150 = new char[150];
        Arrays.fill(long150, '字');
        edit(diary).setText(new String(long150));
        assertEquals(140, edit(diary).length());
        assertEquals("最多输入140个字", ShadowToast.getTextOfLatestToast());

        // A cancelled pick adds no photo, and nothing at all is not sent.
        edit(diary).setText("");
        // The picker's reply still carries a file URI, but with RESULT_CANCELED no photo may be
        // added, so the second slot must stay hidden.
        pick(diary, R.id.activity_diary_pic1, Activity.RESULT_CANCELED);
        waitFor(() -> true);
        assertEquals(View.INVISIBLE, diary.findViewById(R.id.activity_diary_pic2).getVisibility());
        // With empty text and no photo, publishing is refused with a toast and the screen stays
        // open.
        publish(diary);
        assertEquals("请输入日记内容", ShadowToast.getTextOfLatestToast());
        assertFalse(diary.isFinishing());

        edit(diary).setText("今天只写字");
        publish(diary);
        waitFor(diary::isFinishing);
        assertEquals("今天只写字", written().content);
        // A text-only diary is accepted and stored with an empty photo list.
        assertEquals(0, written().photos.size());
    }

    /** The detail of the goal, checked in today, whose button leads to the diary screen. */
    private DiaryActivity openDiary() throws Exception {
        // openDetail comes from DiaryTestData; the detail is expected at two rows here and at
        // three once the diary is posted.
        detail = openDetail(goal, 2);
        tap(row(detail, 0).findViewById(R.id.item_first_money_operate_bluebtn));
        // The blue button only records the diary intent, so the test builds DiaryActivity from it
        // by hand.
        Intent write = shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(DiaryActivity.class.getName(), write.getComponent().getClassName());
        return Robolectric.buildActivity(DiaryActivity.class, write).setup().get();
    }

    private static EditText edit(Activity diary) {
        return (EditText) diary.findViewById(R.id.activity_diary_et);
    }

    /**
     * The top bar's child at index 1 is tapped as the publish control, so this depends on the
     * order of the bar's children.
     */
    private static void publish(Activity diary) {
        ((ViewGroup) diary.findViewById(R.id.topBar)).getChildAt(1).performClick();
    }

    /** Taps a photo slot; the platform's picker answers with a small PNG file, or is cancelled. */
    private static void pick(Activity diary, int slot, int result) throws Exception {
        diary.findViewById(slot).performClick();
        Intent open = shadowOf(diary).getNextStartedActivity();
        assertEquals(MediaPickerActivity.class.getName(), open.getComponent().getClassName());
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, open).setup().get();
        ShadowActivity.IntentForResult platform = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(picker).getNextStartedActivity().getAction());
        assertEquals("image/*", platform.intent.getType());
        // The file name includes the slot id, so picks for different slots write separate files in
        // the app's cache directory.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + slot + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Store.png supplies the bytes of a 64 by 48 PNG image.
            out.write(Store.png(64, 48, 0x33CC66));
        }
        // The same data intent is sent for both outcomes, so a cancelled pick differs only by its
        // result code.
        shadowOf(picker).receiveResult(platform.intent, result, new Intent().setData(Uri.fromFile(png)));
        waitFor(picker::isFinishing);
    }

    /** The newest diary of the goal on the server. */
    private Store.Diary written() {
        // Keeps the last matching diary in the map's iteration order and stays null if the goal
        // has none.
        Store.Diary found = null;
        // The server works under the same STORE lock, so reading the diaries outside it could race
        // with a write.
        synchronized (STORE) {
            for (Store.Diary d : STORE.diaries.values()) {
                found = goal.id.equals(d.decisionId) ? d : found;
            }
        }
        return found;
    }
}
