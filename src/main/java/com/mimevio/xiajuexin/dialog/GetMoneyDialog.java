/*
 * Confirmation dialog for collecting money, built on XiajuexinDialog. The overridden hooks give
 * the dialog_get_money image, the message and the confirm label, and the chained setters store the
 * OK and cancel listeners that getOKListener and getCancelListener hand back.
 */
package com.mimevio.xiajuexin.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mimevio.xiajuexin.R;

public class GetMoneyDialog extends XiajuexinDialog {

    private View.OnClickListener mOKListener;
    private View.OnClickListener mCancelListener;

    public GetMoneyDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImg() {
        return R.drawable.dialog_get_money;
    }

    @Override
    protected String getContentText() {
        return getContext().getString(R.string.dialog_get_money);
    }

    @Override
    protected String getOkText() {
        return getContext().getString(R.string.dialog_confirm_get);
    }

    /**
     * Returns null for the cancel label; only the confirm label comes from a string resource.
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
    public GetMoneyDialog build() {
        initView();
        return this;
    }

    /**
     * The OK listener is marked non-null while the cancel listener below may be null; both setters
     * return this for chaining before build.
     */
    public GetMoneyDialog setOkListener(@NonNull View.OnClickListener okListener) {
        mOKListener = okListener;
        return this;
    }

    public GetMoneyDialog setCancelListener(@Nullable View.OnClickListener cancelListener) {
        mCancelListener = cancelListener;
        return this;
    }
}
