/*
 * Base for a dialog with an image, a message, an OK button and a cancel button, whose contents
 * come from abstract getters in subclasses. ButterKnife binds the four views in the constructor
 * after the layout is set, so they exist before initView runs. The base class never calls initView
 * itself; a subclass must call it, for example from build(), after its listeners are stored,
 * because the getters are read only at that moment.
 */
package com.mimevio.xiajuexin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.util.StringUtils;

public abstract class XiajuexinDialog extends Dialog {
	@BindView(R.id.dialog_xiajuexin_ok)
	TextView             ok;
	@BindView(R.id.dialog_xiajuexin_cancel)
	TextView             cancel;
	@BindView(R.id.dialog_xiajuexin_content)
	TextView             content;
	@BindView(R.id.dialog_xiajuexin_img)
	ImageView            image;

	public XiajuexinDialog(Context context) {
		super(context, R.style.Xiajuexin_Dialog);
		setContentView(R.layout.dialog_xiajuexin);
		ButterKnife.bind(this);
	}

	protected void initView() {
		image.setImageResource(getImg());
		content.setText(getContentText());
		// A null or empty label falls back to the shared ok string. The cancel button below falls
		// back to the shared cancel string the same way.
		ok.setText(StringUtils.isEmpty(getOkText()) ? getContext().getString(R.string.ok) : getOkText());
		cancel.setText(StringUtils.isEmpty(getCancelText()) ? getContext().getString(R.string.cancel) : getCancelText());
		ok.setOnClickListener(getOKListener());
		// With no cancel listener supplied, cancel just dismisses the dialog.
		if (getCancelListener() == null) {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			cancel.setOnClickListener(getCancelListener());
		}
	}

	protected abstract int getImg();

	protected abstract String getContentText();

	protected abstract String getOkText();

	protected abstract String getCancelText();

	protected abstract View.OnClickListener getOKListener();

	protected abstract View.OnClickListener getCancelListener();

	/**
	 * Expected to call initView and return the dialog ready to show.
	 */
	public abstract XiajuexinDialog build();
}
