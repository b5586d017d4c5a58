/*
 * Pairs a view that shows one user's model with a presenter that fetches it without taking
 * arguments.
 */
package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.UserModel;

public interface IUserDetailContract {

    interface View extends IBaseView<Presenter> {

        void showUserInfo(UserModel userModel);
    }

    interface Presenter extends IBasePresenter {

        void getUserInfo();
    }
}
