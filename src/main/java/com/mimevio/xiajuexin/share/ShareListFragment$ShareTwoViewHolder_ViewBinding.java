/*
 * Binds the order and content texts and the two image views of a two-image diary row onto the
 * holder, and nulls them again on unbind. The constructor must receive an inflated row that
 * contains all four ids, or the lookup fails. After unbind, target is null and another unbind call
 * throws IllegalStateException.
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

public class ShareListFragment$ShareTwoViewHolder_ViewBinding<T extends ShareListFragment.ShareTwoViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShareListFragment$ShareTwoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.order = Utils.findRequiredViewAsType(source, R.id.item_share_order, "field 'order'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_share_content, "field 'content'", TextView.class);
    target.imageOne = Utils.findRequiredViewAsType(source, R.id.item_share_image_one, "field 'imageOne'", SimpleDraweeView.class);
    target.imageTwo = Utils.findRequiredViewAsType(source, R.id.item_share_image_two, "field 'imageTwo'", SimpleDraweeView.class);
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

    this.target = null;
  }
}
