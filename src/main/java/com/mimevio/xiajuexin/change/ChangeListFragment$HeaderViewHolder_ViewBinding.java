/*
 * Binds a list header holder. The constructor finds the Banner by id and stores it in the holder,
 * and unbind nulls it again.
 */
package com.mimevio.xiajuexin.change;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.youth.banner.Banner;

/**
 * Looks up the holder's views by id and assigns its fields; unbind reverses it.
 */
public class ChangeListFragment$HeaderViewHolder_ViewBinding<T extends ChangeListFragment.HeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeListFragment$HeaderViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind runs a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;

    // Cleared so a second unbind is detected and the binding no longer keeps the holder.
    this.target = null;
  }
}
