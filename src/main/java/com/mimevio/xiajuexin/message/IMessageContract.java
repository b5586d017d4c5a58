package com.mimevio.xiajuexin.message;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.MessageModel;

import java.util.List;

/**
 * Message list contract; MessageListFragment and MessagePresenter implement its two sides.
 */
public interface IMessageContract {

    interface View extends IBaseView<Presenter> {

        /**
         * messageId is the paging cursor for the next page: the id of the page's last message, or
         * null when the page brought none.
         */
        void showMessageList(List<MessageModel> messageList, String messageId);
    }

    interface Presenter extends IBasePresenter {

        /**
         * A null messageId asks for the newest page; otherwise the page after that message.
         */
        void getMessageList(String messageId);
    }
}
