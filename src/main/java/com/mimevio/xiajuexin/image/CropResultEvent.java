/*
 * Wraps one final result string so it can be passed around as a single typed object.
 */
package com.mimevio.xiajuexin.image;

public class CropResultEvent {
    public final String result;

    public CropResultEvent(String result) {
        this.result = result;
    }
}
