/*
 * Binds the two text views of a text-only diary row onto the holder and nulls them on unbind. A
 * missing id fails the constructor, and a second unbind throws because target is already cleared.
 */
package com.mimevio.xiajuexin.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

public class ShareListFragment$ShareZeroViewHolder_ViewBinding<T extends ShareListFragment.ShareZeroViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShareListFragment$ShareZeroViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The same two ids are also looked up by the one-, two- and three-image row bindings.
    target.order = Utils.findRequiredViewAsType(source, R.id.item_share_order, "field 'order'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_share_content, "field 'content'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order = null;
    target.content = null;

    this.target = null;
  }
}
