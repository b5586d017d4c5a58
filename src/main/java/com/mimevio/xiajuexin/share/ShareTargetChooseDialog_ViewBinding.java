/*
 * Connects the dialog's two clickable views to its wechart() and wxcircle() methods through Butter
 * Knife. The constructor finds each required view in source and sets a DebouncingOnClickListener
 * that forwards clicks to target. unbind() removes both listeners and clears every reference, and
 * calling it a second time throws.
 */
package com.mimevio.xiajuexin.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

public class ShareTargetChooseDialog_ViewBinding<T extends ShareTargetChooseDialog> implements Unbinder {
    protected T target;

    private View view2131689947;

    private View view2131689948;

    @UiThread
    public ShareTargetChooseDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.wechart, "method 'wechart'");
        view2131689947 = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one
        // tap shares only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wechart();
            }
        });
        view = Utils.findRequiredView(source, R.id.wxcircle, "method 'wxcircle'");
        view2131689948 = view;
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
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        view2131689947.setOnClickListener(null);
        view2131689947 = null;
        view2131689948.setOnClickListener(null);
        view2131689948 = null;

        this.target = null;
    }
}
