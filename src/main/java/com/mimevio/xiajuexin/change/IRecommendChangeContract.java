/*
 * Contract used by RecommendChangePresenter. The view receives the user's decisions, the
 * recommended ones and the last user decision's id; any of these may be null when a request fails
 * or returns nothing.
 */
package com.mimevio.xiajuexin.change;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.DecisionModel;

import java.util.List;

public interface IRecommendChangeContract {
    interface View extends IBaseView<IRecommendChangeContract.Presenter> {
        void showChangeList(List<DecisionModel> myDataList,List<DecisionModel> recommendDataList, String decisionId);

    }

    interface Presenter extends IBasePresenter {
        void getChangeList(String decisionId);
    }


}
