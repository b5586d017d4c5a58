// A stand-in for the GeTui push SDK's PushManager: initialize() starts the app's push service
// class, registerPushIntentService() remembers the app's GTIntentService subclass and gives it a
// client id (generated once per install), and deliverTransmission()/deliverNotification() hand it
// a pushed message, the way the push channel would. There is no push server behind it: test code
// or the backend replacement calls those two static methods.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.UUID;

public class PushManager {
    static final String EXTRA_EVENT = "gt_event";
    static final String EXTRA_DATA = "gt_data";
    static final int EVENT_CLIENT_ID = 1;
    static final int EVENT_TRANSMIT = 2;
    static final int EVENT_NOTIFICATION_ARRIVED = 3;
    static final int EVENT_COMMAND_RESULT = 4;

    private static final PushManager INSTANCE = new PushManager();

    private Context mContext;
    private boolean mInitialized;
    private Class<? extends GTIntentService> mIntentService;
    private String mClientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        mContext = applicationOf(context);
        if (userServiceClass != null) {
            mContext.startService(new Intent(mContext, userServiceClass));
        }
        if (!mInitialized) {
            mInitialized = true;
            if (mIntentService != null) {
                sendEvent(EVENT_CLIENT_ID, clientId());
            }
        }
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        mContext = applicationOf(context);
        mIntentService = userIntentService;
        if (mInitialized && mIntentService != null) {
            sendEvent(EVENT_CLIENT_ID, clientId());
        }
    }

    /** Answers the feedback with a FeedbackCmdMessage through onReceiveCommandResult. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (!mInitialized || mIntentService == null || taskid == null || messageid == null) {
            return false;
        }
        sendEvent(EVENT_COMMAND_RESULT, new FeedbackCmdMessage(null, taskid, String.valueOf(actionid), "ok",
                System.currentTimeMillis(), clientId()));
        return true;
    }

    /**
     * Hands a pass-through payload to the registered GTIntentService (onReceiveMessageData). May be
     * called from any thread. Returns false when push is not initialized or no service is registered.
     */
    public static boolean deliverTransmission(byte[] payload) {
        synchronized (INSTANCE) {
            if (!INSTANCE.mInitialized || INSTANCE.mIntentService == null) {
                return false;
            }
            INSTANCE.sendEvent(EVENT_TRANSMIT, new GTTransmitMessage(null, newId(), newId(),
                    INSTANCE.mContext.getPackageName(), INSTANCE.clientId(), payload));
            return true;
        }
    }

    /**
     * Hands an arrived notification message to the registered GTIntentService
     * (onNotificationMessageArrived). Same rules as deliverTransmission.
     */
    public static boolean deliverNotification(String title, String content) {
        synchronized (INSTANCE) {
            if (!INSTANCE.mInitialized || INSTANCE.mIntentService == null) {
                return false;
            }
            INSTANCE.sendEvent(EVENT_NOTIFICATION_ARRIVED, new GTNotificationMessage(null, newId(), newId(),
                    INSTANCE.mContext.getPackageName(), INSTANCE.clientId(), title, content));
            return true;
        }
    }

    private void sendEvent(int event, Serializable data) {
        final Intent intent = new Intent(mContext, mIntentService);
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_DATA, data);
        final Context context = mContext;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            context.startService(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startService(intent);
                }
            });
        }
    }

    /** The client id stays the same for this install, as the push channel's does. */
    private String clientId() {
        if (mClientId == null) {
            SharedPreferences prefs = mContext.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
            mClientId = prefs.getString("client_id", null);
            if (mClientId == null) {
                mClientId = newId();
                prefs.edit().putString("client_id", mClientId).apply();
            }
        }
        return mClientId;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Context applicationOf(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
