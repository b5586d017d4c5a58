/*
 * Loads the decision lists for the home view and pushes them to an IMyChangeContract.View on the
 * main thread. start() first fires a bonus-config request that stores a display image in
 * application state, then calls getMyChangeList(null). Logged-out users get recommendations only,
 * through showRecmandedChangeList. Logged-in users trigger a chained pair of requests,
 * recommendations then their own decisions, whose outcome reaches the view in one
 * showAllChangeList call, except when the first request errors. The view reference is the only
 * shared state: destory() clears it, and every callback checks it before use, so late replies are
 * dropped.
 */
package com.mimevio.xiajuexin.change;

import android.util.Log;

import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.DecisionModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyChangePresenter implements IMyChangeContract.Presenter {


    /**
     * Set in the constructor and cleared by destory(). While it is null, the callbacks skip the
     * view.
     */
    private IMyChangeContract.View mMyChangeView;

    public MyChangePresenter(IMyChangeContract.View changeView) {
        mMyChangeView = changeView;

        // The view has its presenter as soon as this constructor runs, so the view passed in must
        // not be null.
        mMyChangeView.setPresenter(this);
    }


    @Override
    public void getMyChangeList(String decisionId) {
        // The home tab gets all of the user's running goals in one reply (getDecisions has no
        // paging field), so a load-more past the last goal (the cursor) has nothing to fetch.
        if (decisionId != null) {
            return;
        }
        // Logged-out path: one request with the anonymous token, which yields recommendations
        // only.
        if (!UserInfoKeeper.getInstance().checkLogin()) {
            ApiManager.getInstance().getRecommendDecision(UserInfoKeeper.getInstance().getAnonymousToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestListener<DataModel>() {
                        @Override
                        public void onSuccess(ResultModel<DataModel> resultModel) {
                            List<DecisionModel> dataList = resultModel.getData().getDecisions();
                            if (mMyChangeView != null)
                                mMyChangeView.showRecmandedChangeList(dataList);
                        }

                        @Override
                        public void onFailed(String msg) {
                            super.onFailed(msg);
                            Log.e("MyChange", "RecommendDecision e is: " + msg);
                            // A failed reply is passed on as a null list. An error in onError
                            // below is only logged, and the view is not called.
                            if (mMyChangeView != null)
                                mMyChangeView.showRecmandedChangeList(null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("MyChange", "RecommendDecision e is: " + e);
                        }
                    });
        } else {
            // Logged in: recommendations first, then the user's own decisions.
            ApiManager.getInstance().getRecommendDecision(UserInfoKeeper.getInstance().getAutoToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestListener<DataModel>() {
                        @Override
                        public void onSuccess(ResultModel<DataModel> resultModel) {
                            final List<DecisionModel> dataList = resultModel.getData().getDecisions();
                            // The user's own decisions are fetched only after the recommendations
                            // arrive. dataList is final so the inner listener can hand it on in
                            // each of its outcomes.
                            if (dataList != null) {

                                ApiManager.getInstance().getDecisions(UserInfoKeeper.getInstance().getAuthorizedToken())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new RequestListener<DataModel>() {
                                            @Override
                                            public void onSuccess(ResultModel<DataModel> resultModel) {
                                                List<DecisionModel> mydataList = resultModel.getData().getDecisions();
                                                if (mydataList.size() != 0) {
                                                    // The paging id is the decision_id of the last
                                                    // decision in the reply, read through
                                                    // getDecisionInMainpage: with decisions d1, d2, d3
                                                    // it is d3's. An empty list sends null for both the
                                                    // user list and the id.
                                                    String lastDecisionId = mydataList.get(mydataList.size() - 1).getDecisionInMainpage().getDecision_id();
                                                    if (mMyChangeView != null)
                                                        mMyChangeView.showAllChangeList(mydataList, dataList, lastDecisionId);
                                                } else {
                                                    if (mMyChangeView != null)
                                                        mMyChangeView.showAllChangeList(null, dataList, null);
                                                }
                                            }

                                            // If the second request fails or errors, the
                                            // recommendations are still shown and the user's list
                                            // is null.
                                            @Override
                                            public void onFailed(String msg) {
                                                super.onFailed(msg);
                                                if (mMyChangeView != null)
                                                    mMyChangeView.showAllChangeList(null, dataList, null);

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.e("MyChangePresenter", "e is SocketException" + e);
                                                if (mMyChangeView != null)
                                                    mMyChangeView.showAllChangeList(null, dataList, null);
                                            }
                                        });
                            } else {
                                // A reply without a recommendation list skips the second request
                                // and clears both lists.
                                if (mMyChangeView != null)
                                    mMyChangeView.showAllChangeList(null, null, null);
                            }
                        }

                        // If the first request fails, both lists are null; an error there is only
                        // logged.
                        @Override
                        public void onFailed(String msg) {
                            super.onFailed(msg);
                            if (mMyChangeView != null)
                                mMyChangeView.showAllChangeList(null, null, null);

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("MyChange", "e is: " + e);
                        }
                    });

        }

    }
    /**
     * Fetches the bonus config and stores its reward image in the static
     * XiaJueXinApplication.show_img. There is no observeOn, so these callbacks are not switched to
     * the main thread, and nothing here touches the view.
     */
    public void getBonuseData(){
        ApiManager.getInstance().getBonusesConfig(UserInfoKeeper.getInstance().getAutoToken()).subscribeOn(Schedulers.io()).
                subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        XiaJueXinApplication.show_img =resultModel.getData().getReward_show_img();

                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MyChange", "GetBonuse e is: " + e);
                    }
                });
    }

    @Override
    public void start() {
        // Both requests run asynchronously, so the bonus reply and the list replies can arrive in
        // either order.
        getBonuseData();
        // Passing null lets the call get past the decisionId guard in getMyChangeList.
        getMyChangeList(null);
    }

    @Override
    public void destory() {
        // Only the view reference is dropped. Requests already in flight still complete, and their
        // callbacks skip the null view.
        mMyChangeView = null;
    }
}
