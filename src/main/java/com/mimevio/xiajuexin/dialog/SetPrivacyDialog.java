/*
 * Shows a choice between public and private and passes the chosen value to a
 * DecisionSettingsListener when the user confirms. The layout is set in the constructor, but
 * onCreate looks up the views and only then attaches the click handlers, so initView must run
 * before resignListener. Each option tap shows its own check mark, hides the other one and
 * replaces the stored value with that option's string resource. Confirm sends the current value
 * and then closes the dialog.
 */
package com.mimevio.xiajuexin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.listener.DecisionSettingsListener;

public class SetPrivacyDialog extends Dialog {
    Context context;
    private RelativeLayout rlPublicContainer;
    private RelativeLayout rlPrivateContainer;
    private ImageView ivPublicCheck;
    private ImageView ivPrivateCheck;
    private TextView tvPrivacyComfirm;
    /**
     * If the user confirms without tapping either option, the listener receives this literal "0"
     * and not a string resource value.
     */
    private String privacy = "0";             //默认公开
    private DecisionSettingsListener privacyListener = null;

    public SetPrivacyDialog(Context context) {
        super(context, R.style.Xiajuexin_Dialog);
        setContentView(R.layout.dialog_setprivacy);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        resignListener();

    }

    /**
     * Call this before the user can press confirm, because the confirm handler calls the listener
     * without a null check.
     */
    public void setDialogListener(DecisionSettingsListener listener) {
        privacyListener = listener;
    }

    private void initView() {
        rlPublicContainer = findViewById(R.id.dialog_setprivacy_public_container);
        rlPrivateContainer = findViewById(R.id.dialog_setprivacy_private_container);
        ivPublicCheck = findViewById(R.id.dialog_setprivacy_public_check);
        ivPrivateCheck = findViewById(R.id.dialog_setprivacy_private_check);
        // Hides the private mark so that the opening state matches the public default.
        ivPrivateCheck.setVisibility(View.INVISIBLE);
        tvPrivacyComfirm = findViewById(R.id.dialog_setprivacy_comfirm);
    }

    private void resignListener() {
        rlPublicContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPublicCheck.setVisibility(View.VISIBLE);
                ivPrivateCheck.setVisibility(View.INVISIBLE);
                privacy = getContext().getString(R.string.privacy_public);
            }
        });
        rlPrivateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPublicCheck.setVisibility(View.INVISIBLE);
                ivPrivateCheck.setVisibility(View.VISIBLE);
                privacy = getContext().getString(R.string.privacy_private);
            }
        });
        tvPrivacyComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is handed over before dismiss(), so the listener always gets the
                // latest selection.
                privacyListener.getSettings(privacy);
                dismiss();
            }
        });
    }
}
