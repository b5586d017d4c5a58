/*
 * A XiajuexinDialog with a fixed image, message and OK label. Its cancel label is null, so the
 * base class shows the default cancel text. The fluent setters only store the listeners; build()
 * runs initView, which reads them. Set listeners before calling build(), because a listener set
 * afterwards never reaches the buttons.
 */
package com.mimevio.xiajuexin.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mimevio.xiajuexin.R;

public class ZhiyiDialog extends XiajuexinDialog {
	private View.OnClickListener mOKListener;
	private View.OnClickListener mCancelListener;

	public ZhiyiDialog(Context context) {
		super(context);
	}

	@Override
	protected int getImg() {
		return R.drawable.dialog_zhiyi;
	}

	@Override
	protected String getContentText() {
		return getContext().getString(R.string.dialog_zhiyi);
	}

	@Override
	protected String getOkText() {
		return getContext().getString(R.string.dialog_confirm_zhiyi);
	}

	@Override
	protected String getCancelText() {
		// Null makes the base class use the shared cancel string.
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
	public ZhiyiDialog build() {
		// Pushes the fixed texts and the stored listeners into the bound views. Calling it again
		// reapplies them.
		initView();
		return this;
	}

	public ZhiyiDialog setOkListener(@NonNull View.OnClickListener okListener) {
		mOKListener = okListener;
		return this;
	}

	public ZhiyiDialog setCancelListener(@Nullable View.OnClickListener cancelListener) {
		mCancelListener = cancelListener;
		return this;
	}
}
