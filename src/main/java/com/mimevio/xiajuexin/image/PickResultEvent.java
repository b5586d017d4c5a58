/*
 * Holds one final result string in a single typed object so it can be delivered as a unit.
 */
package com.mimevio.xiajuexin.image;

public class PickResultEvent {
    public final String result;

    public PickResultEvent(String result) {
        this.result = result;
    }
}
