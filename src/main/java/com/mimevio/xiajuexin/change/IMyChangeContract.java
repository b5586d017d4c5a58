/*
 * Contract implemented on the presenter side by MyChangePresenter. The view receives either the
 * user's and the recommended lists together with a paging id, or the recommendations alone.
 */
package com.mimevio.xiajuexin.change;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.DecisionModel;

import java.util.List;

public interface IMyChangeContract {
    interface View extends IBaseView<IMyChangeContract.Presenter>{
        void showAllChangeList(List<DecisionModel> myDataList, List<DecisionModel> recommendDataList, String decisionId);

        /**
         * MyChangePresenter calls this for logged-out users, passing null after a failed request.
         */
        void showRecmandedChangeList(List<DecisionModel> recommendedList);
    }

    interface Presenter extends IBasePresenter{
        void getMyChangeList(String decisionId);
    }
}
