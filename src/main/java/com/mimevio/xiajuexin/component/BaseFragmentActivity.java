package com.mimevio.xiajuexin.component;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's activities: toasts, and requests that run on io, answer on the main thread
 * and are dropped when the activity is destroyed. Activities that host fragments extend it
 * directly; the others extend BaseActivity, which adds the top bar.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public <T> void executeRequest(Observable<T> observable, Subscriber<? super T> subscriber) {
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
