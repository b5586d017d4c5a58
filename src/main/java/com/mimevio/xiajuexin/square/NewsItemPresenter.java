/*
 * Sends like and unlike requests for one diary row and tells that row's view to update once the
 * server reports success. Each request carries the authorized token, runs on an IO thread and
 * delivers its result on the main thread; destory drops the view so later replies change nothing.
 */
package com.mimevio.xiajuexin.square;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsItemPresenter implements INewsContract.ItemPresenter {

    private INewsContract.ItemView mNewsItemView;

    public NewsItemPresenter(INewsContract.ItemView itemView) {
        mNewsItemView = itemView;
        // Registering with the view here is what hands each row its presenter, so the row never
        // creates one itself.
        mNewsItemView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void addZan(String decisiondiaryid) {
        ApiManager.getInstance().addZanDiary(UserInfoKeeper.getInstance().getAuthorizedToken(), decisiondiaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    // Only success is acted on here; a failed request never reaches the row view.
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        if (mNewsItemView != null)
                            mNewsItemView.updateAddZan();
                    }
                });
    }

    @Override
    public void deleteZan(String decisiondiaryid) {
        ApiManager.getInstance().deleteZanDiary(UserInfoKeeper.getInstance().getAuthorizedToken(), decisiondiaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        if (mNewsItemView != null)
                            mNewsItemView.updateDeleteZan();
                    }
                });
    }

    @Override
    public void destory() {
        mNewsItemView = null;
    }

}
