package com.mimevio.xiajuexin.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service MainActivity hands to PushManager.initialize, which starts it to keep the push
 * connection's process alive. It does no work itself: pushed payloads and the client id reach
 * GeTuiPushIntentService.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
