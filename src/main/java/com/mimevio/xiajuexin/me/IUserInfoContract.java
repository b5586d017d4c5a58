/*
 * Pairs a view that shows a balance as a string with a presenter that fetches it.
 */
package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;

public interface IUserInfoContract {

    interface View extends IBaseView<IUserInfoContract.Presenter> {

        void showBalance(String balance);

    }

    interface Presenter extends IBasePresenter {

        void getBalance();

    }
}
