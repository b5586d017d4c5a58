/*
 * Connects a MessageViewHolder to the views in its row. The constructor looks up every required
 * view by id and stores it on the holder. It attaches debounced click listeners to the avatar and
 * the agree and disagree buttons, which call toFriendDetailActivity, agree and disagree on the
 * holder. Those three views are kept in the private fields so their listeners can be detached
 * later. unbind nulls every bound field, detaches the three listeners and drops the target, and a
 * second call throws.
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

public class MessageListFragment$MessageViewHolder_ViewBinding<T extends MessageListFragment.MessageViewHolder> implements Unbinder {
  protected T target;

  private View view2131690157;

  private View view2131690165;

  private View view2131690164;

  @UiThread
  public MessageListFragment$MessageViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_message_avatar, "field 'avatar' and method 'toFriendDetailActivity'");
    target.avatar = Utils.castView(view, R.id.item_message_avatar, "field 'avatar'", AvatarView.class);
    view2131690157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFriendDetailActivity();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.item_message_name, "field 'name'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.item_message_action, "field 'action'", TextView.class);
    target.actionStatus = Utils.findRequiredViewAsType(source, R.id.item_message_action_status, "field 'actionStatus'", TextView.class);
    // decisionName is looked up under the item_message_diary_content id, so this row's layout uses
    // that id for the decision name text.
    target.decisionName = Utils.findRequiredViewAsType(source, R.id.item_message_diary_content, "field 'decisionName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_message_time, "field 'time'", TextView.class);
    // The holder shows either container or actionStatus for the three request types, and hides
    // both for other types.
    target.container = Utils.findRequiredViewAsType(source, R.id.item_message_action_container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_message_agree, "field 'agree' and method 'agree'");
    target.agree = Utils.castView(view, R.id.item_message_agree, "field 'agree'", TextView.class);
    view2131690165 = view;
    // Each debounced listener calls the holder method named in the lookup description, so renaming
    // agree or disagree on the holder breaks these calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_message_disagree, "field 'disagree' and method 'disagree'");
    target.disagree = Utils.castView(view, R.id.item_message_disagree, "field 'disagree'", TextView.class);
    view2131690164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disagree();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled as the last step, so this check turns a second unbind into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.action = null;
    target.actionStatus = null;
    target.decisionName = null;
    target.time = null;
    target.container = null;
    target.agree = null;
    target.disagree = null;

    // Every listener captures target, so each one is removed before its view reference is
    // released.
    view2131690157.setOnClickListener(null);
    view2131690157 = null;
    view2131690165.setOnClickListener(null);
    view2131690165 = null;
    view2131690164.setOnClickListener(null);
    view2131690164 = null;

    this.target = null;
  }
}
