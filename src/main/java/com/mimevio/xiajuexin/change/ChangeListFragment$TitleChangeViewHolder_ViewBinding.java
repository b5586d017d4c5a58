/*
 * Fills the holder's title TextView from the row view in the constructor and sets it back to null
 * in unbind. The constructor must run first, and each binding can be unbound only once.
 */
package com.mimevio.xiajuexin.change;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

/**
 * Looks up the holder's views by id and assigns its fields; unbind reverses it.
 */
public class ChangeListFragment$TitleChangeViewHolder_ViewBinding<T extends ChangeListFragment.TitleChangeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeListFragment$TitleChangeViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitlename = Utils.findRequiredViewAsType(source, R.id.item_change_title_name, "field 'tvTitlename'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitlename = null;

    this.target = null;
  }
}
