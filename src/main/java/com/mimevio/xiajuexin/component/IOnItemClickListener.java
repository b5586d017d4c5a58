/*
 * Callback for a tap on a list item, given its view and position.
 */
package com.mimevio.xiajuexin.component;

import android.view.View;

public interface IOnItemClickListener {
    void onItemClick(View view, int position);
}
