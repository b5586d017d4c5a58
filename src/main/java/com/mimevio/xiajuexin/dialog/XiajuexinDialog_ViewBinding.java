/*
 * Fills the four view fields of a XiajuexinDialog by looking up their ids in the given source
 * view. It clears them again on unbind. The string passed to each lookup names the field, and
 * ButterKnife uses it in the error raised when the view is missing or has the wrong type.
 */
package com.mimevio.xiajuexin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.xiajuexin.R;

public class XiajuexinDialog_ViewBinding<T extends XiajuexinDialog> implements Unbinder {
	protected T target;

	@UiThread
	public XiajuexinDialog_ViewBinding(T target, View source) {
		this.target = target;

		target.ok = Utils.findRequiredViewAsType(source, R.id.dialog_xiajuexin_ok, "field 'ok'", TextView.class);
		target.cancel = Utils.findRequiredViewAsType(source, R.id.dialog_xiajuexin_cancel, "field 'cancel'", TextView.class);
		target.content = Utils.findRequiredViewAsType(source, R.id.dialog_xiajuexin_content, "field 'content'", TextView.class);
		target.image = Utils.findRequiredViewAsType(source, R.id.dialog_xiajuexin_img, "field 'image'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ok = null;
		target.cancel = null;
		target.content = null;
		target.image = null;

		// Dropping the reference makes any later unbind call fail with the exception above instead
		// of clearing the fields again.
		this.target = null;
	}
}
