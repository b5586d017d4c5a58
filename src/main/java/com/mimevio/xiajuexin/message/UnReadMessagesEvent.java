package com.mimevio.xiajuexin.message;

/**
 * Posted with the number of unread messages; MainActivity shows it on the "me" tab's dot.
 */
public class UnReadMessagesEvent {
    public final int num;

    public UnReadMessagesEvent(int num) {
        this.num = num;
    }
}
