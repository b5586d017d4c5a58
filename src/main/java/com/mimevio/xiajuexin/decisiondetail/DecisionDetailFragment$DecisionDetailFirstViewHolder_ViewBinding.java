/*
 * Connects a DecisionDetailFirstViewHolder to the child views of its row. The constructor finds
 * each required child of source by id, casts it to the widget type of the matching holder field
 * and stores it there. It also hooks six of those views to holder methods through debouncing click
 * listeners. Each of those six views is kept in a private field as well, because unbind has to
 * take its listener off again. unbind nulls every view field on the holder, clears the six
 * listeners and finally drops the target, after which a second call throws.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.calendarview.CalendarLayout;
import com.mimevio.xiajuexin.calendarview.CalendarView;
import com.mimevio.xiajuexin.widgets.AvatarView;

/**
 * Generic over T so the same binding can fill the holder type or a subclass of it. Every write
 * goes through the holder's non-private view fields, so those fields cannot be made private
 * without breaking this class.
 */
public class DecisionDetailFragment$DecisionDetailFirstViewHolder_ViewBinding<T extends DecisionDetailFragment.DecisionDetailFirstViewHolder> implements Unbinder {
  /**
   * Set by the constructor and nulled as the last step of unbind; that null is how unbind
   * recognises a repeated call.
   */
  protected T target;

  /**
   * This field and the five below each keep one clickable child: the avatar, the extend label, the
   * money history icon, the operate button, and the previous and next month arrows. unbind uses
   * them to remove the listener set on each view; children with no click handler are not kept.
   */
  private View view2131690104;

  private View view2131690114;

  private View view2131690113;

  private View view2131690117;

  private View view2131690122;

  private View view2131690124;

