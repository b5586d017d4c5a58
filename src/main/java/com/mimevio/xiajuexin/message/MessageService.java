package com.mimevio.xiajuexin.message;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.AppDataKeeper;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * While signed in, asks for the unread message count once a minute and posts it as an
 * UnReadMessagesEvent. Sign-out stops it (SettingActivity, UserDetailActivity); it also stops
 * itself when it finds no signed-in user.
 */
public class MessageService extends Service {
    private static final String TAG = "MessageService";
    private static final long POLL_INTERVAL = 60 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPolling;
    private Subscription mSubscription;

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            if (!UserInfoKeeper.getInstance().checkLogin()) {
                stopSelf();
                return;
            }
            getUnReadMessageNum();
            mHandler.postDelayed(this, POLL_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting it again while it polls changes nothing.
        if (!mPolling) {
            mPolling = true;
            mHandler.post(mPollTask);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mPollTask);
        if (mSubscription != null)
            mSubscription.unsubscribe();
        super.onDestroy();
    }

    private void getUnReadMessageNum() {
        mSubscription = ApiManager.getInstance()
                .getUnReadMessageNum(UserInfoKeeper.getInstance().getAuthorizedToken(), AppDataKeeper.getInstance().getLastMsgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnreadNumListener());
    }

    /**
     * Posts the unread count it gets as an UnReadMessagesEvent; a failure is only logged, since
     * the count is fetched in the background and shows no toast.
     */
    static class UnreadNumListener extends RequestListener<DataModel> {
        @Override
        public void onSuccess(ResultModel<DataModel> resultModel) {
            EventBus.getDefault().post(new UnReadMessagesEvent(resultModel.getData().getNum()));
        }

        @Override
        public void onFailed(String msg) {
            Log.e(TAG, "getUnReadMessageNum onFailed: " + msg);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "getUnReadMessageNum onError: " + e);
        }
    }
}
