/*
 * Loads and adds supervisors for one decision on behalf of the list view. The constructor
 * registers the presenter with the view through setPresenter, so the view can call start once it
 * exists. start fetches the list on an io thread and delivers it on the main thread to
 * showSupervisorList, passing null on failure. addSupervisor sends the contacts and supervisors
 * gathered in MakeDecisionInfoKeeper, then asks the view to reload and releases the keeper. After
 * destory, replies no longer reach the view.
 */
package com.mimevio.xiajuexin.decisiondetail;

import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SupervisorPresenter implements ISupervisorContract.Presenter {

    private ISupervisorContract.View mSupervisorView;
    private String decisionId;

    public SupervisorPresenter(ISupervisorContract.View view, String decisionId) {
        mSupervisorView = view;
        mSupervisorView.setPresenter(this);
        this.decisionId = decisionId;
    }

    @Override
    public void start() {
        getSupervisorList();
    }

    @Override
    public void destory() {
        // Replies still in flight check for this null and are dropped.
        mSupervisorView = null;
    }

    @Override
    public void getSupervisorList() {
        ApiManager.getInstance().getSupervisors(
                UserInfoKeeper.getInstance().getAuthorizedToken(),
                decisionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {

                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // Passes the server's full supervisor list, which the view takes as the
                        // list's new contents.
                        if (mSupervisorView != null)
                            mSupervisorView.showSupervisorList(resultModel.getData().getAllsupervisers());
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        if (mSupervisorView != null)
                            mSupervisorView.showSupervisorList(null);
                    }
                });
    }

    @Override
    public void addSupervisor() {
        // The contact and supervisor strings come from whatever was collected in the shared keeper
        // before the add event. An empty string is sent as the fifth argument and the user's show
        // name as the last.
        ApiManager.getInstance().addSupervisor(
                UserInfoKeeper.getInstance().getAuthorizedToken(),
                decisionId,
                MakeDecisionInfoKeeper.getInstance().getContactString(),
                MakeDecisionInfoKeeper.getInstance().getSupervisorsString(),
                "",
                UserInfoKeeper.getInstance().getUser().getShowname())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {

                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        if (mSupervisorView != null)
                            mSupervisorView.updateAddSupervisor();
                        // The keeper is released on both success and failure, after the view has
                        // been told to reload.
                        MakeDecisionInfoKeeper.releaseInstance();
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        MakeDecisionInfoKeeper.releaseInstance();
                    }
                });
    }
}
