/*
 * Runs the actions on a single feed entry: deleting the entry, liking and unliking it, adding a
 * comment and deleting a comment. Each action calls ApiManager with the authorized token. The
 * request runs on the RxJava io scheduler, and its callback runs on the Android main thread.
 * Likes, unlikes and both comment actions update the view before the request is sent. Deleting the
 * entry changes the view only after the server reports success. The view reference is shared by
 * all callbacks, and destory clears it.
 */
package com.mimevio.xiajuexin.circle;

import android.util.Log;
import android.widget.Toast;

import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CircleItemPresenter implements ICircleContract.ItemPresenter {

    /**
     * The item view that receives both the early updates and the callback results. It is set to
     * null by destory, so every asynchronous callback checks it before use.
     */
    private ICircleContract.ItemView mCircleItemView;

    /**
     * The constructor registers this presenter with the view through setPresenter, so the two
     * refer to each other from the moment of construction.
     */
    public CircleItemPresenter(ICircleContract.ItemView circleItemView) {
        mCircleItemView = circleItemView;
        mCircleItemView.setPresenter(this);
    }

    @Override
    public void deleteCircle(String decisiondiaryid) {
        // Only onSuccess is overridden here, so the view learns of the deletion only from a
        // successful response and is not changed in this method beforehand.
        ApiManager.getInstance().deleteDiary(UserInfoKeeper.getInstance().getAuthorizedToken(),decisiondiaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // The response can arrive after destory has cleared the view, so the
                        // callback skips the update in that case.
                        if (mCircleItemView != null)
                            mCircleItemView.updateDeleteCircle();
                    }
                });
    }

    @Override
    public void addZan(String decisiondiaryid) {
        // Update the view first; revert it if the request fails
        mCircleItemView.updateAddZan();
        ApiManager.getInstance().addZanDiary(UserInfoKeeper.getInstance().getAuthorizedToken(),decisiondiaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    // Nothing is done on success because the view already shows the like.
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {

                    }

                    @Override
                    public void onFailed(String msg) {
                        // The application context is used for the toast rather than the view,
                        // which may already be gone.
                        Toast.makeText(XiaJueXinApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                        // The opposite update, updateDeleteZan, undoes the like shown before the
                        // request.
                        if (mCircleItemView != null)
                            mCircleItemView.updateDeleteZan();
                        Log.e("RequestListener_onFail","点赞失败");
                    }
                });
    }

    @Override
    public void deleteZan(String decisiondiaryid) {
        // Update the view first; revert it if the request fails
        mCircleItemView.updateDeleteZan();
        ApiManager.getInstance().deleteZanDiary(UserInfoKeeper.getInstance().getAuthorizedToken(),decisiondiaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {

                    }

                    @Override
                    public void onFailed(String msg) {
                        // As in addZan, the failure is reported with a toast and then reverted.
                        // Here updateAddZan restores the like that was removed early.
                        Toast.makeText(XiaJueXinApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                        if (mCircleItemView != null)
                            mCircleItemView.updateAddZan();
                        Log.e("RequestListener_onFail","取消赞失败");
                    }
                });
    }

    @Override
    public void addComment(String decisiondiaryid,String content,UserModel replyUser,String commentId) {
        // A null replyUser marks a top-level comment (TYPE_PUBLIC_COMMENT, 0), and any other value
        // marks a reply (TYPE_REPLY_COMMENT, 1). replyUser is passed through in both branches, so
        // the view receives null for a top-level comment.
        if (replyUser == null) {
            mCircleItemView.updateAddComment(ICircleContract.ItemView.TYPE_PUBLIC_COMMENT, replyUser);
        } else {
            mCircleItemView.updateAddComment(ICircleContract.ItemView.TYPE_REPLY_COMMENT, replyUser);
        }
        // commentId goes to the server, but replyUser does not. Only onSuccess is overridden, so
        // this method does nothing to take back a comment the view already shows.
        ApiManager.getInstance().addCommentDiary(UserInfoKeeper.getInstance().getAuthorizedToken(),decisiondiaryid,content,commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {

                    }
                });

    }

    @Override
    public void deleteComment(String decisiondiaryid) {
        // The view drops the comment before the request is sent. Only onSuccess is overridden
        // below, so this method does not restore the comment.
        mCircleItemView.updateDeleteComment();
        // The parameter named decisiondiaryid is passed as the id for deleteCommentDiary.
        ApiManager.getInstance().deleteCommentDiary(UserInfoKeeper.getInstance().getAuthorizedToken(),decisiondiaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {

                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        // Dropping the view lets pending callbacks see null and skip their updates.
        mCircleItemView=null;
    }
}
