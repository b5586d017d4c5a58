/*
 * Loads the user's decisions together with recommended ones for an IRecommendChangeContract.View.
 * A logged-in user triggers two chained requests: recommendations with the auto token, then the
 * user's decisions with the authorized token. Both results are delivered on the main thread in one
 * showChangeList call. A logged-out user only gets a toast. start() runs this load, and destory()
 * clears the view so callbacks that arrive later leave it alone.
 */
package com.mimevio.xiajuexin.change;

import android.util.Log;
import android.widget.Toast;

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

public class RecommendChangePresenter implements IRecommendChangeContract.Presenter {


    /**
     * Null after destory(); every callback checks it before showing results.
     */
    private IRecommendChangeContract.View mChangeView;

    public RecommendChangePresenter(IRecommendChangeContract.View changeView) {
        mChangeView = changeView;

        // The presenter hands itself to the view here, so the view must be non-null when the
        // presenter is constructed.
        mChangeView.setPresenter(this);
    }


    @Override
    public void getChangeList(String decisionId) {
        // Without a login, only a toast asking the user to log in is shown; the view is never
        // called, so it receives no list.
        if (!UserInfoKeeper.getInstance().checkLogin()) {
            Toast.makeText(XiaJueXinApplication.getContext(), "未登录，请先登陆！", Toast.LENGTH_SHORT).show();
        } else {
            // Recommendations first, then the user's own decisions.
            ApiManager.getInstance().getRecommendDecision(UserInfoKeeper.getInstance().getAutoToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestListener<DataModel>() {
                        @Override
                        public void onSuccess(ResultModel<DataModel> resultModel) {
                            final List<DecisionModel> dataList = resultModel.getData().getDecisions();
                            // dataList is final so the inner listener can pass the recommendations
                            // through in each of its outcomes. The second request starts only once
                            // the recommendations have arrived.
                            if (dataList != null) {

                                ApiManager.getInstance().getDecisions(UserInfoKeeper.getInstance().getAuthorizedToken())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new RequestListener<DataModel>() {
                                            @Override
                                            public void onSuccess(ResultModel<DataModel> resultModel) {
                                                List<DecisionModel> mydataList = resultModel.getData().getDecisions();
                                                if (mydataList.size() != 0) {
                                                    // The last decision's decision_id, reached through
                                                    // getDecisionInMainpage, is sent as the paging id:
                                                    // for d1, d2, d3 it is d3's. An empty user list
                                                    // sends null for both that list and the id.
                                                    String lastDecisionId = mydataList.get(mydataList.size() - 1).getDecisionInMainpage().getDecision_id();
                                                    if (mChangeView != null)
                                                        mChangeView.showChangeList(mydataList, dataList, lastDecisionId);
                                                } else {
                                                    if (mChangeView != null)
                                                        mChangeView.showChangeList(null, dataList, null);
                                                }
                                            }

                                            // A failed or erroring second request still shows the
                                            // recommendations, with the user's list null.
                                            @Override
                                            public void onFailed(String msg) {
                                                super.onFailed(msg);
                                                if (mChangeView != null)
                                                    mChangeView.showChangeList(null, dataList, null);

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.e("MyChangePresenter", "e is SocketException" + e);
                                                if (mChangeView != null)
                                                    mChangeView.showChangeList(null, dataList, null);
                                            }
                                        });
                            } else {
                                // A reply without a recommendation list: both lists null and the
                                // second request is skipped.
                                if (mChangeView != null)
                                    mChangeView.showChangeList(null, null, null);
                            }
                        }

                        // If the first request fails, both lists are cleared. An error in onError
                        // below is only logged, and the view is not updated.
                        @Override
                        public void onFailed(String msg) {
                            super.onFailed(msg);
                            if (mChangeView != null)
                                mChangeView.showChangeList(null, null, null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("RecommendChange", "e " + e);
                        }
                    });

        }

    }

    @Override
    public void start() {
        getChangeList(null);
    }

    @Override
    public void destory() {
        // Clearing the view does not stop requests already sent; their callbacks find it null and
        // skip the view.
        mChangeView = null;
    }
}
