/*
 * Shows and hides one non-cancelable loading dialog per instance. showProcessDialog builds the
 * dialog from the dialog_loading layout on its first call and reuses it afterwards, so the Context
 * of that first call stays its owner. dismissProcessDialog and isShowingProgressDialog act on the
 * same field.
 */
package com.mimevio.xiajuexin.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;

public class ProcessDialogUtil {
    private Dialog progressDialog; // 过程框

    /**
     * 显示等待框
     */
    public void showProcessDialog(Context context) {
        // Nothing is shown for an Activity that is already finishing.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // Repeated calls reuse the one dialog: it is hidden first and then shown again rather than
        // stacking a second window.
        dismissProcessDialog();
        ImageView dialog_loading_img_loading;
        TextView dialog_loading_txt_remind;

        RelativeLayout dialogContent = null;
        if (progressDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.dialog_loading, null);
            dialogContent = (RelativeLayout) v.findViewById(R.id.dialog_loading);
            dialog_loading_img_loading = (ImageView) v.findViewById(R.id.dialog_loading_img_loading);
            dialog_loading_txt_remind = (TextView) v.findViewById(R.id.dialog_loading_txt_remind);
            // The ImageView's background must be an AnimationDrawable or this cast throws
            // ClassCastException; the animation is started only when the dialog is first built.
            AnimationDrawable loadingAnimation = (AnimationDrawable) dialog_loading_img_loading.getBackground();
            loadingAnimation.start();  //动画

            dialog_loading_txt_remind.setText(context.getResources().getString(R.string.loading));
            progressDialog = new Dialog(context,R.style.Xiajuexin_Dialog);

            // Back key and outside touches cannot close it, so only dismissProcessDialog hides it.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(dialogContent, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        progressDialog.show();
    }

    /**
     * 取消等待框
     */
    public void dismissProcessDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismiss runs when the dialog's context is not an Activity, or is an Activity that is
            // not finishing.
            if ((progressDialog.getContext() != null)
                    && (!(progressDialog.getContext() instanceof Activity) || !((Activity) progressDialog.getContext()).isFinishing())) {
                progressDialog.dismiss();
            }
        }
    }
    public boolean isShowingProgressDialog() {
        boolean ret = false;
        if (progressDialog != null){
            if(progressDialog.isShowing())
               ret = true;
        }
        return ret;
    }


}
