/*
 * Loads account history pages for the view and hands each result back to it. Constructing it
 * registers the presenter with its view. start fetches the first page, getAccountHistory fetches
 * the page after a given record id on an IO thread, and the callbacks on the main thread report
 * the list and its last id, or nulls on failure.
 */
package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.model.TipsModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountHistoryPresenter implements IAccountHistoryContract.Presenter {

    private IAccountHistoryContract.View mAccountHistoryView;

    public AccountHistoryPresenter(IAccountHistoryContract.View accountHistoryView) {
        mAccountHistoryView = accountHistoryView;
        // The view gets its presenter from here, so creating this object is enough to wire the
        // pair together.
        accountHistoryView.setPresenter(this);
    }

    @Override
    public void start() {
        getAccountHistory(null);
    }

    @Override
    public void destory() {
        // Once the view is dropped, callbacks still in flight check for null and discard their
        // results.
        mAccountHistoryView = null;
    }

    @Override
    public void getAccountHistory(String moneyId) {
        // Requests 20 records per page; a null moneyId asks for the start of the history.
        ApiManager.getInstance().moneyHis(UserInfoKeeper.getInstance().getAuthorizedToken(), "-1", moneyId, String.valueOf(20))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        List<TipsModel> dataList = resultModel.getData().getMoneys();
                        // The cursor for the next page is the id of the last record: a 20-record
                        // page yields the id at index 19, and an empty or null list yields null.
                        String lastId = dataList != null && !dataList.isEmpty() ? dataList.get(dataList.size() - 1).getId() : null;
                        if (mAccountHistoryView != null)
                            mAccountHistoryView.showAccountHistory(dataList, lastId);
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        if (mAccountHistoryView != null)
                            mAccountHistoryView.showAccountHistory(null, null);
                    }
                });
    }
}
