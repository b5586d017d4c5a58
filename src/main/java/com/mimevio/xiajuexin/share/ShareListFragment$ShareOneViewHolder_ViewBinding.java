/*
 * Looks up the order text, content text and single image view of a one-image diary row and assigns
 * them to the holder's fields, and unbind nulls them and the target again. The holder's own
 * constructor drives this through ButterKnife.bind, so lookups happen once per inflated row.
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

public class ShareListFragment$ShareOneViewHolder_ViewBinding<T extends ShareListFragment.ShareOneViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShareListFragment$ShareOneViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.order = Utils.findRequiredViewAsType(source, R.id.item_share_order, "field 'order'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_share_content, "field 'content'", TextView.class);
    target.imageOne = Utils.findRequiredViewAsType(source, R.id.item_share_image_one, "field 'imageOne'", SimpleDraweeView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order = null;
    target.content = null;
    target.imageOne = null;

    this.target = null;
  }
}
