/*
 * Connects each field of a circle row holder to its view in the inflated row layout, looked up by
 * resource id, and routes clicks on six of those views to holder methods. The constructor does
 * every lookup and all listener setup in one pass. unbind undoes it by clearing the holder's
 * fields, detaching the six listeners and dropping the holder reference. The six listener views
 * are kept in their own fields only so unbind can reach them. Calls must go constructor first,
 * then unbind at most once; a second unbind throws.
 */
package com.mimevio.xiajuexin.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.circle.widgets.AppNoScrollerListView;
import com.mimevio.xiajuexin.circle.widgets.MultiImageView;
import com.mimevio.xiajuexin.widgets.AutoChangeRowLayout;
import com.mimevio.xiajuexin.widgets.AvatarView;

/**
 * Typed to the holder class, so any subclass of it can be bound by the same code.
 */
public class CircleListFragment$CircleViewHolder_ViewBinding<T extends CircleListFragment.CircleViewHolder> implements Unbinder {
  /**
   * Set by the constructor and cleared as the last step of unbind; a null here is how unbind tells
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * This and the five fields below keep the views that received click listeners, one per clickable
   * view, so unbind can remove those listeners later.
   */
  private View view2131690085;

  private View view2131690092;

  private View view2131690091;

  private View view2131690096;

  private View view2131690097;

  private View view2131690086;

  @UiThread
  public CircleListFragment$CircleViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the row lacks this id; the description string names both the field and the method,
    // so the error points to what needed the view.
    view = Utils.findRequiredView(source, R.id.item_circle_user_avatar, "field 'userAvatar' and method 'toFirendDetail'");
    target.userAvatar = Utils.castView(view, R.id.item_circle_user_avatar, "field 'userAvatar'", AvatarView.class);
    view2131690085 = view;
    // The library's debouncing listener drops repeat clicks that arrive in quick succession, so
    // doClick forwards only the first one to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFirendDetail();
      }
    });
    // Views without a click handler are found and cast in a single call.
    target.userName = Utils.findRequiredViewAsType(source, R.id.item_circle_user_name, "field 'userName'", TextView.class);
    target.decisionName = Utils.findRequiredViewAsType(source, R.id.item_circle_decision_name, "field 'decisionName'", TextView.class);
    target.decisionLeftDays = Utils.findRequiredViewAsType(source, R.id.item_circle_decision_left_days, "field 'decisionLeftDays'", TextView.class);
    target.decisionMoney = Utils.findRequiredViewAsType(source, R.id.item_circle_decision_money, "field 'decisionMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_circle_diary_images, "field 'diaryImages' and method 'toDecisionDetail'");
    target.diaryImages = Utils.castView(view, R.id.item_circle_diary_images, "field 'diaryImages'", MultiImageView.class);
    view2131690092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDecisionDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_circle_diary_content, "field 'diaryContent' and method 'gotoDecisionDetail'");
    target.diaryContent = Utils.castView(view, R.id.item_circle_diary_content, "field 'diaryContent'", TextView.class);
    view2131690091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoDecisionDetail();
      }
    });
    target.diaryInfoContainer = Utils.findRequiredViewAsType(source, R.id.item_circle_diary_info_container, "field 'diaryInfoContainer'", FrameLayout.class);
    target.diaryTime = Utils.findRequiredViewAsType(source, R.id.item_circle_diary_time, "field 'diaryTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_circle_diary_zan_num, "field 'diaryZanNum' and method 'zanOperate'");
    target.diaryZanNum = Utils.castView(view, R.id.item_circle_diary_zan_num, "field 'diaryZanNum'", TextView.class);
    view2131690096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zanOperate();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_circle_diary_comment_num, "field 'diaryCommentNum' and method 'commentOperate'");
    target.diaryCommentNum = Utils.castView(view, R.id.item_circle_diary_comment_num, "field 'diaryCommentNum'", TextView.class);
    view2131690097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentOperate();
      }
    });
    target.diaryZanList = Utils.findRequiredViewAsType(source, R.id.item_circle_diary_zan_list, "field 'diaryZanList'", AutoChangeRowLayout.class);
    target.diaryCommentList = Utils.findRequiredViewAsType(source, R.id.item_circle_diary_comment_list, "field 'diaryCommentList'", AppNoScrollerListView.class);
    view = Utils.findRequiredView(source, R.id.item_circle_info_container, "field 'llcircle_info_container' and method 'jumptoDecisionDetail'");
    target.llcircle_info_container = Utils.castView(view, R.id.item_circle_info_container, "field 'llcircle_info_container'", LinearLayout.class);
    view2131690086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumptoDecisionDetail();
      }
    });
    // The divider is kept as a plain View, so no cast is needed.
    target.divider = Utils.findRequiredView(source, R.id.item_circl_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from running against an already-cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.userName = null;
    target.decisionName = null;
    target.decisionLeftDays = null;
    target.decisionMoney = null;
    target.diaryImages = null;
    target.diaryContent = null;
    target.diaryInfoContainer = null;
    target.diaryTime = null;
    target.diaryZanNum = null;
    target.diaryCommentNum = null;
    target.diaryZanList = null;
    target.diaryCommentList = null;
    target.llcircle_info_container = null;
    target.divider = null;

    // Removing each listener drops the click callbacks that reference the holder, and nulling the
    // field releases the view.
    view2131690085.setOnClickListener(null);
    view2131690085 = null;
    view2131690092.setOnClickListener(null);
    view2131690092 = null;
    view2131690091.setOnClickListener(null);
    view2131690091 = null;
    view2131690096.setOnClickListener(null);
    view2131690096 = null;
    view2131690097.setOnClickListener(null);
    view2131690097 = null;
    view2131690086.setOnClickListener(null);
    view2131690086 = null;

    // Clearing target last makes any later unbind call fail the check above.
    this.target = null;
  }
}
