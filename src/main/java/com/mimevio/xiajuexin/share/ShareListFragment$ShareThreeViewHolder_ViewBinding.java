/*
 * Binds the order and content texts plus the three image views of a three-image diary row onto the
 * holder, and clears all five fields on unbind. Each lookup fails at once if the layout lacks the
 * id or has a view of another type, so the layout and the holder's fields must change together.
 * Unbinding twice throws, since target is nulled the first time.
 */
package com.mimevio.xiajuexin.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimevio.xiajuexin.R;

public class ShareListFragment$ShareThreeViewHolder_ViewBinding<T extends ShareListFragment.ShareThreeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShareListFragment$ShareThreeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.order = Utils.findRequiredViewAsType(source, R.id.item_share_order, "field 'order'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_share_content, "field 'content'", TextView.class);
    target.imageOne = Utils.findRequiredViewAsType(source, R.id.item_share_image_one, "field 'imageOne'", SimpleDraweeView.class);
    target.imageTwo = Utils.findRequiredViewAsType(source, R.id.item_share_image_two, "field 'imageTwo'", SimpleDraweeView.class);
    target.imageThree = Utils.findRequiredViewAsType(source, R.id.item_share_image_three, "field 'imageThree'", SimpleDraweeView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order = null;
    target.content = null;
    target.imageOne = null;
    target.imageTwo = null;
    target.imageThree = null;

    this.target = null;
  }
}
