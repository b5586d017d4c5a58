package com.mimevio.xiajuexin.message;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mimevio.xiajuexin.AppTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.comment;
import static org.robolectric.Shadows.shadowOf;

/**
 * Data the message and supervisor tests start from, made in the server's store the way the
 * server's own endpoints make it.
 */
public final class MessageTestData {
    private MessageTestData() {
    }

    public static Store.User user(String name, String phone) {
        synchronized (STORE) {
            Store.User u = AppTestSupport.user(name);
            u.cellphone = phone;
            return u;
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

    /** Another user reacts to a diary: a like ("5002") or a comment ("5001", with text), and its message. */
    public static Store.Message react(Store.Diary diary, Store.User from, String type, String text) {
        synchronized (STORE) {
            Store.Message m = STORE.addMessage(diary.ownerId, from.id, type);
            m.decisionId = diary.decisionId;
            m.diaryId = diary.id;
            if (text != null) {
                m.commentId = comment(diary, from, text).id;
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
