/*
 * Binds the holder for the row shown when there are no changes. The constructor finds the
 * make-decision view, stores it in the holder and sends its clicks to onMakedecision. unbind may
 * run only once; it nulls the field and removes the listener.
 */
package com.mimevio.xiajuexin.change;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

/**
 * Looks up the holder's views by id and assigns its fields and routes its click handler; unbind reverses both.
 */
public class ChangeListFragment$NoChangeViewHolder_ViewBinding<T extends ChangeListFragment.NoChangeViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener after the holder's field has been nulled.
   */
  private View viewClick;

  @UiThread
  public ChangeListFragment$NoChangeViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the quoted text names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.item_makedecision, "field 'tvMakeDecision' and method 'onMakedecision'");
    target.tvMakeDecision = Utils.castView(view, R.id.item_makedecision, "field 'tvMakeDecision'", TextView.class);
    viewClick = view;
    // Rapid repeated taps reach onMakedecision only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMakedecision();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of dereferencing the null viewClick.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMakeDecision = null;

    viewClick.setOnClickListener(null);
    viewClick = null;

    this.target = null;
  }
}
