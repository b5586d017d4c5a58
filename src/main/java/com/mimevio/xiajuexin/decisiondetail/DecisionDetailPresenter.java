/*
 * Loads one decision's detail and flattens it into the list the view shows: the detail model, then
 * one CircleItem per diary, then the detail model again. getDetail requests the decisionId given
 * at construction and passes the model and the list to showDetail, or passes nulls on failure or
 * error. changePrivacy sends a new setting, toasts the server's message and reloads through
 * getDetail, while giveUpDecision only shows a toast. destory clears the view so that later
 * responses are ignored.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.util.Log;
import android.widget.Toast;

import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.circle.bean.CircleItem;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.DecisionDetailModel;
import com.mimevio.xiajuexin.model.DiaryModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.TimeUtil;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class DecisionDetailPresenter implements IDecisionDetailContract.Presenter {

    /**
     * Log tag used when getDetail reports an error.
     */
    private static String Tag = "DecisionDetailPresenter";

    private IDecisionDetailContract.View mDecisionDetailView;
    private String decisionId;

    DecisionDetailPresenter(IDecisionDetailContract.View decisionDetailView,String decisionId) {
        mDecisionDetailView = decisionDetailView;
        mDecisionDetailView.setPresenter(this);
        this.decisionId = decisionId;
    }
    @Override
    public void start() {

    }

    @Override
    public void destory() {
        mDecisionDetailView = null;
    }

    /**
     * Converts each diary, in getDiaries order, into a CircleItem whose user is the decision
     * owner, carrying the diary's likes, comments, photos and like state. With no diaries the
     * result is empty, so the screen shows only the two detail entries.
     */
    private List<CircleItem> dataConvert(DecisionDetailModel detail) {
        List<CircleItem> circleItems = new ArrayList<>();
        CircleItem item;
        for (DiaryModel diary : detail.getDiaries()) {
            item = new CircleItem();
            item.setId(diary.getBasic().getId());
            item.setUser(detail.getOwner());
            item.setContent(diary.getBasic().getContent());
            item.setCreateTime(diary.getBasic().getAdd_time());
            String createtime = TimeUtil.YMDHMS(detail.getDecision().getCreateTime());
            //日记的天数是日记撰写时间与决心创建时间相隔的天数加一
            //例如决心创建于11月27日，日记撰写于11月29日，则天数为3天
            item.setDecisionLeft(String.valueOf(TimeUtil.getDaysInterval(diary.getBasic().getAdd_time(), createtime) + 1));
            item.setFavorters(diary.getZan());
            item.setComments(diary.getPinglun());
            item.setType("2");
            item.setPhotos(diary.getBasic().getImg());
            item.setZanguo(diary.getZanguo());
            circleItems.add(item);
        }
        return circleItems;
    }


    @Override
    public void getDetail() {
        ApiManager.getInstance().getDecisionDetail(UserInfoKeeper.getInstance().getAuthorizedToken(),decisionId,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // The same total_info object goes at both ends, so the list has the diary
                        // count plus 2 entries: 3 diaries give 5. The view has to tell the two
                        // ends apart by position.
                        List<Object> data = new ArrayList<>();
                        //保留 最上方的决心详情
                        data.add(resultModel.getData().getTotal_info());
                        data.addAll(dataConvert(resultModel.getData().getTotal_info()));
                        //保留 最底部的监督人.
                        data.add(resultModel.getData().getTotal_info());
                        if (mDecisionDetailView != null)
                            mDecisionDetailView.showDetail(resultModel.getData().getTotal_info(),data);
                    }
                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        // Passing nulls to showDetail signals a failed load, so showDetail must
                        // accept nulls.
                        if (mDecisionDetailView != null)
                            mDecisionDetailView.showDetail(null,null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors are handled the same way as failures, and the exception is also
                        // logged.
                        if (mDecisionDetailView != null)
                            mDecisionDetailView.showDetail(null,null);
                        Log.e(Tag,e.toString());
                    }
                });
    }

    /**
     * 改变决心隐私设置
     */
    @Override
    public void changePrivacy(String privacy) {
        ApiManager.getInstance().changePrivacy(UserInfoKeeper.getInstance().getAuthorizedToken(), decisionId,privacy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // The toast uses the application context, so it still works if the view
                        // has been cleared. The reload that follows fetches the detail with the
                        // new setting.
                        Toast.makeText(XiaJueXinApplication.getContext(),resultModel.getMsg(),Toast.LENGTH_SHORT).show();
                        //重新获取决心详情
                        getDetail();
                    }
                });
    }

    /**
     * 放弃决心：目前仅提示该功能已停用
     */
    @Override
    public void giveUpDecision() {
        Toast.makeText(XiaJueXinApplication.getContext(),"放弃决心功能暂时停用。",Toast.LENGTH_SHORT).show();

    }
}
