package com.mimevio.xiajuexin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.data.PhoneContactInfoKeeper;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.util.AppDataKeeper;
import com.mimevio.xiajuexin.util.Constants;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import backend.BackendServer;
import backend.Store;
import backend.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one backend replacement on loopback for the whole run, the app pointed at
 * it, and the app's singletons dropped before each test so that no test sees another's state; the
 * data tests start from, made in the server's store; reading what the screens show and start.
 */
public final class AppTestSupport {
    public static final BackendServer SERVER = new BackendServer();
    public static final String BASE_URL;
    public static final Store STORE = SERVER.store();

    /** The app's io work (its requests, up to handing their answers to the main looper), counted until it has run. */
    private static final AtomicInteger IO_WORK = new AtomicInteger();
    private static final ExecutorService IO_THREADS = Executors.newCachedThreadPool(run -> {
        Thread thread = new Thread(run, "app-io");
        thread.setDaemon(true);
        return thread;
    });
    private static final Scheduler COUNTED_IO = Schedulers.from(command -> {
        IO_WORK.incrementAndGet();
        IO_THREADS.execute(() -> {
            try {
                command.run();
            } finally {
                IO_WORK.decrementAndGet();
            }
        });
    });

    static {
        try {
            BASE_URL = SERVER.start();
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("xiajuexin.server", BASE_URL);
        // Set by the Android runtime on a device; the app's request interceptor sends it.
        if (System.getProperty("http.agent") == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        }
        RxJavaHooks.setOnIOScheduler(io -> COUNTED_IO);
    }

    private AppTestSupport() {
    }

    public static void resetApp() {
        awaitRequests();
        setStatic(UserInfoKeeper.class, "INSTANCE", null);
        setStatic(AppDataKeeper.class, "INSTANCE", null);
        setStatic(ApiManager.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(MainActivity.class, "mainactivity", null);
        setStatic(Constants.class, "uuid", null);
        // A click re-enables ButterKnife's clicks through a post that a test's end may never run.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    /** A device as a user has it: an id, and the permissions MainActivity asks for granted. */
    public static void grantDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** For each test of a class that holds it, the server's clock stands still at the test's start. */
    public static TestRule fixedClock() {
        return new ExternalResource() {
            @Override
            protected void before() {
                synchronized (STORE) {
                    STORE.clock = Clock.fixed(Instant.now(), ZoneId.systemDefault());
                }
            }

            @Override
            protected void after() {
                synchronized (STORE) {
                    STORE.clock = Clock.systemDefaultZone();
                }
            }
        };
    }

    /**
     * For each test of a class that holds it, the test ends once the requests it started are
     * answered and their answers have run on the main looper, and then closes its windows: an
     * answer that ran later would lay out the old screen while Robolectric sets up the next test.
     */
    public static TestRule answeredAtEnd() {
        return new ExternalResource() {
            @Override
            protected void after() {
                ShadowLooper main = shadowOf(Looper.getMainLooper());
                for (long end = System.currentTimeMillis() + 10000; ; LockSupport.parkNanos(20_000_000)) {
                    // Io work hands its answer to the main looper before it counts as done; Glide's
                    // image loads (the home banner) are done once their answer has reached the view.
                    awaitRequests();
                    main.idle();
                    if (IO_WORK.get() == 0 && glideLoads() == 0 && main.isIdle()) {
                        break;
                    }
                    if (System.currentTimeMillis() > end) {
                        throw new AssertionError("requests still on their way at the test's end");
                    }
                }
                // An answer no test can wait for, such as Picasso's images, which it hands on after a
                // delay on Robolectric's clock, then changes no window that could be laid out.
                WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
                for (String name : windows.getViewRootNames()) {
                    windows.removeView(windows.getRootView(name), true);
                }
            }
        };
    }

    /** Glide's loads on their way: its engine adds and drops them on the main thread. */
    private static int glideLoads() {
        Object glide = getStatic(Glide.class, "glide");
        return glide == null ? 0 : ((Map<?, ?>) field(field(glide, "engine"), "jobs")).size();
    }

    /** The device's phone book holds these contacts (name, number, name, number...); the app's copy is dropped. */
    public static void phoneBook(String... namesAndNumbers) {
        PhoneBook.entries = namesAndNumbers;
        setStatic(PhoneContactInfoKeeper.class, "instance", null);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** The contacts provider that phoneBook sets up. */
    public static class PhoneBook extends ContentProvider {
        static String[] entries = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name", "data1"});
            for (int i = 0; i < entries.length; i += 2) {
                cursor.addRow(new Object[]{entries[i], entries[i + 1]});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // ---- data made in the server's store ----

    /** A user of the app with that name. */
    public static Store.User user(String name) {
        synchronized (STORE) {
            Store.User u = STORE.addUser();
            u.username = name;
            return u;
        }
    }

    /** A user with a phone number of their own: the server's users outlive a test, so a fixed number could name another's. */
    public static Store.User userWithPhone(String name) {
        synchronized (STORE) {
            Store.User u = user(name);
            u.cellphone = String.format("137%08d", Long.parseLong(u.id));
            return u;
        }
    }

    /** A user as a first WeChat sign-in makes one: no name of their own, the WeChat nickname. */
    public static Store.User weChatUser() {
        synchronized (STORE) {
            Store.User u = STORE.addUser();
            u.wechatNickname = "微信用户" + u.id;
            return u;
        }
    }

    /**
     * Waits until no request of the app is on its way. One that found no token clears the stored
     * user before it fetches an anonymous one, so one still on its way when a test signs a user in
     * or resets the app would sign that user out: a user signs in once the app has settled.
     */
    public static void awaitRequests() {
        for (long end = System.currentTimeMillis() + 10000; IO_WORK.get() > 0; LockSupport.parkNanos(20_000_000)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests still on their way");
            }
        }
    }

    /**
     * Signs the user in on this device once the app's requests are answered: a token from the
     * server, saved the way the login screen saves them.
     */
    public static Store.User signIn(Store.User u) {
        awaitRequests();
        String token;
        Object json;
        synchronized (STORE) {
            token = STORE.issueToken(u.id, null).token;
            json = Views.self(u);
        }
        Gson gson = new Gson();
        UserInfoKeeper.getInstance().saveUserAndToken(gson.fromJson(gson.toJson(json), UserModel.class), token);
        return u;
    }

    /** A paid public goal of the given days and money (fen), every day, that began daysAgo days ago. */
    public static Store.Decision paidGoal(Store.User owner, String name, int daysAgo, int days, long money) {
        synchronized (STORE) {
            Store.Decision d = STORE.addDecision(owner.id, name, days, null, STORE.today().minusDays(daysAgo), money);
            d.paid = true;
            return d;
        }
    }

    /** A diary of the goal by its owner, written now, without photos. */
    public static Store.Diary diary(Store.Decision d, String content) {
        synchronized (STORE) {
            Store.Diary diary = new Store.Diary();
            diary.id = STORE.nextId();
            diary.decisionId = d.id;
            diary.ownerId = d.ownerId;
            diary.content = content;
            diary.addTime = STORE.now();
            STORE.diaries.put(diary.id, diary);
            return diary;
        }
    }

    /** A comment on the diary, written now. */
    public static Store.Comment comment(Store.Diary diary, Store.User from, String content) {
        synchronized (STORE) {
            Store.Comment c = new Store.Comment();
            c.id = STORE.nextId();
            c.diaryId = diary.id;
            c.userId = from.id;
            c.content = content;
            c.time = STORE.now();
            diary.comments.add(c);
            return c;
        }
    }

    // ---- reading the screens ----

    /** The next activity start not yet taken, or null (starts are kept app-wide, whoever made them). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity start, checked to be of that class, created and shown. */
    public static <T extends Activity> T openNext(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity start, once a request has led to one. */
    public static Intent awaitNextStarted() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The next start of an activity of that class, once there is one; starts of others are passed over. */
    public static Intent awaitStarted(Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = nextStarted();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row view at a list position, scrolled into view. */
    public static View row(RecyclerListFragment list, int position) throws Exception {
        list.getRecyclerView().scrollToPosition(position);
        waitFor(() -> list.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
        return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView of that id under a view (a row, a dialog's window). */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Runs the main looper until the condition holds, while requests finish on their threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The WeChat stand-in's client class, whose statics tests set (pay answer) and read (last request). */
    public static Class<?> weChatClient() {
        try {
            return Class.forName("com.tencent.mm.sdk.openapi.StandInWXAPI");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts handler on the server's path, under the store's lock that the server reads its routes
     * with, and gives back the handler it replaces so that the test can put it back.
     */
    @SuppressWarnings("unchecked")
    public static BackendServer.Handler route(String path, BackendServer.Handler handler) {
        synchronized (STORE) {
            BackendServer.Handler replaced = ((Map<String, BackendServer.Handler>) field(SERVER, "routes")).get(path);
            SERVER.route(path, handler);
            return replaced;
        }
    }

    public static Object getStatic(Class<?> type, String name) {
        return read(type, null, name);
    }

    private static Object field(Object owner, String name) {
        return read(owner.getClass(), owner, name);
    }

    private static Object read(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
