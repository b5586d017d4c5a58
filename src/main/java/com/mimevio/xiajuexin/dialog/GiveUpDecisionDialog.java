/*
 * Confirmation dialog for abandoning an existing decision, built on XiajuexinDialog. It differs
 * from GiveUpCreateDecisionDialog only in its drawable and message string, shares the
 * dialog_giveup OK label, and keeps the OK and cancel listeners that its chained setters store.
 */
package com.mimevio.xiajuexin.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mimevio.xiajuexin.R;

/**
 * 放弃决心
 */

public class GiveUpDecisionDialog extends XiajuexinDialog {

    private View.OnClickListener mOKListener;
    private View.OnClickListener mCancelListener;

    public GiveUpDecisionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImg() {
        return R.drawable.dialog_giveup_decision;
    }

    @Override
    protected String getContentText() {
        return getContext().getString(R.string.dialog_giveup_decision);
    }

    @Override
    protected String getOkText() {
        return getContext().getString(R.string.dialog_giveup);
    }

    /**
     * Gives null as the cancel label; only the OK label comes from a string resource.
     */
    @Override
    protected String getCancelText() {
        return null;
    }

    @Override
    protected View.OnClickListener getOKListener() {
        return mOKListener;
    }

    @Override
    protected View.OnClickListener getCancelListener() {
        return mCancelListener;
    }

    @Override
    public GiveUpDecisionDialog build() {
        initView();
        return this;
    }

    /**
     * Stores the listener that getOKListener returns, and returns this so it chains, for example
     * setOkListener(l).build().
     */
    public GiveUpDecisionDialog setOkListener(@NonNull View.OnClickListener okListener) {
        mOKListener = okListener;
        return this;
    }

    public GiveUpDecisionDialog setCancelListener(@Nullable View.OnClickListener cancelListener) {
        mCancelListener = cancelListener;
        return this;
    }
}
