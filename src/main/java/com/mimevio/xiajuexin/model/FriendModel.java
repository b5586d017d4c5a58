package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * One friend relation; the friend's profile is in friend_info.
 */
public class FriendModel implements Serializable {
    private UserModel friend_info;

    public UserModel getFriendinfo() {
        return friend_info;
    }

    public void setFriendinfo(UserModel friendinfo) {
        this.friend_info = friendinfo;
    }
}
