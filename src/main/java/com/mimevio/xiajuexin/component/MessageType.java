/*
 * Message codes paired with display text. getMessageType scans the values in declaration order and
 * returns the first one whose code matches. It also has the 3xxx encourage codes, which
 * MessageConstants lacks, and has nothing for 2010.
 */
package com.mimevio.xiajuexin.component;

public enum  MessageType {
    MESSAGE_TYPE_FRIEND_ADD_ME("1001", "申请我为好友"),
    MESSAGE_TYPE_FRIEND_REFUSE_MINE("1002", "拒绝了我的好友申请"),
    MESSAGE_TYPE_FRIEND_AGREE_MINE("1003", "同意了我的好友申请"),

    MESSAGE_TYPE_DECISION_ADD_ME("2001", "请求我监督他的决心"),
    MESSAGE_TYPE_DECISION_REFUSE_MINE("2002", "拒绝了我的监督请求"),
    MESSAGE_TYPE_DECISION_AGREE_MINE("2003", "同意了我的监督申请"),
    MESSAGE_TYPE_DECISION_OWNER_REQUIRE_MONEY("2004", "今日已经领钱"),
    MESSAGE_TYPE_DECISION_DENY_MY_REQUIRE("2005", "质疑了您"),
    MESSAGE_TYPE_DECISION_DENY_OWNER_REQUIRE("2006", "其他监督人质疑了决心"),
    MESSAGE_TYPE_DECISION_DELETE_ME("2007", "解除了我监督的权利"),
    MESSAGE_TYPE_DECISION_OWNER_GIVEUP("2008", "决心所有者放弃了决心"),

    MESSAGE_TYPE_ENCOURAGE_ADD_ME("3001", "申请鼓励我"),
    MESSAGE_TYPE_ENCOURAGE_REFUSE_MINE("3002", "拒绝了我的鼓励"),
    MESSAGE_TYPE_ENCOURAGE_AGREE_MINE("3003", "同意了我的鼓励"),
    MESSAGE_TYPE_ENCOURAGE_SOMEONE_REQUIRE_MONEY("3004", "今日已经领钱"),
    MESSAGE_TYPE_ENCOURAGE_DENY_MY_REQUIRE("3005", "质疑了您"),
    MESSAGE_TYPE_ENCOURAGE_OWNER_GIVEUP("3006", "决心所有者放弃了决心"),

    MESSAGE_TYPE_ACCOUNT_WITHDRAW_SUCCESS("4001", "提现成功"),

    MESSAGE_TYPE_DIARY_COMMENT_MINE("5001", "评论了我的日记"),
    MESSAGE_TYPE_DIARY_PRAISE_MINE("5002", "赞了我的日记"),
    MESSAGE_TYPE_DIARY_REPLY_MINE("5003", "回复了我"),

    /**
     * Its description is empty, so any text shown for this type is blank.
     */
    MESSAGE_TYPE_DONATE_DONATE_MINE("6001", "");


    public String value;
    public String description;
    MessageType(String type, String description) {
        this.value = type;
        this.description = description;
    }

    public static MessageType getMessageType(String value) {
        for (MessageType type : MessageType.values()) {
            // equals is called on the constant's code, so a null argument matches nothing and the
            // method returns null instead of throwing.
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
