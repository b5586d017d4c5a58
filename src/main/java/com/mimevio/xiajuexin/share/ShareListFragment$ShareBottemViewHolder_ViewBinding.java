/*
 * Looks up the four views of the share list's footer row (container, status icon, time and name
 * texts) in an inflated item view and stores them on the holder's fields, then clears them on
 * unbind. All lookups run in the constructor, and each fails at once if its id is missing from the
 * layout or the view has another type.
 */
package com.mimevio.xiajuexin.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

public class ShareListFragment$ShareBottemViewHolder_ViewBinding<T extends ShareListFragment.ShareBottemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShareListFragment$ShareBottemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.item_share_container, "field 'container'", LinearLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.item_share_status, "field 'status'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_share_decision_time, "field 'time'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_share_decision_name, "field 'name'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call on the same binding throws here instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.status = null;
    target.time = null;
    target.name = null;

    this.target = null;
  }
}
