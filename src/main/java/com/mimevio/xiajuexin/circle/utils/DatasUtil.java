/*
 * Static helpers that build the current user's profile once and create local like and comment
 * models for that user. The create methods attach curUser, which stays null until initCurUser has
 * run, so it must be called first. Ids come from static counters starting at 0. They are unique
 * only within one process run.
 */
package com.mimevio.xiajuexin.circle.utils;

import android.content.Context;

import com.mimevio.xiajuexin.circle.bean.User;
import com.mimevio.xiajuexin.model.CommentModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.model.ZanModel;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.util.ArrayList;
import java.util.List;

public class DatasUtil {

    public static List<User> users = new ArrayList<User>();

    private static int circleId = 0;

    public static UserModel curUser = null;

    public static UserModel initCurUser(final Context context) {
        // Built once and then cached; later changes to the stored user are not picked up unless
        // curUser is set back to null.
        if (curUser == null) {

            String url = UserInfoKeeper.getInstance().getUser().getHead_pic();
            // The avatar falls back from head_pic to the WeChat head picture when empty.
            url = StringUtils.isEmpty(url) ? UserInfoKeeper.getInstance().getUser().getWechatheadpic() : url;

            String userdefaultname = UserInfoKeeper.getInstance().getUser().getUsername();
            userdefaultname = StringUtils.isEmpty(userdefaultname) ? UserInfoKeeper.getInstance().getUser().getWechatnickname() : userdefaultname;
            // The name falls back from username to WeChat nickname, and then to the fixed
            // placeholder "用户" if both are empty.
            userdefaultname = StringUtils.isEmpty(userdefaultname) ? "用户" : userdefaultname;

            curUser = new UserModel();
            curUser.setUser_id(UserInfoKeeper.getInstance().getUser().getUserid());
            curUser.setUsername(userdefaultname);
            curUser.setWechatheadpic(url);

            // The same URL is stored in both avatar fields.
            curUser.setHead_pic(url);
        }
            return curUser;
    }

    /**
     * favortId自增id 点赞Id
     */
    private static int favortId = 0;

    /**
     * commentId自增id 评论Id
     */
    private static int commentId = 0;

    /**
     * 创建当前用户的点赞项
     * 
     * @return
     */
    public static ZanModel createCurUserFavortItem() {
        ZanModel item = new ZanModel();
        // Post-increment, so the first like gets id "0", the next "1", and so on.
        item.setId(String.valueOf(favortId++));
        item.setUserinfo(curUser);
        return item;
    }

    /**
     * 创建当前用户发布的评论
     * 
     * @param content
     * @return
     */
    public static CommentModel createPublicComment(String content) {
        CommentModel item = new CommentModel();
        // Shares its counter with createReplyComment, so public and reply comments never repeat an
        // id within a run; e.g. public then reply gives "0" then "1".
        item.setId(String.valueOf(commentId++));
        item.setContent(content);
        item.setUserinfo(curUser);
        return item;
    }

    /**
     * 创建当前用户回复别人的评论
     * 
     * @param replyUser
     * @param content
     * @return
     */
    public static CommentModel createReplyComment(UserModel replyUser, String content) {
        CommentModel item = new CommentModel();
        item.setId(String.valueOf(commentId++));
        item.setContent(content);
        item.setUserinfo(curUser);
        // A reply also records the replied-to user as the original author.
        item.setOriauthoruserinfo(replyUser);
        return item;
    }
}
