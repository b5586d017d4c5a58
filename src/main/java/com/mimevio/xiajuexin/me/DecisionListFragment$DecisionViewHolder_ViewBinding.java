/*
 * Attaches the seven item views of a decision row to a DecisionViewHolder and detaches them again.
 * The constructor looks up each view by id in the row's root view and stores it in the matching
 * holder field. unbind nulls those fields and the stored target. findRequiredViewAsType throws an
 * IllegalStateException, carrying the quoted field description, when an id is absent or its view
 * has the wrong type. unbind may run only once; a second call finds target null and throws.
 */
package com.mimevio.xiajuexin.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

public class DecisionListFragment$DecisionViewHolder_ViewBinding<T extends DecisionListFragment.DecisionViewHolder>
        implements Unbinder {
    /**
     * Holder being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public DecisionListFragment$DecisionViewHolder_ViewBinding(T target,
            View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source,
                R.id.item_change_title, "field \'tvTitle\'", TextView.class);
        target.ivProgress = Utils.findRequiredViewAsType(source,
                R.id.item_change_progress, "field \'ivProgress\'", ImageView.class);
        target.tvTotalDays = Utils.findRequiredViewAsType(source,
                R.id.item_change_totalplandays, "field \'tvTotalDays\'", TextView.class);
        target.tvPassedDays = Utils.findRequiredViewAsType(source,
                R.id.item_change_passeddays, "field \'tvPassedDays\'", TextView.class);
        target.tvTotalMoney = Utils.findRequiredViewAsType(source,
                R.id.item_change_totalplanmoney, "field \'tvTotalMoney\'", TextView.class);
        target.tvYilingMoney = Utils.findRequiredViewAsType(source,
                R.id.item_change_gotmoney, "field \'tvYilingMoney\'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source,
                R.id.item_change_time, "field \'tvTime\'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.ivProgress = null;
        target.tvTotalDays = null;
        target.tvPassedDays = null;
        target.tvTotalMoney = null;
        target.tvYilingMoney = null;
        target.tvTime = null;

        this.target = null;
    }
}
