/*
 * Binds a recommended-change row holder. The constructor finds the name, tag, join and image views
 * by id and stores them in the holder's fields. unbind nulls them all, and it may run only once.
 */
package com.mimevio.xiajuexin.change;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.widgets.WebImageView;

/**
 * Looks up the holder's views by id and assigns its fields; unbind reverses it.
 */
public class ChangeListFragment$RecommendChangeViewHolder_ViewBinding<T extends ChangeListFragment.RecommendChangeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeListFragment$RecommendChangeViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the row's layout has no view with that id or the view has the wrong
    // type.
    target.tvChangeName = Utils.findRequiredViewAsType(source, R.id.item_recommachange_name, "field 'tvChangeName'", TextView.class);
    target.tvChangeTag = Utils.findRequiredViewAsType(source, R.id.item_recommachange_tag, "field 'tvChangeTag'", TextView.class);
    target.tvJoinIn = Utils.findRequiredViewAsType(source, R.id.item_change_joinin, "field 'tvJoinIn'", TextView.class);
    target.wvChangeImg = Utils.findRequiredViewAsType(source, R.id.item_recommachange_img, "field 'wvChangeImg'", WebImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvChangeName = null;
    target.tvChangeTag = null;
    target.tvJoinIn = null;
    target.wvChangeImg = null;

    // Dropping the holder here lets the holder and its views be collected apart from this binding.
    this.target = null;
  }
}
