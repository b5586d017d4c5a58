/*
 * Connects a MessageCommentViewHolder to the views in its row. The constructor looks up each
 * required view by id and stores it in the holder's fields. It also attaches click listeners to
 * the avatar and the content container, which call toFriendDetailActivity and toDesisionDetail on
 * the holder. Those two views are kept in the private fields so unbind can remove their listeners
 * later. unbind clears the holder's fields, detaches both listeners and drops the target, and it
 * throws if it is called again.
 */
package com.mimevio.xiajuexin.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.widgets.AvatarView;

public class MessageListFragment$MessageCommentViewHolder_ViewBinding<T extends MessageListFragment.MessageCommentViewHolder> implements Unbinder {
  protected T target;

  private View view2131690157;

  private View view2131690166;

  @UiThread
  public MessageListFragment$MessageCommentViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the row has no view with this id, so
    // every id bound here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.item_message_avatar, "field 'avatar' and method 'toFriendDetailActivity'");
    target.avatar = Utils.castView(view, R.id.item_message_avatar, "field 'avatar'", AvatarView.class);
    view2131690157 = view;
    // The debouncing listener forwards to doClick only when no other debounced click is being
    // handled, so a quick double tap opens the friend screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFriendDetailActivity();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.item_message_name, "field 'name'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.item_message_comment, "field 'comment'", TextView.class);
    target.zan = Utils.findRequiredViewAsType(source, R.id.item_message_zan, "field 'zan'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_message_time, "field 'time'", TextView.class);
    target.diaryContent = Utils.findRequiredViewAsType(source, R.id.item_message_diary_content, "field 'diaryContent'", TextView.class);
    target.diaryImg = Utils.findRequiredViewAsType(source, R.id.item_message_diary_img, "field 'diaryImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_message_content_container, "field 'llmessage_container' and method 'toDesisionDetail'");
    target.llmessage_container = Utils.castView(view, R.id.item_message_content_container, "field 'llmessage_container'", LinearLayout.class);
    view2131690166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDesisionDetail();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a repeated call fails here instead
    // of calling methods on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.comment = null;
    target.zan = null;
    target.time = null;
    target.diaryContent = null;
    target.diaryImg = null;
    target.llmessage_container = null;

    // The anonymous listeners capture target, so each one is removed before its view reference is
    // dropped; otherwise the views would keep the holder reachable.
    view2131690157.setOnClickListener(null);
    view2131690157 = null;
    view2131690166.setOnClickListener(null);
    view2131690166 = null;

    this.target = null;
  }
}
