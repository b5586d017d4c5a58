/*
 * Wires the header row's avatar, name and top bar into a UserViewHolder, and clears them again on
 * unbind. A missing id throws during construction, and unbind may run only once per binding.
 */
package com.mimevio.xiajuexin.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.widgets.AvatarView;
import com.mimevio.xiajuexin.widgets.TopBarView;

public class FriendDetailFragment$UserViewHolder_ViewBinding<T extends FriendDetailFragment.UserViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FriendDetailFragment$UserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.item_user_info_avatar, "field 'avatar'", AvatarView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_user_info_name, "field 'name'", TextView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on any unbind after the first, because the target reference is cleared at the end of
    // each successful call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.topBarView = null;

    this.target = null;
  }
}
