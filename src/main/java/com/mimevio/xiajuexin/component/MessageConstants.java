/*
 * String codes for message types, grouped by their first digit: friend 1xxx, decision 2xxx,
 * account 4xxx, diary 5xxx, donate 6xxx. Three comma-joined lists are built from them. Every field
 * is a compile-time constant, so its value is copied into the classes that use it, and changing a
 * code means recompiling those classes as well.
 */
package com.mimevio.xiajuexin.component;

/**
 * 消息类型
 */
public class MessageConstants {
    public static final String MESSAGE_TYPE_FRIEND_ADD_ME                       = "1001";// 申请我为好友
    public static final String MESSAGE_TYPE_FRIEND_REFUSE_MINE                  = "1002";// 拒绝了我的好友申请
    public static final String MESSAGE_TYPE_FRIEND_AGREE_MINE                   = "1003";// 同意了我的好友申请

    public static final String MESSAGE_TYPE_DECISION_ADD_ME                     = "2001";// 请求我监督他的决心
    public static final String MESSAGE_TYPE_DECISION_REFUSE_MINE                = "2002";// 拒绝了我的监督请求
    public static final String MESSAGE_TYPE_DECISION_AGREE_MINE                 = "2003";// 同意了我的监督申请
    /**
     * 2010 breaks the numeric order. It has no MessageType constant, so
     * MessageType.getMessageType("2010") returns null.
     */
    public static final String MESSAGE_TYPE_DECISION_AGREE_MINE_BY_INVITECODE   = "2010";// 同意了我的监督申请
    public static final String MESSAGE_TYPE_DECISION_OWNER_REQUIRE_MONEY        = "2004";// 今日已经领钱
    public static final String MESSAGE_TYPE_DECISION_DENY_MY_REQUIRE            = "2005";// 质疑了您
    public static final String MESSAGE_TYPE_DECISION_DENY_OWNER_REQUIRE         = "2006";// 质疑了决心
    public static final String MESSAGE_TYPE_DECISION_DELETE_ME                  = "2007";// 解除了我监督的权利
    public static final String MESSAGE_TYPE_DECISION_OWNER_GIVEUP               = "2008";// 决心所有者放弃了决心

    public static final String MESSAGE_TYPE_ACCOUNT_WITHDRAW_SUCCESS            = "4001";// 提现成功

    public static final String MESSAGE_TYPE_DIARY_COMMENT_MINE                  = "5001";// 评论了我的日记
    public static final String MESSAGE_TYPE_DIARY_PRAISE_MINE                   = "5002";// 点赞了我的日记
    public static final String MESSAGE_TYPE_DIARY_REPLY_MINE                    = "5003";// 回复了我的评论

    /**
     * Both donate names share "6001", and neither appears in any of the combined lists below.
     */
    public static final String MESSAGE_TYPE_DONATE                              = "6001";
    public static final String MESSAGE_TYPE_DONATE_DONATE_MINE                  = "6001";

    /**
     * Joined with commas and no spaces, in the order written: 1001,1002,1003, 2001 to 2008, 2010,
     * 4001, 5001,5002,5003. That makes 16 codes, and 6001 is left out.
     */
    public static final String MESSAGE_TYPE_All                                 = MESSAGE_TYPE_FRIEND_ADD_ME + "," + MESSAGE_TYPE_FRIEND_REFUSE_MINE + "," + MESSAGE_TYPE_FRIEND_AGREE_MINE + "," + MESSAGE_TYPE_DECISION_ADD_ME + "," + MESSAGE_TYPE_DECISION_REFUSE_MINE + "," + MESSAGE_TYPE_DECISION_AGREE_MINE + "," + MESSAGE_TYPE_DECISION_OWNER_REQUIRE_MONEY + "," + MESSAGE_TYPE_DECISION_DENY_MY_REQUIRE + "," + MESSAGE_TYPE_DECISION_DENY_OWNER_REQUIRE + "," + MESSAGE_TYPE_DECISION_DELETE_ME + "," + MESSAGE_TYPE_DECISION_OWNER_GIVEUP + "," + MESSAGE_TYPE_DECISION_AGREE_MINE_BY_INVITECODE + "," + MESSAGE_TYPE_ACCOUNT_WITHDRAW_SUCCESS  + "," + MESSAGE_TYPE_DIARY_COMMENT_MINE + "," + MESSAGE_TYPE_DIARY_PRAISE_MINE + "," + MESSAGE_TYPE_DIARY_REPLY_MINE;
    /**
     * Holds the first 13 codes of MESSAGE_TYPE_All, up to 4001, with the diary codes left out.
     */
    public static final String MESSAGE_TYPE_OTHERS                              = MESSAGE_TYPE_FRIEND_ADD_ME + "," + MESSAGE_TYPE_FRIEND_REFUSE_MINE + "," + MESSAGE_TYPE_FRIEND_AGREE_MINE + "," + MESSAGE_TYPE_DECISION_ADD_ME + "," + MESSAGE_TYPE_DECISION_REFUSE_MINE + "," + MESSAGE_TYPE_DECISION_AGREE_MINE + "," + MESSAGE_TYPE_DECISION_OWNER_REQUIRE_MONEY + "," + MESSAGE_TYPE_DECISION_DENY_MY_REQUIRE + "," + MESSAGE_TYPE_DECISION_DENY_OWNER_REQUIRE + "," + MESSAGE_TYPE_DECISION_DELETE_ME + "," + MESSAGE_TYPE_DECISION_OWNER_GIVEUP + "," + MESSAGE_TYPE_DECISION_AGREE_MINE_BY_INVITECODE + "," + MESSAGE_TYPE_ACCOUNT_WITHDRAW_SUCCESS;
    /**
     * Gives "5001,5002,5003". MESSAGE_TYPE_OTHERS + "," + this string equals MESSAGE_TYPE_All
     * exactly.
     */
    public static final String MESSAGE_TYPE_PRAISE_AND_COMMENTS                 = MESSAGE_TYPE_DIARY_COMMENT_MINE + "," + MESSAGE_TYPE_DIARY_PRAISE_MINE + "," + MESSAGE_TYPE_DIARY_REPLY_MINE;
}
