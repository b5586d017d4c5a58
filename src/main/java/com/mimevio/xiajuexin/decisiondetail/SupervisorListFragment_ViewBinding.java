/*
 * Connects the fragment's add button and top bar to its fields and routes add-button clicks to
 * toAddSupervistorActivity. The listener is a debouncing one, so taps that arrive together open
 * the add screen only once. unbind nulls the fields, removes the click listener and clears the
 * target, and calling it twice throws.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.widgets.TopBarView;

public class SupervisorListFragment_ViewBinding<T extends SupervisorListFragment> implements Unbinder {
  protected T target;

  private View addSupervisorView;

  @UiThread
  public SupervisorListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_supervisor, "field 'addSupervisor' and method 'toAddSupervistorActivity'");
    target.addSupervisor = Utils.castView(view, R.id.add_supervisor, "field 'addSupervisor'", FrameLayout.class);
    // Kept so that unbind can detach the click listener from this view after the field on the
    // target is cleared.
    addSupervisorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddSupervistorActivity();
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addSupervisor = null;
    target.topBar = null;

    addSupervisorView.setOnClickListener(null);
    addSupervisorView = null;

    this.target = null;
  }
}
