/*
 * Pairs a view that shows a decision list and updates after a friend deletion with a presenter
 * that loads the list and adds or deletes friends by id.
 */
package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.DataModel;

public interface IDecisionContract {

    interface View extends IBaseView<Presenter> {

        void showDecisionList(DataModel dataModel);

        void updateDeleteFriend();
    }

    interface Presenter extends IBasePresenter {


        void getDecisionList();


        void deleteFriend(String id);

        void addFriend(String id);


    }
}
