/*
 * Fills a friend row holder's avatar and name fields from its item view, and clears them later.
 * The constructor looks each view up by id and fails if the view is absent or of the wrong type.
 * unbind empties both fields and drops the holder, so a second call throws.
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

public class FriendListFragment$FriendViewHolder_ViewBinding<T extends FriendListFragment.FriendViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FriendListFragment$FriendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.item_friends_avatar, "field 'avatar'", AvatarView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_friends_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;

    this.target = null;
  }
}
