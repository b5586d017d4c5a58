/*
 * Declares two view–presenter pairs for a decision's detail. The page pair loads the detail with
 * its supervisors, changes privacy and gives up the decision, while each item pair handles
 * getmoney actions and zhiyi.
 */
package com.mimevio.xiajuexin.decisiondetail;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.DecisionDetailModel;

import java.util.List;

public interface IDecisionDetailContract {
    interface View extends IBaseView<Presenter> {
        /**
         * supervisorModels is a raw List, so nothing here fixes its element type.
         */
        void showDetail(DecisionDetailModel model, List supervisorModels);

        void updateGiveup();
    }

    interface Presenter extends IBasePresenter {
        void getDetail();

        void changePrivacy(String privacy);

        void giveUpDecision();
    }

    interface ItemView extends IBaseView<ItemPresenter> {
        void updateGetMoney();

        void updateZhiyi();
    }

    interface ItemPresenter extends IBasePresenter {
        void getMoneyAndEditDiary(String getmoneyId, String decisionId);

        void getMoney(String getmoneyId);

        //质疑
        void zhiyi(String getmoneyId);
    }
}
