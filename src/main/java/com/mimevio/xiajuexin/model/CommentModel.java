package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * One comment on a diary. ori_author_user_info is the user replied to, null for a plain comment.
 * basic is the stored record as the server sends it; a comment made in the app has none.
 */
public class CommentModel implements Serializable {
    private String decision_diary_pl_id;
    private String content;
    private UserModel user_info;
    private UserModel ori_author_user_info;
    private CommentBasicModel basic;

    public String getId() {
        return decision_diary_pl_id;
    }

    public void setId(String id) {
        this.decision_diary_pl_id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserModel getUserinfo() {
        return user_info;
    }

    public void setUserinfo(UserModel userinfo) {
        this.user_info = userinfo;
    }

    public UserModel getOriauthoruserinfo() {
        return ori_author_user_info;
    }

    public void setOriauthoruserinfo(UserModel oriauthoruserinfo) {
        this.ori_author_user_info = oriauthoruserinfo;
    }

    public CommentBasicModel getBasic() {
        return basic;
    }
}
