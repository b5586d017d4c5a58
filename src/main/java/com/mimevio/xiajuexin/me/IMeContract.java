/*
 * Pairs a view that shows user info and unread counts for messages, comments and BigThmub with a
 * presenter that fetches each of them, or all at once with a given token.
 */
package com.mimevio.xiajuexin.me;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.UserModel;

public interface IMeContract {

    interface View extends IBaseView<Presenter> {

        void showUnreadMessageNum(int num);

        void showUnreadCommentNum(int num);

        void showUnreadBigThmubNum(int num);

        void showUserInfo(UserModel userModel);
    }

    interface Presenter extends IBasePresenter {

        void getUserInfo();

        void getUnreadMessageNum();

        void getUnreadCommentNum();

        void getUnreadBigThmubNum();

        void getUnreadAll(String token);
    }
}
