/*
 * Loads the feed one page at a time. It requests up to 20 entries through getNewInsist with the
 * auto token, converts each DiaryModel into a CircleItem, and hands the view the list together
 * with the id of its last item. The view can pass that id back to getCircleList as the cursor for
 * the next page. start loads the first page with a null cursor. Failed or erroneous requests
 * report a null list and a null id.
 */
package com.mimevio.xiajuexin.circle;

import com.mimevio.xiajuexin.circle.bean.CircleItem;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.DiaryModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CirclePresenter implements ICircleContract.Presenter {

    /**
     * This is the list view. It is cleared by destory, and each callback checks it for null before
     * use.
     */
    private ICircleContract.View mCircleView;

    public CirclePresenter(ICircleContract.View circleView){
        this.mCircleView=circleView;
        mCircleView.setPresenter(this);
    }

    @Override
    public void getCircleList(String diaryId) {
        // The fixed arguments are a null second parameter, the page size "20" as a string, and
        // "-1". diaryId is the paging cursor and is null for the first page.
        ApiManager.getInstance().getNewInsist(UserInfoKeeper.getInstance().getAutoToken(),null,
                diaryId,String.valueOf(20),"-1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // dataConvert never returns null, so the null check only guards the empty
                        // case. For example, three items give lastId equal to the third item's id,
                        // while an empty page gives a null lastId.
                        List<CircleItem> dataList=dataConvert(resultModel.getData().getDiary());
                        String lastId;
                        if (dataList!=null && !dataList.isEmpty()){
                            lastId=dataList.get(dataList.size() -1).getId();
                        }else {
                            lastId=null;
                        }
                        if (mCircleView != null)
                            mCircleView.showCircleList(dataList,lastId);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // On failure the view gets (null, null), and an empty page gives (empty
                        // list, null). The view can therefore tell the two apart by whether the
                        // list is null.
                        if (mCircleView != null)
                            mCircleView.showCircleList(null,null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCircleView != null)
                            mCircleView.showCircleList(null,null);
                    }
                });
    }

    @Override
    public void start() {
        getCircleList(null);
    }

    @Override
    public void destory() {
        this.mCircleView=null;
    }

    /**
     * Each DiaryModel becomes one CircleItem, in the same order. datas must not be null, because
     * iterating a null list throws NullPointerException.
     */
    protected List<CircleItem> dataConvert(List<DiaryModel> datas) {
        List<CircleItem> circleItems = new ArrayList<>();
        for (DiaryModel diary:datas){
            CircleItem item=new CircleItem();
            item.setId(diary.getBasic().getId());
            item.setDecisionId(diary.getDecisioninfo().getDecision_id());
            item.setUser(diary.getUserinfo());
            item.setContent(diary.getBasic().getContent());
            item.setCreateTime(diary.getBasic().getAdd_time());
            // Remaining days are total_days minus passed_days, so 30 and 12 give "剩余18天".
            item.setDecisionLeft("剩余"+(diary.getDecisioninfo().getTotal_days()-diary.getDecisioninfo().getPassed_days())+"天");
            // The money value gets "元" appended, so 100 becomes "100元".
            item.setDecisionMoney(diary.getDecisioninfo().getMoney()+"元");
            item.setDecisionName(diary.getDecisioninfo().getName());
            item.setFavorters(diary.getZan());
            item.setComments(diary.getPinglun());
            // Every item converted here gets type "2".
            item.setType("2");
            item.setPhotos(diary.getBasic().getImg());
            item.setZanguo(diary.getZanguo());
            circleItems.add(item);
        }

        return circleItems;
    }
}
