package com.mimevio.xiajuexin.message;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Store;
import backend.Views;

import static org.robolectric.Shadows.shadowOf;

/**
 * Data the message and supervisor tests start from, made in the server's store the way the
 * server's own endpoints make it.
 */
public final class MessageTestData {
    public static final Store STORE = AppTestSupport.SERVER.store();

    private MessageTestData() {
    }

    public static Store.User user(String name, String phone) {
        synchronized (STORE) {
            Store.User u = STORE.addUser();
            u.username = name;
            u.cellphone = phone;
            return u;
        }
    }

    /** Signs the user in on this device the way the login screen saves them. */
    public static void signIn(Store.User u) {
        String token;
        Object json;
        synchronized (STORE) {
            token = STORE.issueToken(u.id, "device").token;
            json = Views.self(u);
        }
        Gson gson = new Gson();
        UserInfoKeeper.getInstance().saveUserAndToken(gson.fromJson(gson.toJson(json), UserModel.class), token);
    }

    /** A paid public goal of 30 days from today. */
    public static Store.Decision goal(Store.User owner, String name) {
        synchronized (STORE) {
            Store.Decision d = STORE.addDecision(owner.id, name, 30, null, STORE.today(), 3000);
            d.paid = true;
            return d;
        }
    }

    /** The owner asks the user to supervise the goal: a pending supervisor and a 2001 message. */
    public static Store.Supervisor askToSupervise(Store.Decision d, Store.User who) {
        synchronized (STORE) {
            Store.Supervisor sv = new Store.Supervisor();
            sv.id = STORE.nextId();
            sv.decisionId = d.id;
            sv.ownerId = d.ownerId;
            sv.userId = who.id;
            sv.cellphone = who.cellphone;
            sv.addTime = STORE.now();
            STORE.supervisors.add(sv);
            Store.Message m = STORE.addMessage(who.id, d.ownerId, "2001");
            m.decisionId = d.id;
            m.supervisorId = sv.id;
            return sv;
        }
    }

    /** A diary of the goal; a like ("5002") or a comment ("5001", with text) from another user. */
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

    public static Store.Message react(Store.Diary diary, Store.User from, String type, String text) {
        synchronized (STORE) {
            Store.Message m = STORE.addMessage(diary.ownerId, from.id, type);
            m.decisionId = diary.decisionId;
            m.diaryId = diary.id;
            if (text != null) {
                Store.Comment c = new Store.Comment();
                c.id = STORE.nextId();
                c.diaryId = diary.id;
                c.userId = from.id;
                c.content = text;
                c.time = STORE.now();
                diary.comments.add(c);
                m.commentId = c.id;
                m.content = text;
            }
            return m;
        }
    }

    /** Waits until the list shows rows rows, laid out. */
    public static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getItemCount() == rows
                    && (rows == 0 || list.findViewHolderForAdapterPosition(rows - 1) != null);
        });
    }

    /** The next service start of that class the app asked for, skipping others. */
    public static Intent nextStartedService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        throw new AssertionError(service.getSimpleName() + " not started");
    }
}
