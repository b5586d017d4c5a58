/*
 * Presenter for one supervisor row; the constructor binds it to its view. deleteSupervisor calls
 * the delete API with the stored token, runs the request on the IO scheduler and delivers the
 * result on the main thread. On success the view is told to update, unless destory has already
 * cleared it.
 */
package com.mimevio.xiajuexin.decisiondetail;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SupervisorItemPresenter implements ISupervisorContract.ItemPresenter {
    private ISupervisorContract.ItemView mSupervisorItemView;
    private String decisionId;

    public SupervisorItemPresenter(ISupervisorContract.ItemView view) {
        mSupervisorItemView = view;
        // Registering itself lets the item view call back into this presenter.
        mSupervisorItemView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        // The null check in onSuccess depends on the view being cleared here.
        mSupervisorItemView = null;
    }

    @Override
    public void deleteSupervisor(String supervisorId) {
        ApiManager.getInstance().deleteSupervisor(UserInfoKeeper.getInstance().getAuthorizedToken(), supervisorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        //页面已销毁时不再回调
                        if (mSupervisorItemView != null) {
                            mSupervisorItemView.updateDeleteSupervisor();
                        }
                    }
                });
    }

}
