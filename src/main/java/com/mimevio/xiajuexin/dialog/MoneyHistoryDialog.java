/*
 * Dialog listing the money history of one decision. The constructor inflates the layout, binds the
 * LoadMoreListView and MoneyHistoryAdapter, then starts a single API request whose result goes to
 * the adapter. The RxJava chain runs the call on the io scheduler and delivers callbacks on the
 * Android main thread. Success, failure and error each clear the list's loading state.
 */
package com.mimevio.xiajuexin.dialog;

import android.app.Dialog;
import android.content.Context;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.adapter.MoneyHistoryAdapter;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.model.TipsModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.LoadMoreListView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoneyHistoryDialog extends Dialog {

    private String decisionId;

    private LoadMoreListView list;

    private MoneyHistoryAdapter adapter;

    /**
     * Id of the last item in the most recent non-empty response; null until a response with items
     * arrives.
     */
    private String lastMoneyId;

    private UserModel owner;

    public MoneyHistoryDialog(Context context, String decisionId, UserModel owner) {
        super(context, R.style.Xiajuexin_Dialog);
        setContentView(R.layout.dialog_money_history);
        this.decisionId = decisionId;
        this.owner = owner;
        // initView must run before getData, because the callbacks dereference list and adapter.
        initView();
        getData(lastMoneyId);
        setCanceledOnTouchOutside(true);
    }

    private void getData(
        String moneyId) {
        // The request carries the stored token and decisionId; results are observed on the main
        // thread, so the callbacks may touch views.
        ApiManager.getInstance()
            .getMoneyHistory(UserInfoKeeper.getInstance().getAuthorizedToken(),
                decisionId, null, String.valueOf(365), "-1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RequestListener<DataModel>() {
                @Override
                public void onSuccess(ResultModel<DataModel> resultModel) {
                    if (list.isLoading()) {
                        list.onLoadComplete();
                    }
                    List<TipsModel> moneys = resultModel.getData().getMoneys();
                    // An empty list leaves lastMoneyId unchanged but is still passed to setData.
                    if (!moneys.isEmpty()) {
                        lastMoneyId = moneys.get(moneys.size() - 1).getId();
                    }
                    adapter.setData(moneys);
                }

                // The failure and error paths delegate to RequestListener first, then end the
                // list's loading state just as success does.
                @Override
                public void onFailed(String msg) {
                    super.onFailed(msg);
                    if (list.isLoading()) {
                        list.onLoadComplete();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (list.isLoading()) {
                        list.onLoadComplete();
                    }
                }
            });
    }

    private void initView() {
        list = (LoadMoreListView) findViewById(R.id.dialog_money_history_list);
        list.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Ends the loading state right away without issuing another request.
                if (list.isLoading()) {
                    list.onLoadComplete();
                }
            }
        });
        adapter = new MoneyHistoryAdapter(getContext(),owner);
        list.setAdapter(adapter);
    }
}
