/*
 * Binds a change-list row holder. The constructor finds each required view in the row by id, casts
 * it and stores it in the holder's fields, and it sends clicks on the check-status view to the
 * holder's onCheckstatusBTN. unbind may run only once after construction; it nulls the fields,
 * removes the click listener and drops the holder.
 */
package com.mimevio.xiajuexin.change;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.calendarview.CalendarLayout;
import com.mimevio.xiajuexin.calendarview.CalendarView;

/**
 * Looks up the holder's views by id and assigns its fields and routes its click handler; unbind reverses both.
 */
public class ChangeListFragment$ChangeViewHolder_ViewBinding<T extends ChangeListFragment.ChangeViewHolder> implements Unbinder {
  protected T target;

  /**
   * The clickable view is kept so unbind can remove its listener, because the holder's field is
   * cleared first.
   */
  private View viewClick;

  @UiThread
  public ChangeListFragment$ChangeViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvDecisionName = Utils.findRequiredViewAsType(source, R.id.item_decision_name, "field 'tvDecisionName'", TextView.class);
    target.cvDecisionDate = Utils.findRequiredViewAsType(source, R.id.item_decision_calendarView, "field 'cvDecisionDate'", CalendarView.class);
    // findRequiredView throws if the id is absent; the quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.item_decision_checkstatus, "field 'tvCheckButton' and method 'onCheckstatusBTN'");
    target.tvCheckButton = Utils.castView(view, R.id.item_decision_checkstatus, "field 'tvCheckButton'", TextView.class);
    // The same view serves both as the tvCheckButton field and as the click source.
    viewClick = view;
    // DebouncingOnClickListener turns rapid repeated taps into one call to onCheckstatusBTN.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckstatusBTN();
      }
    });
    target.clDecisionContainer = Utils.findRequiredViewAsType(source, R.id.item_decision_calendarLayout, "field 'clDecisionContainer'", CalendarLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_decision_progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvMoneyProcess = Utils.findRequiredViewAsType(source, R.id.item_money_process, "field 'tvMoneyProcess'", TextView.class);
    target.rlCheckbuttonContainer = Utils.findRequiredViewAsType(source, R.id.item_checkbutton_container, "field 'rlCheckbuttonContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing on the already-null click view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDecisionName = null;
    target.cvDecisionDate = null;
    target.tvCheckButton = null;
    target.clDecisionContainer = null;
    target.progressBar = null;
    target.tvMoneyProcess = null;
    target.rlCheckbuttonContainer = null;

    // Removing the listener also drops the anonymous class's reference to the holder.
    viewClick.setOnClickListener(null);
    viewClick = null;

    this.target = null;
  }
}
