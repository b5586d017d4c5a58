/*
 * Base Subscriber for ApiService replies that routes each reply to onSuccess or onFailed. Status 0
 * goes to onSuccess; any other status, or a thrown error, goes to onFailed with a message, which
 * by default shows a short toast and logs it.
 */
package com.mimevio.xiajuexin.network;

import android.util.Log;
import android.widget.Toast;

import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.model.ResultModel;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

public abstract class RequestListener<T> extends Subscriber<ResultModel<T>> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // SocketTimeoutException is not a SocketException subclass, so it is tested separately.
        if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof SocketException) {
            onFailed("当前网络状况不好，请检查后重试");
        } else {
            // HTTP errors and replies that fail to parse reach the caller as a failure too.
            onFailed("请求失败，请稍后重试");
        }
    }

    @Override
    public void onNext(ResultModel<T> resultModel) {
        int status = resultModel.getStatus();
        if (status == 0) {
            onSuccess(resultModel);
        } else {
            onFailed(resultModel.getMsg() );
        }
    }

    public abstract void onSuccess(ResultModel<T> resultModel);

    public void onFailed(String errorMsg) {
        Toast.makeText(XiaJueXinApplication.getContext(),errorMsg,Toast.LENGTH_SHORT).show();
        Log.e("RequestListener_onFail",errorMsg);
    }
}
