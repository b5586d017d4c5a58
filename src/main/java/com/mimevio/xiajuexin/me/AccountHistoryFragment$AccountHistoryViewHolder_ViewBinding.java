/*
 * Binds the five text views of one account history row onto the view holder's fields and clears
 * them again. The constructor looks up each id in the row view and casts it to TextView; unbind
 * nulls those fields and drops the holder so it can be called only once.
 */
package com.mimevio.xiajuexin.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

public class AccountHistoryFragment$AccountHistoryViewHolder_ViewBinding<T extends AccountHistoryFragment.AccountHistoryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AccountHistoryFragment$AccountHistoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or is not a TextView, so a
    // layout change fails at binding time rather than later on a null field.
    target.action = Utils.findRequiredViewAsType(source, R.id.item_account_history_action, "field 'action'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_account_history_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_account_history_time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.item_account_history_money, "field 'money'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.item_account_history_balance, "field 'balance'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.action = null;
    target.name = null;
    target.time = null;
    target.money = null;
    target.balance = null;

    // Dropping the reference marks this binding as spent, which is what the check above relies on.
    this.target = null;
  }
}
