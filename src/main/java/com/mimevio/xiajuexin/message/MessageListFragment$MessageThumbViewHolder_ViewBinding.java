/*
 * Connects a MessageThumbViewHolder to the views in its row. The constructor finds each required
 * view by id and assigns it to the holder's fields. Only the avatar gets a click listener, and
 * that listener calls toFriendDetailActivity on the holder. The avatar view is kept so unbind can
 * detach that listener. unbind then clears the fields and the target, and it throws on a second
 * call.
 */
package com.mimevio.xiajuexin.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.widgets.AvatarView;

public class MessageListFragment$MessageThumbViewHolder_ViewBinding<T extends MessageListFragment.MessageThumbViewHolder> implements Unbinder {
  protected T target;

  private View view2131690157;

  @UiThread
  public MessageListFragment$MessageThumbViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_message_avatar, "field 'avatar' and method 'toFriendDetailActivity'");
    target.avatar = Utils.castView(view, R.id.item_message_avatar, "field 'avatar'", AvatarView.class);
    view2131690157 = view;
    // The listener holds the final target parameter, so taps keep reaching this holder until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFriendDetailActivity();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.item_message_name, "field 'name'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.item_message_action, "field 'action'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_message_time, "field 'time'", TextView.class);
    // The content container is bound only as a field, so no listener is attached to it here and
    // unbind has nothing to detach for it.
    target.llmessageContainer = Utils.findRequiredViewAsType(source, R.id.item_message_content_container, "field 'llmessageContainer'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, because the last step of unbind sets it to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.action = null;
    target.time = null;
    target.llmessageContainer = null;

    view2131690157.setOnClickListener(null);
    view2131690157 = null;

    this.target = null;
  }
}
