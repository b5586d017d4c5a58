/*
 * Pairs a view that shows a list of friend models with a presenter that fetches that list.
 */
package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.FriendModel;

import java.util.List;

public interface IFriendContract {

    interface View extends IBaseView<Presenter> {

        void showFriendList(List<FriendModel> friends);

    }

    interface Presenter extends IBasePresenter {

        void getFriendList();
    }
}
