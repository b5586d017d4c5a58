/*
 * Loads the news list in pages of 20 and passes each page to the view with the id of its last
 * diary as the next cursor. Requests run on an IO thread and answer on the main thread; start asks
 * for the first page by sending a null cursor.
 */
package com.mimevio.xiajuexin.square;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.DiaryModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsPresenter implements INewsContract.Presenter {

    private INewsContract.View mNewsView;

    public NewsPresenter(INewsContract.View view) {
        mNewsView = view;
        mNewsView.setPresenter(this);
    }

    @Override
    public void start() {
        getNewsList(null);
    }

    @Override
    public void destory() {
        mNewsView = null;
    }

    @Override
    public void getNewsList(String lastId) {
        ApiManager.getInstance().getNewInsist(UserInfoKeeper.getInstance().getAutoToken(), null, lastId, String.valueOf(20), "-1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        List<DiaryModel> list = resultModel.getData().getDiary();
                        // If the last diary in the page has id 21, the cursor becomes 21; an empty
                        // or null page yields null, which the view ignores.
                        String lastDiaryId = list != null && !list.isEmpty() ? list.get(list.size() - 1).getBasic().getId(): null;
                        mNewsView.showNewsList(resultModel.getData().getDiary(), lastDiaryId);
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                        // A failure still calls the view with no list and no cursor, so a pending
                        // refresh indicator stops and the stored cursor is kept.
                        mNewsView.showNewsList(null, null);
                    }
                });
    }

}
