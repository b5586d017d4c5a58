/*
 * Tests sharing a goal from its detail screen to WeChat, and building, saving and sharing its long
 * image, all against data seeded into AppTestSupport's STORE. Each test signs a user in, seeds a
 * goal and diaries under the STORE lock, opens the detail screen and picks menu items by label.
 * The WeChat client's last request is read back by reflection, and its answer is checked through
 * WXEntryActivity. The Media provider takes the media store authority, so saved images land in
 * cache files whose rows the test can inspect; setUp clears its static rows and refuse flag before
 * every test.
 */
package com.mimevio.xiajuexin.share;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailActivity;
import com.mimevio.xiajuexin.share.wechat.ShareToWx;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.widgets.TopBarView;
import com.mimevio.xiajuexin.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.awaitStarted;
import static com.mimevio.xiajuexin.AppTestSupport.paidGoal;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static com.mimevio.xiajuexin.AppTestSupport.user;
import static com.mimevio.xiajuexin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a goal's link to WeChat, and its long image: rows, saving to the media store, sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    /** The device's media store: rows kept in memory, each image in a file of its own. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can read what the activity saved; an item's id is its 1-based
         * position in this list, which row() relies on.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        /** A store that takes no image (full, or not to be written), as insert's null answer says. */
        static boolean refuse;

        @Override
        public boolean onCreate() {
            return true;
        }

        /** The image's bytes go to its file (Robolectric's stream, as its file descriptors cannot close here). */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning null without adding a row is what produces the save-failure case.
            if (refuse) {
                return null;
            }
            // The file name uses the row count before the add, so the first image is media0.jpg
            // and the second media1.jpg.
            File file = new File(getContext().getCacheDir(), "media" + rows.size() + ".jpg");
            ContentValues row = new ContentValues(values);
            // DATA records the file path so the test can open the written image later.
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            rows.add(row);
            // The id equals the new size, so the first insert gets id 1, which row() maps back to
            // index 0.
            Uri item = ContentUris.withAppendedId(uri, rows.size());
            // Writes the content resolver opens on this uri go to the file; the supplier opens a
            // new stream on each call.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return item;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Merges the given values into the stored row, so values set after insert overwrite
            // the inserted ones in the row the test reads.
            row(uri).putAll(values);
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Always one row, whatever the selection: the requested columns, read from the row the
            // uri's id names; a column never put gives null.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row(uri).get(projection[i]);
            }
            cursor.addRow(values);
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        private static ContentValues row(Uri uri) {
            // parseId reads the uri's last segment; ids start at 1, so id 1 is rows.get(0).
            return rows.get((int) ContentUris.parseId(uri) - 1);
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        AppTestSupport.grantDevice();
        Media.rows.clear();
        Media.refuse = false;
        // Starts the scanner's saved-path list empty for this test.
        ShadowMediaScannerConnection.reset();
        // Registers Media under MediaStore.AUTHORITY, so the app's media-store inserts, updates
        // and queries reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void shareAGoalToChatAndToMoments() throws Exception {
        Store.Decision d = goal(signIn(user("小周")), "每天跑步", 3);
        DecisionDetailActivity detail = openDetail(d);
        // buttons[i] and scenes[i] pair up: the chat button with WXSceneSession, the moments
        // button with WXSceneTimeline.
        int[] buttons = {R.id.wechart, R.id.wxcircle};
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 2; i++) {
            menu(detail, "分享");
            // A one-element array lets the lambda hand out the fragment it found.
            Fragment[] chooser = new Fragment[1];
            // The chooser dialog appears asynchronously, so the test polls rather than looking
            // once.
            waitFor(() -> (chooser[0] = detail.getSupportFragmentManager().findFragmentByTag("ShareTargetChooseDialog")) != null);
            chooser[0].getView().findViewById(buttons[i]).performClick();

            // What WeChat is asked to show: the goal's own link, its title, in the chosen scene.
            SendMessageToWX.Req req = (SendMessageToWX.Req) AppTestSupport.getStatic(AppTestSupport.weChatClient(), "lastRequest");
            assertEquals(scenes[i], req.scene);
            // The shared link is built from the goal's id.
            assertEquals("http://h5.sharehost.example/item/" + d.id, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("我押入30.00元设立目标“每天跑步”，今天是第3天，我在坚持", req.message.title);
            // The answer is checked before the next round.
            assertAnswered();
            // Waiting for the chooser to go means the next round finds a newly opened one, not
            // this one.
            waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("ShareTargetChooseDialog") == null);
        }
    }

    @Test
    public void longImageHasARowPerDiaryByPhotoCountIsSavedToTheMediaStoreAndShared() throws Exception {
        Store.Decision d = goal(signIn(user("小吴")), "每天读书", 3);
        // The same served image for every photo; only how many photos a diary has matters to its
        // row type.
        String photo = AppTestSupport.BASE_URL + "files/activity/banner.png";
        // Diaries from 3 days ago down to today carry 0, 1, 2 and 3 photos, so oldest-first order
        // lines up with photo count.
        diary(d, 3, "只写了字");
        diary(d, 2, "一张图", photo);
        diary(d, 1, "两张图", photo, photo);
        diary(d, 0, "三张图", photo, photo, photo);
        menu(openDetail(d), "生成长图片");
        // The menu item starts ShareActivity by intent; awaitStarted captures it and the test
        // builds the activity itself.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, awaitStarted(ShareActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) share.findViewById(R.id.list);
        // Six rows: goal header, four diaries, goal footer; waiting for position 5's holder makes
        // sure the last row is laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 6 && list.findViewHolderForAdapterPosition(5) != null);

        // The goal on top, the diaries oldest first with a row type by their photo count, the goal below.
        int[] types = {4, 0, 1, 2, 3, 5};
        // Header is type 4, the diaries with 0 to 3 photos are types 0 to 3, the footer is type 5.
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        assertEquals("每天读书", text(list, 0, R.id.item_share_decision_name));
        assertEquals("保证金30.00元", text(list, 0, R.id.item_share_money));
        // The oldest diary, 3 days ago, is day 1; the newest, today, at position 4, is day 4.
        assertEquals("第1天", text(list, 1, R.id.item_share_order));
        assertEquals("只写了字", text(list, 1, R.id.item_share_content));
        assertEquals("第4天", text(list, 4, R.id.item_share_order));
        assertEquals("仍在坚持中", text(list, 5, R.id.item_share_decision_time));

        // A store that takes no image: the user is told and nothing is kept.
        Media.refuse = true;
        share.findViewById(R.id.share_save).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // No row exists because insert refused before adding one.
        assertEquals(0, Media.rows.size());
        Media.refuse = false;

        // Saving renders every row into one image, top (blue) to bottom (green), kept by the media store.
        share.findViewById(R.id.share_save).performClick();
        // Checked straight after the click, with no wait, unlike the failure case.
        assertEquals(1, Media.rows.size());
        ContentValues saved = Media.rows.get(0);
        assertEquals("今日目标图片", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // IS_PENDING 0 marks the image complete, whether it arrived through insert or through
        // Media.update.
        assertEquals(0, (int) saved.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        String path = saved.getAsString(MediaStore.MediaColumns.DATA);
        BufferedImage image = ImageIO.read(new File(path));
        // Same width as the list and taller than the first and last rows together, so more than
        // those two rows were drawn.
        assertEquals(list.getWidth(), image.getWidth());
        assertTrue(image.getHeight() > list.getChildAt(0).getHeight() + list.getChildAt(5).getHeight());
        // Sampled 2 px in from the top-left and 3 px up from the bottom-left, inside the header
        // and the footer, and compared loosely because of JPEG.
        assertColour(0x2095F3, image.getRGB(2, 2));
        assertColour(0x0EC400, image.getRGB(2, image.getHeight() - 3));
        // The saved path must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        // Sharing the image (to moments) sends the saved file.
        EventBus.getDefault().post(new ShareTargetChooseEvent(ShareToWx.ShareType.MOMENTS));
        SendMessageToWX.Req req = (SendMessageToWX.Req) AppTestSupport.getStatic(AppTestSupport.weChatClient(), "lastRequest");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(path, ((WXImageObject) req.message.mediaObject).imagePath);
        assertAnswered();

        share.findViewById(R.id.share_back).performClick();
        assertTrue(share.isFinishing());
    }

    /** A paid public goal of 30 days and 30 yuan, made and begun daysAgo days ago. */
    private static Store.Decision goal(Store.User owner, String name, int daysAgo) {
        // Edits happen under STORE's monitor, so they do not interleave with other code
        // synchronized on it.
        synchronized (STORE) {
            Store.Decision d = paidGoal(owner, name, daysAgo, 30, 3000);
            // createTime goes back daysAgo days in seconds; 3 days is 259200 s.
            d.createTime = STORE.nowSeconds() - daysAgo * 86400L;
            return d;
        }
    }

    /** A diary written daysAgo days ago, with these photo addresses. */
    private static void diary(Store.Decision d, int daysAgo, String content, String... photos) {
        synchronized (STORE) {
            Store.Diary diary = AppTestSupport.diary(d, content);
            // addTime is the store clock's now minus daysAgo days, formatted with Store.DATE_TIME.
            diary.addTime = LocalDateTime.now(STORE.clock).minusDays(daysAgo).format(Store.DATE_TIME);
            for (String p : photos) {
                diary.photos.add(p);
            }
        }
    }

    private static DecisionDetailActivity openDetail(Store.Decision d) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the detail screen for this goal id and waits until its list has rows, so menu
        // actions have data to act on.
        DecisionDetailActivity detail = Robolectric.buildActivity(DecisionDetailActivity.class,
                IntentBuilder.toDecisionDetail(app, d.id)).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return detail;
    }

    /** Opens the detail's menu ("更多") and picks an item. */
    private static void menu(DecisionDetailActivity detail, String item) {
        ((TopBarView) detail.findViewById(R.id.topBar)).getChildAt(1).performClick();
        // Child 1 of the top bar opens the menu dialog; its items are strings compared with item,
        // and each match is clicked.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_drop_menu_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /** The WeChat stand-in answers through WXEntryActivity, which tells the user. */
    private static void assertAnswered() throws Exception {
        // Reset first, so the toast checked is the one this answer raises and not an earlier one.
        ShadowToast.reset();
        // Builds WXEntryActivity from the intent that was started for it.
        Robolectric.buildActivity(WXEntryActivity.class, awaitStarted(WXEntryActivity.class)).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    private static String text(RecyclerView list, int position, int id) {
        return AppTestSupport.text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    /** JPEG keeps colours only roughly. */
    private static void assertColour(int expected, int actual) {
        // Checks the blue, green and red bytes (shift 0, 8, 16), each within 23 of the expected
        // value; for 0x2095F3 the red byte 32 passes anything from 9 to 55.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 24);
        }
    }
}
