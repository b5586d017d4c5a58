/*
 * Pairs a view that shows one decision list along with a decision id, and a presenter asked for
 * that list by decision id; the view is typed to this contract's Presenter.
 */
package com.mimevio.xiajuexin.change;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.DecisionModel;

import java.util.List;

public interface IChangeContract {
    interface View extends IBaseView<IChangeContract.Presenter> {
        void showChangeList(List<DecisionModel> dataList, String decisionId);

    }

    interface Presenter extends IBasePresenter {
        void getChangeList(String decisionId);
    }


}
