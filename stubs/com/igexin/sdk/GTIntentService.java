// A stand-in for the GeTui push SDK's GTIntentService: the base of the app's push receiver. The
// stand-in PushManager starts the registered subclass with an Intent per event; the base reads the
// event back and calls the matching callback, on the main thread, then stops itself.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public GTIntentService() {
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getIntExtra(PushManager.EXTRA_EVENT, 0)) {
                case PushManager.EVENT_CLIENT_ID:
                    onReceiveClientId(this, intent.getStringExtra(PushManager.EXTRA_DATA));
                    break;
                case PushManager.EVENT_TRANSMIT:
                    onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(PushManager.EXTRA_DATA));
                    break;
                case PushManager.EVENT_NOTIFICATION_ARRIVED:
                    onNotificationMessageArrived(this, (GTNotificationMessage) intent.getSerializableExtra(PushManager.EXTRA_DATA));
                    break;
                case PushManager.EVENT_COMMAND_RESULT:
                    onReceiveCommandResult(this, (GTCmdMessage) intent.getSerializableExtra(PushManager.EXTRA_DATA));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
