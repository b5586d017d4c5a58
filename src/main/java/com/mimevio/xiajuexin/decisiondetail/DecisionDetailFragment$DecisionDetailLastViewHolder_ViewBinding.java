/*
 * Binds the five text fields of a DecisionDetailLastViewHolder to children of source by id and
 * nulls them again in unbind. The row has no click handlers, so the binding keeps no views besides
 * the target.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

public class DecisionDetailFragment$DecisionDetailLastViewHolder_ViewBinding<T extends DecisionDetailFragment.DecisionDetailLastViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DecisionDetailFragment$DecisionDetailLastViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.decisionName = Utils.findRequiredViewAsType(source, R.id.item_decision_name, "field 'decisionName'", TextView.class);
    target.decisionDate = Utils.findRequiredViewAsType(source, R.id.item_decision_date, "field 'decisionDate'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.item_user_name, "field 'userName'", TextView.class);
    target.decisionMoney = Utils.findRequiredViewAsType(source, R.id.item_decision_money, "field 'decisionMoney'", TextView.class);
    target.decisionDays = Utils.findRequiredViewAsType(source, R.id.item_decision_days, "field 'decisionDays'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.decisionName = null;
    target.decisionDate = null;
    target.userName = null;
    target.decisionMoney = null;
    target.decisionDays = null;

    this.target = null;
  }
}
