/*
 * Carries one changed user-info field as a final key and value pair.
 */
package com.mimevio.xiajuexin.me;

public class ChangeUserInfoResultEvent {
    public final String key;
    public final String value;

    public ChangeUserInfoResultEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
