/*
 * Empty EventBus message from ContactActivity; ChooseFriendActivity rebuilds its chips when it
 * arrives.
 */
package com.mimevio.xiajuexin.makedecision;

public class ContactChooseEvent {

    public ContactChooseEvent() {
        super();
    }
}
