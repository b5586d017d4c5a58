/*
 * Presenter for single items on the detail screen. Each action sends one ApiManager request with
 * the stored token on an io thread, and on success calls the ItemView back on the main thread. The
 * constructor registers the presenter with the view through setPresenter. destory clears the view,
 * and every success callback checks for null, so a response that arrives afterwards does not touch
 * the view. Only success is handled here: no onFailed or onError is overridden.
 */
package com.mimevio.xiajuexin.decisiondetail;

import com.mimevio.xiajuexin.change.CheckDecisionEvent;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DecisionDetailItemPresenter implements IDecisionDetailContract.ItemPresenter {

    private IDecisionDetailContract.ItemView mDecisionDetailItemView;

    public DecisionDetailItemPresenter(IDecisionDetailContract.ItemView decisionDetailItemView){
        mDecisionDetailItemView = decisionDetailItemView;
        mDecisionDetailItemView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        // After this, pending responses skip the view update.
        mDecisionDetailItemView = null;
    }

    @Override
    public void getMoney(String getmoneyId) {
        ApiManager.getInstance().getMoney(UserInfoKeeper.getInstance().getAuthorizedToken(), getmoneyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        if (mDecisionDetailItemView != null)
                            mDecisionDetailItemView.updateGetMoney();
                    }
                });
    }

    @Override
    public void getMoneyAndEditDiary(String getmoneyId, final String decisionId) {
        ApiManager.getInstance().getMoney(UserInfoKeeper.getInstance().getAuthorizedToken(), getmoneyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        if (mDecisionDetailItemView != null)
                            mDecisionDetailItemView.updateGetMoney();
                        // The event is posted outside the null check, so it still goes out after
                        // destory.
                        EventBus.getDefault().post(new CheckDecisionEvent(decisionId));
                    }
                });
    }

    @Override
    public void zhiyi(String getmoneyId) {
        // Follows the same pattern as getMoney but calls the zhiyi endpoint and then updateZhiyi.
        ApiManager.getInstance().zhiyi(UserInfoKeeper.getInstance().getAuthorizedToken(), getmoneyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        if (mDecisionDetailItemView != null)
                            mDecisionDetailItemView.updateZhiyi();
                    }
                });
    }
}
