/*
 * Binds a DecisionDetailItemViewHolder to its diary row. The constructor finds ten required
 * children of source and casts them into the holder's fields. It hooks the like count, the comment
 * count and the delete label to zanOperate, commentOperate and deleteDiary through debouncing
 * click listeners. Those three views are also kept privately, so unbind can remove their listeners
 * after nulling the ten fields and then drop the target. A second unbind throws.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.circle.widgets.AppNoScrollerListView;
import com.mimevio.xiajuexin.circle.widgets.MultiImageView;
import com.mimevio.xiajuexin.widgets.AutoChangeRowLayout;

/**
 * Generic over T so the binding can fill the holder type or a subclass through its non-private
 * fields.
 */
public class DecisionDetailFragment$DecisionDetailItemViewHolder_ViewBinding<T extends DecisionDetailFragment.DecisionDetailItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * This field and the two below are kept only for unbind: the like count, the comment count and
   * the delete label, in that order.
   */
  private View view2131690136;

  private View view2131690137;

  private View view2131690135;

  @UiThread
  public DecisionDetailFragment$DecisionDetailItemViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    // Reused for each child that needs both a field and a listener; each result is saved to its
    // own field before the next lookup replaces it.
    View view;
    target.diaryOrder = Utils.findRequiredViewAsType(source, R.id.item_decisiondetail_diary_day, "field 'diaryOrder'", TextView.class);
    target.diaryImages = Utils.findRequiredViewAsType(source, R.id.item_decisiondetail_diary_images, "field 'diaryImages'", MultiImageView.class);
    target.diaryContent = Utils.findRequiredViewAsType(source, R.id.item_decisiondetail_diary_content, "field 'diaryContent'", TextView.class);
    target.diaryInfoContainer = Utils.findRequiredViewAsType(source, R.id.item_decisiondetail_diary_info_container, "field 'diaryInfoContainer'", FrameLayout.class);
    target.diaryTime = Utils.findRequiredViewAsType(source, R.id.item_decisiondetail_diary_time, "field 'diaryTime'", TextView.class);
    // The like count also acts as the like button; repeated taps within one main-thread pass reach
    // zanOperate only once.
    view = Utils.findRequiredView(source, R.id.item_decisiondetail_diary_zan_num, "field 'diaryZanNum' and method 'zanOperate'");
    target.diaryZanNum = Utils.castView(view, R.id.item_decisiondetail_diary_zan_num, "field 'diaryZanNum'", TextView.class);
    view2131690136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zanOperate();
      }
    });
    // The comment count likewise acts as the button that opens the comment editor through
    // commentOperate.
    view = Utils.findRequiredView(source, R.id.item_decisiondetail_diary_comment_num, "field 'diaryCommentNum' and method 'commentOperate'");
    target.diaryCommentNum = Utils.castView(view, R.id.item_decisiondetail_diary_comment_num, "field 'diaryCommentNum'", TextView.class);
    view2131690137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentOperate();
      }
    });
    target.diaryZanList = Utils.findRequiredViewAsType(source, R.id.item_decisiondetail_diary_zan_list, "field 'diaryZanList'", AutoChangeRowLayout.class);
    target.diaryCommentList = Utils.findRequiredViewAsType(source, R.id.item_decisiondetail_diary_comment_list, "field 'diaryCommentList'", AppNoScrollerListView.class);
    // The delete label is bound to deleteDiary; whether it is visible is decided by the holder
    // when it binds, not here.
    view = Utils.findRequiredView(source, R.id.item_decisiondetail_diary_delete_btn, "field 'diaryDeleteBtn' and method 'deleteDiary'");
    target.diaryDeleteBtn = Utils.castView(view, R.id.item_decisiondetail_diary_delete_btn, "field 'diaryDeleteBtn'", TextView.class);
    view2131690135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteDiary();
      }
    });
  }

  /**
   * Nulls the ten holder fields, then removes the three listeners, then drops the target, in that
   * order.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is null only after a finished unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.diaryOrder = null;
    target.diaryImages = null;
    target.diaryContent = null;
    target.diaryInfoContainer = null;
    target.diaryTime = null;
    target.diaryZanNum = null;
    target.diaryCommentNum = null;
    target.diaryZanList = null;
    target.diaryCommentList = null;
    target.diaryDeleteBtn = null;

    // Removing these listeners releases the anonymous classes that hold target.
    view2131690136.setOnClickListener(null);
    view2131690136 = null;
    view2131690137.setOnClickListener(null);
    view2131690137 = null;
    view2131690135.setOnClickListener(null);
    view2131690135 = null;

    this.target = null;
  }
}
