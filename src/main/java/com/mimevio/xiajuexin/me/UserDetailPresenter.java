/*
 * Loads the signed-in user's profile for an IUserDetailContract.View. The constructor links the
 * presenter to the view through setPresenter. getUserInfo first checks login, then fetches the
 * user main page on the io scheduler and delivers the result on the Android main thread. On
 * success it stores the user and the associated cellphone in UserInfoKeeper and then shows the
 * user; a failure or a logged-out state shows null instead. destory drops the view so that replies
 * arriving later are ignored.
 */
package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserDetailPresenter implements IUserDetailContract.Presenter {
    private IUserDetailContract.View mUserDetailView;

    public UserDetailPresenter(IUserDetailContract.View userDetailView) {
        this.mUserDetailView = userDetailView;
        mUserDetailView.setPresenter(this);
    }

    @Override
    public void getUserInfo() {
        if(UserInfoKeeper.getInstance().checkLogin()){
            ApiManager.getInstance().getusermainpage(UserInfoKeeper.getInstance().getAuthorizedToken(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // Both saves happen before showUserInfo because the view reads the
                        // cellphone back out of UserInfoKeeper rather than from the model.
                        UserInfoKeeper.getInstance().saveUser(resultModel.getData().getUser());
                        UserInfoKeeper.getInstance().saveCellphonenum(resultModel.getData().getAccount().getAssociated_cellphone());
                        // The view may have been cleared by destory while the request was in
                        // flight.
                        if(mUserDetailView != null)
                            mUserDetailView.showUserInfo(resultModel.getData().getUser());
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        if(mUserDetailView != null)
                            mUserDetailView.showUserInfo(null);
                    }
                });
        }else{
            // When not logged in there is no request; the view still gets null so its spinner
            // stops.
            if(mUserDetailView != null)
                mUserDetailView.showUserInfo(null);
        }
    }

    @Override
    public void start() {
        getUserInfo();
    }

    @Override
    public void destory() {
        mUserDetailView = null;
    }
}
