/*
 * Defines two view–presenter pairs for the feed. View and Presenter cover loading the list, and
 * ItemView and ItemPresenter cover actions on one entry. Each view extends IBaseView typed with
 * its own presenter, and each presenter extends IBasePresenter.
 */
package com.mimevio.xiajuexin.circle;

import com.mimevio.xiajuexin.circle.bean.CircleItem;
import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.UserModel;

import java.util.List;

public interface ICircleContract {

    /**
     * The view receives pages of entries from Presenter.getCircleList.
     */
    interface View extends IBaseView<Presenter> {
        /**
         * 显示动态列表
         * @param circleList
         */
        void showCircleList(List<CircleItem> circleList, String id);
    }

    interface Presenter extends IBasePresenter {

        /**
         * id is the paging cursor: the last item id from the previous page, or null for the first
         * page.
         */
        void getCircleList(String id);
    }

    interface ItemView extends IBaseView<ItemPresenter> {
        /**
         * These values are passed as the type argument of updateAddComment. ItemPresenter declares
         * the same numbers, so the two sets must stay equal.
         */
        int TYPE_PUBLIC_COMMENT = 0;
        int TYPE_REPLY_COMMENT = 1;
        /**
         * 更新点赞信息
         */
        void updateAddZan();

        /**
         * 更新点赞信息
         */
        void updateDeleteZan();
        /**
         * 更新评论信息
         */
        void updateAddComment(int type, UserModel replyUser);

        /**
         * 更新评论信息
         */
        void updateDeleteComment();

        /**
         * 删除朋友圈
         */
        void updateDeleteCircle();
    }

    /**
     * Each method takes the entry or comment id and asks the server to apply the change.
     * Implementations update the matching ItemView method.
     */
    interface ItemPresenter extends IBasePresenter {

        int TYPE_PUBLIC_COMMENT = 0;
        int TYPE_REPLY_COMMENT = 1;

        /**
         * 点赞的操作
         *
         * @param decisiondiaryid
         */
        void addZan(String decisiondiaryid);

        /**
         * 取消赞的操作
         *
         * @param decisiondiaryid
         */
        void deleteZan(String decisiondiaryid);

        /**
         * 执行添加评论的操作
         *
         * @param decisiondiaryid
         * @param content
         * @param replyUser
         */
        void addComment(String decisiondiaryid,String content,UserModel replyUser,String commentId);

        /**
         * 执行删除评论的操作
         *
         * @param decisiondiaryid
         */
        void deleteComment(String decisiondiaryid);

        /**
         * 删除朋友圈
         *
         * @param decisiondiaryid
         */
        void deleteCircle(String decisiondiaryid);


    }

}
