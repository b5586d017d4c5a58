/*
 * Loads decision lists for an IDecisionContract.View and handles the follow and unfollow calls
 * through the shared ApiManager. Every request uses the stored authorized token. Each runs on the
 * io scheduler and delivers results on the Android main thread. The view is held until destory and
 * checked for null before callbacks where the code checks it. Constructing the presenter registers
 * it with the view, so no separate wiring call is needed.
 */
package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DecisionPresenter implements IDecisionContract.Presenter {
    private IDecisionContract.View mDecisionView;

    /**
     * Stays null with the one-argument constructor and is passed as is to getdecisionpage.
     */
    private String userId;

    public DecisionPresenter(IDecisionContract.View decisionView){
        mDecisionView = decisionView;
        // Hands this presenter to the view immediately, so the view can call start as soon as
        // construction returns.
        mDecisionView.setPresenter(this);
    }

    public DecisionPresenter(IDecisionContract.View decisionView, String userId){
        this(decisionView);
        this.userId = userId;
    }
    @Override
    public void start() {
        getDecisionList();
    }

    @Override
    public void destory() {
        // After this, pending list and unfollow callbacks see a null view and drop their results.
        mDecisionView = null;
    }

    @Override
    public void getDecisionList() {
        ApiManager.getInstance().getdecisionpage(UserInfoKeeper.getInstance().getAuthorizedToken(),userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        if (mDecisionView != null)
                            mDecisionView.showDecisionList(resultModel.getData());
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Failure still reaches the view with null so it can stop its refresh
                        // indicator; the list is left uncleared.
                        super.onFailed(msg);
                        if (mDecisionView != null)
                            mDecisionView.showDecisionList(null);
                    }
                });
    }

    @Override
    public void addFriend(String phone) {
        ApiManager.getInstance().follow(UserInfoKeeper.getInstance().getAuthorizedToken(), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // A successful follow reloads the whole decision list rather than patching
                        // it.
                        getDecisionList();
                    }
                });
    }

    @Override
    public void deleteFriend(String phone) {
        ApiManager.getInstance().unfollow(UserInfoKeeper.getInstance().getAuthorizedToken(), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        if (mDecisionView != null)
                            mDecisionView.updateDeleteFriend();
                    }
                });
    }
}
