/*
 * Callback for a long press on a list item, with view and position.
 */
package com.mimevio.xiajuexin.component;

import android.view.View;

public interface IOnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
