/*
 * Empty EventBus message; ChooseFriendActivity finishes itself on receiving one.
 */
package com.mimevio.xiajuexin.makedecision;

public class CloseActivityEvent {
    public CloseActivityEvent() {
        super();
    }
}
