/*
 * Loads the friend list for the view it is built with, and registers itself as that view's
 * presenter in the constructor. start requests the follow and fan lists together with the stored
 * token. It keeps only followed users who are also fans, then hands the result to the view on the
 * main thread. A failure hands the view null. destory drops the view reference.
 */
package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.FriendModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class FriendPresenter implements IFriendContract.Presenter {

    private IFriendContract.View mFriendView;

    public FriendPresenter(IFriendContract.View friendView) {
        mFriendView = friendView;
        mFriendView.setPresenter(this);
    }

    @Override
    public void start() {
        getFriendList();
    }

    @Override
    public void destory() {
        mFriendView = null;
    }

    @Override
    public void getFriendList() {
        String token = UserInfoKeeper.getInstance().getAuthorizedToken();
        // A friend is a user followed both ways: the followed users who are also fans.
        Observable.zip(ApiManager.getInstance().getFollowList(token), ApiManager.getInstance().getFanList(token),
                new Func2<ResultModel<DataModel>, ResultModel<DataModel>, ResultModel<DataModel>>() {
                    @Override
                    public ResultModel<DataModel> call(ResultModel<DataModel> follows, ResultModel<DataModel> fans) {
                        // An error status from either request, follows first, is returned as the
                        // combined result without any filtering.
                        if (follows.getStatus() != 0) {
                            return follows;
                        }
                        if (fans.getStatus() != 0) {
                            return fans;
                        }
                        // Fan ids go into a set so each followed user is checked in constant time.
                        // For example, follows a, b, c and fans b, c, d leave follows holding b
                        // and c.
                        Set<String> fanIds = new HashSet<>();
                        for (FriendModel fan : fans.getData().getFriends()) {
                            fanIds.add(fan.getFriendinfo().getUserid());
                        }
                        // Filters the follow list in place through its iterator, so the returned
                        // follows model carries the friends.
                        Iterator<FriendModel> iterator = follows.getData().getFriends().iterator();
                        while (iterator.hasNext()) {
                            if (!fanIds.contains(iterator.next().getFriendinfo().getUserid())) {
                                iterator.remove();
                            }
                        }
                        return follows;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        mFriendView.showFriendList(resultModel.getData().getFriends());
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        // With FriendListFragment as the view, null stops the spinner and keeps
                        // the rows already shown.
                        mFriendView.showFriendList(null);
                    }
                });
    }
}
