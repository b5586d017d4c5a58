/*
 * Links PaymentActivity's annotated fields to views in the inflated layout. It also routes clicks
 * on the pay button and on the two pay-way containers to pay, chooseWechat and chooseZhiFuBao. The
 * constructor does the lookups, and unbind reverses them.
 */
package com.mimevio.xiajuexin.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

public class PaymentActivity_ViewBinding<T extends PaymentActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View view2131689826;

  private View view2131689823;

  private View view2131689820;

  @UiThread
  public PaymentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout, and the error names the field and the method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.activity_payment_pay, "field 'tvPay' and method 'pay'");
    target.tvPay = Utils.castView(view, R.id.activity_payment_pay, "field 'tvPay'", TextView.class);
    view2131689826 = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not start the payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    // Views without click handlers are found and cast in a single step.
    target.tvNeedPay = Utils.findRequiredViewAsType(source, R.id.activity_payment_need_to_pay, "field 'tvNeedPay'", TextView.class);
    target.tvNeedPayLabel = Utils.findRequiredViewAsType(source, R.id.activity_payment_need_to_pay_label, "field 'tvNeedPayLabel'", TextView.class);
    target.ivWechat = Utils.findRequiredViewAsType(source, R.id.activity_payment_checkbox_wechat, "field 'ivWechat'", ImageView.class);
    target.ivZhifubao = Utils.findRequiredViewAsType(source, R.id.activity_payment_checkbox_ali, "field 'ivZhifubao'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_payment_wechat_container, "field 'rlWechat' and method 'chooseWechat'");
    target.rlWechat = Utils.castView(view, R.id.activity_payment_wechat_container, "field 'rlWechat'", RelativeLayout.class);
    view2131689823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_payment_ali_container, "field 'rlZhifubao' and method 'chooseZhiFuBao'");
    target.rlZhifubao = Utils.castView(view, R.id.activity_payment_ali_container, "field 'rlZhifubao'", RelativeLayout.class);
    view2131689820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseZhiFuBao();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPay = null;
    target.tvNeedPay = null;
    target.tvNeedPayLabel = null;
    target.ivWechat = null;
    target.ivZhifubao = null;
    target.rlWechat = null;
    target.rlZhifubao = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    view2131689826.setOnClickListener(null);
    view2131689826 = null;
    view2131689823.setOnClickListener(null);
    view2131689823 = null;
    view2131689820.setOnClickListener(null);
    view2131689820 = null;

    this.target = null;
  }
}
