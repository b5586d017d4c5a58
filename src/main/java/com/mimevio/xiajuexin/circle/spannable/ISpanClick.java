/*
 * Callback for a click on a text span, given a position.
 */
package com.mimevio.xiajuexin.circle.spannable;

public interface ISpanClick {
    void onClick(int position);
}
