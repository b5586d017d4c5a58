/*
 * Confirmation dialog for deleting a diary entry, built on XiajuexinDialog. The overridden hooks
 * supply its image, message, OK label and the two click listeners. The setters store the caller's
 * listeners and return this, so they chain into build.
 */
package com.mimevio.xiajuexin.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mimevio.xiajuexin.R;

public class DeleteDiaryDialog extends XiajuexinDialog {

    private View.OnClickListener mOKListener;

    private View.OnClickListener mCancelListener;

    public DeleteDiaryDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImg() {
        return R.drawable.dialog_giveup_create_decision;
    }

    @Override
    protected String getContentText() {
        return getContext().getString(R.string.dialog_delete_diary);
    }

    @Override
    protected String getOkText() {
        return getContext().getString(R.string.dialog_delete);
    }

    /**
     * Only the OK button gets a label from a string resource; the cancel label is null.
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

    /**
     * Calls the inherited initView and returns this, so a chain such as new
     * DeleteDiaryDialog(ctx).setOkListener(l).build() yields the same instance.
     */
    @Override
    public DeleteDiaryDialog build() {
        initView();
        return this;
    }

    public DeleteDiaryDialog setOkListener(@NonNull View.OnClickListener okListener) {
        mOKListener = okListener;
        return this;
    }

    public DeleteDiaryDialog setCancelListener(@Nullable View.OnClickListener cancelListener) {
        mCancelListener = cancelListener;
        return this;
    }
}
