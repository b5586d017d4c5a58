package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * A user's profile as the server sends it. Sign-in by WeChat fills the wechat_ fields; head_pic
 * and show_name are the ones set in the app and are empty until then. sex is "m" or "f",
 * wechat_sex "0" or "1"; paypwd is empty while no pay password is set.
 */
public class UserModel extends BaseModel implements Serializable {
    private String user_id;
    private String username;
    private String show_name;
    private String head_pic;
    private String signature;
    private String sex;
    private String cellphone;
    private String paypwd;
    private String wechat_nickname;
    private String wechat_headpic;
    private String wechat_sex;

    public UserModel() {
    }

    public UserModel(String username) {
        this.username = username;
    }

    public String getUserid() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShowname() {
        return show_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getSignature() {
        return signature;
    }

    public String getSex() {
        return sex;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getPaypwd() {
        return paypwd;
    }

    public String getWechatnickname() {
        return wechat_nickname;
    }

    public String getWechatheadpic() {
        return wechat_headpic;
    }

    public void setWechatheadpic(String wechatheadpic) {
        this.wechat_headpic = wechatheadpic;
    }

    public String getWechat_Sex() {
        return wechat_sex;
    }
}
