package com.mimevio.xiajuexin.message;

import android.util.Log;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.MessageModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.AppDataKeeper;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads the messages of one type list (comma-joined codes from MessageConstants, or null for every
 * type) 20 per page, marks the unread ones of each page read, then posts the new unread count.
 */
public class MessagePresenter implements IMessageContract.Presenter {
    private static final String TAG = "MessagePresenter";
    private static final String PAGE_SIZE = "20";

    private IMessageContract.View mMessageView;
    private String type;

    public MessagePresenter(IMessageContract.View messageView, String type) {
        this.mMessageView = messageView;
        this.type = type;
        mMessageView.setPresenter(this);
    }

    @Override
    public void start() {
        getMessageList(null);
    }

    @Override
    public void destory() {
        mMessageView = null;
    }

    @Override
    public void getMessageList(String messageId) {
        // flag "-1" pages towards older messages, from the message with the given id.
        ApiManager.getInstance().getAllMessages(UserInfoKeeper.getInstance().getAuthorizedToken(),
                type, messageId, PAGE_SIZE, "-1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        List<MessageModel> dataList = resultModel.getData().getMessages();
                        String lastId = dataList != null && !dataList.isEmpty() ? dataList.get(dataList.size() - 1).getId() : null;
                        if (mMessageView != null)
                            mMessageView.showMessageList(dataList, lastId);
                        readMessages(dataList);
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        // Null list and cursor stop the spinner and keep the rows and cursor.
                        if (mMessageView != null)
                            mMessageView.showMessageList(null, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getMessageList onError: " + e);
                        if (mMessageView != null)
                            mMessageView.showMessageList(null, null);
                    }
                });
    }

    /**
     * A message without read_time is unread. Those shown are marked read one after another; the
     * unread count asked for afterwards reaches MainActivity's dot and the Me tab.
     */
    private void readMessages(List<MessageModel> messages) {
        List<String> unreadIds = new ArrayList<>();
        if (messages != null) {
            for (MessageModel message : messages) {
                if (StringUtils.isEmpty(message.getRead_time()))
                    unreadIds.add(message.getId());
            }
        }
        if (unreadIds.isEmpty())
            return;

        final String token = UserInfoKeeper.getInstance().getAuthorizedToken();
        Observable.from(unreadIds)
                .concatMap(new Func1<String, Observable<ResultModel<DataModel>>>() {
                    @Override
                    public Observable<ResultModel<DataModel>> call(String msgId) {
                        return ApiManager.getInstance().readMsg(token, msgId);
                    }
                })
                .toList()
                .concatMap(new Func1<List<ResultModel<DataModel>>, Observable<ResultModel<DataModel>>>() {
                    @Override
                    public Observable<ResultModel<DataModel>> call(List<ResultModel<DataModel>> resultModels) {
                        return ApiManager.getInstance().getUnReadMessageNum(token, AppDataKeeper.getInstance().getLastMsgId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageService.UnreadNumListener());
    }
}
