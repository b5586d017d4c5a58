/*
 * Gives fragments a subscription set. Each request passed to executeRequest works on the io
 * scheduler, delivers to its subscriber on the main thread, and is unsubscribed when the fragment
 * is destroyed. showToast does nothing once the fragment has no activity.
 */
package com.mimevio.xiajuexin.component;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments, with the same request and toast helpers as BaseActivity.
 */
public class BaseFragment extends Fragment {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public <T> void executeRequest(Observable<T> observable, Subscriber<? super T> subscriber) {
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
