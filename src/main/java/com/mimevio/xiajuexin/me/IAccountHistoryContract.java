package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.TipsModel;

import java.util.List;

/**
 * Account history screen contract. The view receives the tips together with a header string.
 */
public interface IAccountHistoryContract {

    interface View extends IBaseView<IAccountHistoryContract.Presenter> {

        void showAccountHistory(List<TipsModel> tips, String headView);
    }

    interface Presenter extends IBasePresenter {


        /**
         * The token is passed in by the caller, not read inside the presenter.
         */
        void getAccountHistory(String token);
    }
}
