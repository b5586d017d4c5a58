package com.mimevio.xiajuexin;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.util.AppDataKeeper;
import com.mimevio.xiajuexin.util.Constants;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one backend replacement on loopback for the whole run, the app pointed at
 * it, and the app's singletons dropped before each test so that no test sees another's state.
 */
public final class AppTestSupport {
    public static final BackendServer SERVER = new BackendServer();
    public static final String BASE_URL;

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
    }

    private AppTestSupport() {
    }

    public static void resetApp() {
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

    public static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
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
