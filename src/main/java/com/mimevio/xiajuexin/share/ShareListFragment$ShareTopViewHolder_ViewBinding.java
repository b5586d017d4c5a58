/*
 * Binds the eight views of the share header row (avatar, sex icon, name and money texts, the money
 * bar and the time and decision texts) onto the holder, and clears them on unbind. All lookups run
 * in the constructor, and each fails at once if its id is absent. Unbind nulls every field and
 * then target, so a second call throws.
 */
package com.mimevio.xiajuexin.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.widgets.AvatarView;

public class ShareListFragment$ShareTopViewHolder_ViewBinding<T extends ShareListFragment.ShareTopViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShareListFragment$ShareTopViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.item_share_avatar, "field 'avatar'", AvatarView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.item_share_sex, "field 'sex'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.item_share_user_name, "field 'userName'", TextView.class);
    target.moneyGot = Utils.findRequiredViewAsType(source, R.id.item_share_money_got, "field 'moneyGot'", TextView.class);
    // The bar is looked up without a type check because the holder stores it as a plain View; only
    // its background is set later.
    target.moneyPercent = Utils.findRequiredView(source, R.id.item_share_money_percent_bar, "field 'moneyPercent'");
    target.money = Utils.findRequiredViewAsType(source, R.id.item_share_money, "field 'money'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_share_time, "field 'time'", TextView.class);
    target.decisionName = Utils.findRequiredViewAsType(source, R.id.item_share_decision_name, "field 'decisionName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.sex = null;
    target.userName = null;
    target.moneyGot = null;
    target.moneyPercent = null;
    target.money = null;
    target.time = null;
    target.decisionName = null;

    this.target = null;
  }
}
