package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.component.MessageConstants;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.MessageModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the signed-in user for the Me tab and counts the unread messages of its three lists:
 * notices (MESSAGE_TYPE_OTHERS), comments and likes (MESSAGE_TYPE_PRAISE_AND_COMMENTS) and thumbs
 * (MESSAGE_TYPE_DONATE). destory can detach the view, so every callback checks it first.
 */
public class MePresenter implements IMeContract.Presenter {
    // The three lists' codes together; MESSAGE_TYPE_All leaves out the thumbs.
    private static final String ALL_TYPES = MessageConstants.MESSAGE_TYPE_OTHERS + ","
            + MessageConstants.MESSAGE_TYPE_PRAISE_AND_COMMENTS + "," + MessageConstants.MESSAGE_TYPE_DONATE;
    // Counts go up to this many unread messages per request.
    private static final String MAX_COUNT = "100";

    private IMeContract.View mMeView;

    public MePresenter(IMeContract.View meView) {
        this.mMeView = meView;
        mMeView.setPresenter(this);
    }

    @Override
    public void start() {
        getUserInfo();
        getUnreadAll(UserInfoKeeper.getInstance().getAuthorizedToken());
    }

    @Override
    public void destory() {
        mMeView = null;
    }

    @Override
    public void getUserInfo() {
        ApiManager.getInstance().getusermainpage(UserInfoKeeper.getInstance().getAuthorizedToken(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        UserInfoKeeper.getInstance().saveUser(resultModel.getData().getUser());
                        if (mMeView != null)
                            mMeView.showUserInfo(resultModel.getData().getUser());
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        if (mMeView != null)
                            mMeView.showUserInfo(null);
                    }
                });
    }

    @Override
    public void getUnreadMessageNum() {
        getUnread(UserInfoKeeper.getInstance().getAuthorizedToken(), MessageConstants.MESSAGE_TYPE_OTHERS);
    }

    @Override
    public void getUnreadCommentNum() {
        getUnread(UserInfoKeeper.getInstance().getAuthorizedToken(), MessageConstants.MESSAGE_TYPE_PRAISE_AND_COMMENTS);
    }

    @Override
    public void getUnreadBigThmubNum() {
        getUnread(UserInfoKeeper.getInstance().getAuthorizedToken(), MessageConstants.MESSAGE_TYPE_DONATE);
    }

    /**
     * One request for all three counts.
     */
    @Override
    public void getUnreadAll(String token) {
        getUnread(token, ALL_TYPES);
    }

    /**
     * Fetches the unread messages of the given types and shows the count of each list those types
     * cover.
     */
    private void getUnread(String token, final String types) {
        ApiManager.getInstance().getUnReadMessages(token, types, null, MAX_COUNT, "-1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        if (mMeView == null)
                            return;
                        List<MessageModel> messages = resultModel.getData().getMessages();
                        if (types.contains(MessageConstants.MESSAGE_TYPE_OTHERS))
                            mMeView.showUnreadMessageNum(count(messages, MessageConstants.MESSAGE_TYPE_OTHERS));
                        if (types.contains(MessageConstants.MESSAGE_TYPE_PRAISE_AND_COMMENTS))
                            mMeView.showUnreadCommentNum(count(messages, MessageConstants.MESSAGE_TYPE_PRAISE_AND_COMMENTS));
                        if (types.contains(MessageConstants.MESSAGE_TYPE_DONATE))
                            mMeView.showUnreadBigThmubNum(count(messages, MessageConstants.MESSAGE_TYPE_DONATE));
                    }
                });
    }

    /**
     * How many of the messages have one of the comma-joined type codes.
     */
    private static int count(List<MessageModel> messages, String types) {
        int num = 0;
        if (messages != null) {
            String codes = "," + types + ",";
            for (MessageModel message : messages) {
                if (codes.contains("," + message.getType() + ","))
                    num++;
            }
        }
        return num;
    }
}
