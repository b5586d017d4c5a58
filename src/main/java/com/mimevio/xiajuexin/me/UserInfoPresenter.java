/*
 * Fetches the account balance for an IUserInfoContract.View. The request runs on the io scheduler
 * and is observed on the Android main thread. An empty balance, as judged by StringUtils.isEmpty,
 * becomes "0", and the result is prefixed with ￥: "12.5" shows as "￥12.5" and an empty value as
 * "￥0". A failure sends null. Every delivery checks the view first, because destory clears it.
 */
package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoPresenter implements IUserInfoContract.Presenter {
    private IUserInfoContract.View mUserInfoView;

    public UserInfoPresenter(IUserInfoContract.View userInfoView) {
        this.mUserInfoView = userInfoView;
        mUserInfoView.setPresenter(this);
    }

    @Override
    public void getBalance() {
        ApiManager.getInstance().getBalance(UserInfoKeeper.getInstance().getAuthorizedToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        String balance;
                        // The reply's data object is dereferenced without a check, so only the
                        // balance string itself is guarded here.
                        if(StringUtils.isEmpty(resultModel.getData().getBalance())){
                            balance = "0";
                        }else{
                            balance = resultModel.getData().getBalance();
                        }
                        if (mUserInfoView != null)
                            mUserInfoView.showBalance("￥" + balance);
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        // A null view means destory has already run, so the result is dropped.
                        if (mUserInfoView != null)
                            mUserInfoView.showBalance(null);
                    }
                });
    }

    @Override
    public void start() {
        getBalance();
    }

    @Override
    public void destory() {
        mUserInfoView = null;
    }
}
