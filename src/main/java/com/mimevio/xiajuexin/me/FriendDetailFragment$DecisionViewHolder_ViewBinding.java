/*
 * Wires the seven views of a decision row into a DecisionViewHolder and later releases them. The
 * constructor looks up each view by id inside the given row view, casts it to the field's type and
 * stores it on the target. unbind clears the same fields and drops the target, so each binding can
 * be unbound only once.
 */
package com.mimevio.xiajuexin.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

public class FriendDetailFragment$DecisionViewHolder_ViewBinding<T extends FriendDetailFragment.DecisionViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FriendDetailFragment$DecisionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from source, so the
    // row layout must contain all seven ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_change_title, "field 'tvTitle'", TextView.class);
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.item_change_progress, "field 'ivProgress'", ImageView.class);
    target.tvTotalDays = Utils.findRequiredViewAsType(source, R.id.item_change_totalplandays, "field 'tvTotalDays'", TextView.class);
    target.tvPassedDays = Utils.findRequiredViewAsType(source, R.id.item_change_passeddays, "field 'tvPassedDays'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.item_change_totalplanmoney, "field 'tvTotalMoney'", TextView.class);
    target.tvYilingMoney = Utils.findRequiredViewAsType(source, R.id.item_change_gotmoney, "field 'tvYilingMoney'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_change_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call set this.target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivProgress = null;
    target.tvTotalDays = null;
    target.tvPassedDays = null;
    target.tvTotalMoney = null;
    target.tvYilingMoney = null;
    target.tvTime = null;

    this.target = null;
  }
}
