package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.TipsModel;

import java.util.List;

/**
 * Account history screen contract. The view receives the tips together with the id of the last one.
 */
public interface IAccountHistoryContract {

    interface View extends IBaseView<IAccountHistoryContract.Presenter> {

        void showAccountHistory(List<TipsModel> tips, String moneyId);
    }

    interface Presenter extends IBasePresenter {


        /**
         * The money id to page from is passed in by the caller; null asks for the first page.
         */
        void getAccountHistory(String moneyId);
    }
}