  /**
   * Runs on the UI thread. A required lookup that finds no child with the id fails right here with
   * an error built from the quoted description. A row layout missing any of these ids therefore
   * breaks when the holder is created rather than on first use.
   */
  @UiThread
  public DecisionDetailFragment$DecisionDetailFirstViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    // Scratch reference for the children that get both a field and a click handler. Each such
    // lookup overwrites it, so every result is copied into its own field before the next one.
    View view;
    view = Utils.findRequiredView(source, R.id.item_first_user_avatar, "field 'userAvatar' and method 'toFirendDetail'");
    // castView checks that the found child really is an AvatarView before it is stored; a layout
    // using another widget for this id fails here.
    target.userAvatar = Utils.castView(view, R.id.item_first_user_avatar, "field 'userAvatar'", AvatarView.class);
    view2131690104 = view;
    // The debouncing listener ignores further clicks until the main thread has run its queued
    // re-enable, so a quick double tap reaches toFirendDetail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFirendDetail();
      }
    });
    // Children without a click handler are found and cast in one call and are not kept by the
    // binding. For these, unbind only needs to null the holder field.
    target.decisionName = Utils.findRequiredViewAsType(source, R.id.item_first_decision_name, "field 'decisionName'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.item_first_user_name, "field 'userName'", TextView.class);
    target.decisionTime = Utils.findRequiredViewAsType(source, R.id.item_first_decision_time, "field 'decisionTime'", TextView.class);
    target.decisionPasseddays = Utils.findRequiredViewAsType(source, R.id.item_first_decision_passeddays, "field 'decisionPasseddays'", TextView.class);
    target.decisionTotaldays = Utils.findRequiredViewAsType(source, R.id.item_first_decision_totaldays, "field 'decisionTotaldays'", TextView.class);
    target.decisionMoneyContainer = Utils.findRequiredViewAsType(source, R.id.item_first_decision_money_container, "field 'decisionMoneyContainer'", FrameLayout.class);
    target.decisionMoney = Utils.findRequiredViewAsType(source, R.id.item_first_decision_money, "field 'decisionMoney'", TextView.class);
    target.decisionMoneyGot = Utils.findRequiredViewAsType(source, R.id.item_first_decision_money_got, "field 'decisionMoneyGot'", TextView.class);
    target.decisionweek = Utils.findRequiredViewAsType(source, R.id.item_first_decision_week, "field 'decisionweek'", TextView.class);
    target.decisionMoneyOperate = Utils.findRequiredViewAsType(source, R.id.item_first_decision_money_operate, "field 'decisionMoneyOperate'", TextView.class);
    // The extend label is both a holder field and the trigger for toExtendDecision.
    view = Utils.findRequiredView(source, R.id.item_first_decision_extend, "field 'decisionExtend' and method 'toExtendDecision'");
    target.decisionExtend = Utils.castView(view, R.id.item_first_decision_extend, "field 'decisionExtend'", TextView.class);
    view2131690114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toExtendDecision();
      }
    });
    target.decisionMoneyTodayCanGet = Utils.findRequiredViewAsType(source, R.id.item_first_decision_money_today_can_get, "field 'decisionMoneyTodayCanGet'", TextView.class);
    // The money history icon is both stored and bound to showBill.
    view = Utils.findRequiredView(source, R.id.item_first_decision_money_history, "field 'decisionMoneyHistory' and method 'showBill'");
    target.decisionMoneyHistory = Utils.castView(view, R.id.item_first_decision_money_history, "field 'decisionMoneyHistory'", ImageView.class);
    view2131690113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBill();
      }
    });
    target.decisionDiaryContainer = Utils.findRequiredViewAsType(source, R.id.item_first_decision_diary_container, "field 'decisionDiaryContainer'", FrameLayout.class);
    target.decisionDiaryNumContainer = Utils.findRequiredViewAsType(source, R.id.item_first_decision_diary_num_container, "field 'decisionDiaryNumContainer'", LinearLayout.class);
    target.decisionDiaryNum = Utils.findRequiredViewAsType(source, R.id.item_first_decision_diary_num, "field 'decisionDiaryNum'", TextView.class);
    target.clDecisionCalendarContainer = Utils.findRequiredViewAsType(source, R.id.item_first_decision_calendarLayout, "field 'clDecisionCalendarContainer'", CalendarLayout.class);
    target.cvDecisionCalendar = Utils.findRequiredViewAsType(source, R.id.item_first_decision_calendarView, "field 'cvDecisionCalendar'", CalendarView.class);
    target.tvCalenderTopbar = Utils.findRequiredViewAsType(source, R.id.item_first_decision_calendartopbar, "field 'tvCalenderTopbar'", TextView.class);
    target.llDecisionWeekContainer = Utils.findRequiredViewAsType(source, R.id.item_first_decision_week_container, "field 'llDecisionWeekContainer'", LinearLayout.class);
    target.llMoneyOperateContainer = Utils.findRequiredViewAsType(source, R.id.item_first_decision_money_operate_container, "field 'llMoneyOperateContainer'", LinearLayout.class);
    // The container of the operate button, not the text inside it, receives the clicks and routes
    // them to moneyOperate.
    view = Utils.findRequiredView(source, R.id.item_first_money_operate_bluebtn, "field 'rlMoneyOperateBluebtn' and method 'moneyOperate'");
    target.rlMoneyOperateBluebtn = Utils.castView(view, R.id.item_first_money_operate_bluebtn, "field 'rlMoneyOperateBluebtn'", RelativeLayout.class);
    view2131690117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moneyOperate();
      }
    });
    // Each month arrow gets its own listener: this one calls previousMonth and the next one calls
    // nextMonth.
    view = Utils.findRequiredView(source, R.id.item_first_decision_calendar_previous, "field 'ivPreviousMonth' and method 'previousMonth'");
    target.ivPreviousMonth = Utils.castView(view, R.id.item_first_decision_calendar_previous, "field 'ivPreviousMonth'", ImageView.class);
    view2131690122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_first_decision_calendar_next, "field 'ivNextMonth' and method 'nextMonth'");
    target.ivNextMonth = Utils.castView(view, R.id.item_first_decision_calendar_next, "field 'ivNextMonth'", ImageView.class);
    view2131690124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextMonth();
      }
    });
  }

  /**
   * Must be called once per binding. It nulls all twenty-five fields the constructor filled, so
   * the holder stops referring to the row's views, and then removes the six listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.decisionName = null;
    target.userName = null;
    target.decisionTime = null;
    target.decisionPasseddays = null;
    target.decisionTotaldays = null;
    target.decisionMoneyContainer = null;
    target.decisionMoney = null;
    target.decisionMoneyGot = null;
    target.decisionweek = null;
    target.decisionMoneyOperate = null;
    target.decisionExtend = null;
    target.decisionMoneyTodayCanGet = null;
    target.decisionMoneyHistory = null;
    target.decisionDiaryContainer = null;
    target.decisionDiaryNumContainer = null;
    target.decisionDiaryNum = null;
    target.clDecisionCalendarContainer = null;
    target.cvDecisionCalendar = null;
    target.tvCalenderTopbar = null;
    target.llDecisionWeekContainer = null;
    target.llMoneyOperateContainer = null;
    target.rlMoneyOperateBluebtn = null;
    target.ivPreviousMonth = null;
    target.ivNextMonth = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // holder reachable.
    view2131690104.setOnClickListener(null);
    view2131690104 = null;
    view2131690114.setOnClickListener(null);
    view2131690114 = null;
    view2131690113.setOnClickListener(null);
    view2131690113 = null;
    view2131690117.setOnClickListener(null);
    view2131690117 = null;
    view2131690122.setOnClickListener(null);
    view2131690122 = null;
    view2131690124.setOnClickListener(null);
    view2131690124 = null;

    // Cleared last, after every use of target, so the guard above trips on any later call.
    this.target = null;
  }
}
