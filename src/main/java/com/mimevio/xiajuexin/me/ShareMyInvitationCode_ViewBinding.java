/*
 * Connects a ShareMyInvitationCode instance to its views. The constructor looks up the
 * invitation-code text view and the cancel view and stores them in the target's fields. It also
 * attaches click listeners to the cancel, wechart and wxcircle views, which forward to the
 * target's cancle, wechart and wxcircle methods. The three clicked views are kept in fields so
 * that unbind can later detach their listeners and drop every reference. Each binding can be
 * unbound only once.
 */
package com.mimevio.xiajuexin.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

public class ShareMyInvitationCode_ViewBinding<T extends ShareMyInvitationCode> implements Unbinder {
  protected T target;

  private View cancleView;

  private View wechartView;

  private View wxcircleView;

  @UiThread
  public ShareMyInvitationCode_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is not under source, and the quoted field or method
    // name goes into the error message.
    target.tvMyInvitationCode = Utils.findRequiredViewAsType(source, R.id.dialog_share_myinvitationcode, "field 'tvMyInvitationCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_share_myinvitationcode_cancle, "field 'tvCancle' and method 'cancle'");
    target.tvCancle = Utils.castView(view, R.id.dialog_share_myinvitationcode_cancle, "field 'tvCancle'", TextView.class);
    cancleView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so cancle is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechart, "method 'wechart'");
    wechartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechart();
      }
    });
    view = Utils.findRequiredView(source, R.id.wxcircle, "method 'wxcircle'");
    wxcircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxcircle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The last step of unbind sets target to null, so a second call fails here instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMyInvitationCode = null;
    target.tvCancle = null;

    // Listeners are detached before the view references are dropped, because each anonymous
    // listener still holds the target.
    cancleView.setOnClickListener(null);
    cancleView = null;
    wechartView.setOnClickListener(null);
    wechartView = null;
    wxcircleView.setOnClickListener(null);
    wxcircleView = null;

    this.target = null;
  }
}
