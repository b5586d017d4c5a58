/*
 * Binds the four views of one supervisor row to the holder's fields, and later clears them. The
 * constructor fills avatar, name, status and delete from the row's view. unbind nulls those fields
 * and then the target, so a second unbind call finds no target and throws.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.widgets.AvatarView;

public class SupervisorListFragment$SupervisorViewHolder_ViewBinding<T extends SupervisorListFragment.SupervisorViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SupervisorListFragment$SupervisorViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row layout or
    // the view is not of the requested class, so a layout change that breaks a field shows up
    // here.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.item_supervisor_avatar, "field 'avatar'", AvatarView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_supervisor_name, "field 'name'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.item_supervisor_status, "field 'status'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.item_supervisor_delete, "field 'delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.status = null;
    target.delete = null;

    this.target = null;
  }
}
