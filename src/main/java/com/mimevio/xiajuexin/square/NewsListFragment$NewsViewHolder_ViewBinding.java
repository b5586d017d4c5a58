/*
 * Connects a news row's views to its holder: each field is looked up by id in the row's root view
 * and cast to its type, and two views also get click listeners that call the holder's detail
 * methods. unbind reverses all of it, which is why the clickable views are kept in fields.
 */
package com.mimevio.xiajuexin.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.widgets.AvatarView;

public class NewsListFragment$NewsViewHolder_ViewBinding<T extends NewsListFragment.NewsViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View view2131690179;

  private View view2131690176;

  @UiThread
  public NewsListFragment$NewsViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the row
    // layout, so layout ids and holder fields must stay in step.
    view = Utils.findRequiredView(source, R.id.item_newest_avatar, "field 'avatar' and method 'toFirendDetail'");
    target.avatar = Utils.castView(view, R.id.item_newest_avatar, "field 'avatar'", AvatarView.class);
    view2131690179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFirendDetail();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.item_newest_name, "field 'name'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.item_newest_money, "field 'money'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_newest_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_newest_time, "field 'time'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.item_newest_likes, "field 'like'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_newest_img, "field 'background' and method 'toDecisionDetail'");
    target.background = Utils.castView(view, R.id.item_newest_img, "field 'background'", ImageView.class);
    view2131690176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDecisionDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.money = null;
    target.content = null;
    target.time = null;
    target.like = null;
    target.background = null;

    // Clearing the listeners drops the anonymous classes' hold on target, just as nulling the
    // fields drops the holder's hold on the views.
    view2131690179.setOnClickListener(null);
    view2131690179 = null;
    view2131690176.setOnClickListener(null);
    view2131690176 = null;

    this.target = null;
  }
}
