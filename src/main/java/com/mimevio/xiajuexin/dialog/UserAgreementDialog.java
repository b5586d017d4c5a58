/*
 * Shows the user agreement with two choices: agree closes the dialog, and exit ends the whole app
 * process. Unlike the other dialogs here, this one does not enable closing on an outside tap, so
 * one of the two buttons must be used.
 */
package com.mimevio.xiajuexin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;

public class UserAgreementDialog extends Dialog {
    Context context;
    private TextView tvExit;
    private TextView tvAgree;

    public UserAgreementDialog(Context context) {
        super(context, R.style.Xiajuexin_Dialog);
        setContentView(R.layout.dialog_user_agreements);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        resignListener();
    }

    private void initView() {
        tvExit = findViewById(R.id.user_agreement_exit);
        tvAgree = findViewById(R.id.user_agreement_agree);
    }

    private void resignListener() {
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) ends the whole process, not only the current screen, so no
                // further lifecycle code runs.
                System.exit(0);
            }
        });
    }
}
