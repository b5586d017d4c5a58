/*
 * Status codes of a message relation, each with a display label. getMessageType maps a code string
 * to its constant.
 */
package com.mimevio.xiajuexin.component;

public enum  MessageStatusType {
    ON_THE_WAY("1", "未确认"),
    AGREE("2", "已建立"),
    REFUSE("3", "已拒绝"),
    DELETE("4", "已删除");

    public String status;
    public String description;
    MessageStatusType(String status, String description) {
        this.status = status;
        this.description = description;
    }

    public static MessageStatusType getMessageType(String status) {
        if (status != null) {
            for (MessageStatusType statusType : MessageStatusType.values()) {
                if (status.equals(statusType.status)) {
                    return statusType;
                }
            }
            // The two kinds of bad input differ: a null code gives ON_THE_WAY, but an unknown
            // non-null code, such as "5", gives null.
            return null;
        } else {
            return ON_THE_WAY;
        }
    }
}
