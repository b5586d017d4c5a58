/*
 * Lets the user type an invitation code and submit it. The layout is set in the constructor, but
 * the views are looked up and the confirm listener attached only in onCreate. They therefore exist
 * from the dialog's first showing. An empty code gets a toast. Otherwise the code is sent with the
 * stored token. On success the dialog closes, and an alert on the main activity offers to go make
 * a decision. A user who is not logged in is sent to the login screen instead.
 */
package com.mimevio.xiajuexin.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputInvitationCodeDialog extends Dialog {
    private EditText etInputCode;
    private TextView tvInvitationConfirm;

    public InputInvitationCodeDialog(Context context) {
        // Uses the app's dialog style, and a tap outside the dialog closes it.
        super(context, R.style.Xiajuexin_Dialog);
        setContentView(R.layout.dialog_invitationcode_input);
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: resignListener sets the listener on the confirm view that initView
        // finds.
        initView();
        resignListener();
    }

    private void initView() {
        etInputCode = (EditText) findViewById(R.id.et_input_invitation);
        tvInvitationConfirm = (TextView) findViewById(R.id.dialog_setprivacy_comfirm);

    }

    private void resignListener() {
        tvInvitationConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strInvitationCode = etInputCode.getText().toString();
                // Whitespace counts as input, so only a truly empty field is refused here and gets
                // no request.
                if (strInvitationCode == null || strInvitationCode.isEmpty()) {
                    Toast.makeText(getContext(), "请输入邀请码!", Toast.LENGTH_SHORT).show();
                } else {
                    // The request runs on the IO scheduler, and the callbacks below run on the
                    // main thread, so they can touch views and show toasts.
                    ApiManager.getInstance().enterInviteCode(UserInfoKeeper.getInstance().getAutoToken(), strInvitationCode)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestListener<DataModel>() {
                                @Override
                                public void onSuccess(ResultModel<DataModel> resultModel) {
                                    // The input dialog closes before the result alert is built.
                                    dismiss();
                                    // The alert is built on the static main activity instance, not
                                    // on this dialog's context, so that activity must exist when
                                    // the request succeeds.
                                    new AlertDialog.Builder(MainActivity.mainactivity)
                                            .setTitle("输入邀请码成功！")
                                            .setMessage("输入邀请码成功！\n再下一个打卡日20天以上的决心，您和好友各得1元奖励金。\n微信零钱，立即到账！\n")
                                            .setPositiveButton("去下决心", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialoginterface, int i) {
                                                    // Without a login, only the login screen opens and
                                                    // no decision screen starts.
                                                    if (!UserInfoKeeper.getInstance().checkLogin()) {
                                                        MainActivity.mainactivity.startActivity(IntentBuilder.toLogin(MainActivity.mainactivity));
                                                    } else {
                                                        Intent intent = IntentBuilder.toMakeDetermineDetail(MainActivity.mainactivity);
                                                        // The shared keeper's type is set to XIAJUEXIN
                                                        // before the screen starts, and the decision_name
                                                        // extra is sent empty.
                                                        MakeDecisionInfoKeeper.getInstance().setType(MakeDecisionInfoKeeper.XIAJUEXIN);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.putExtra("decision_name", "");
                                                        MainActivity.mainactivity.startActivity(intent);
                                                    }
                                                }
                                            }).setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                                        // Choosing to decide later only closes the alert.
                                        public void onClick(DialogInterface dialoginterface, int i) {

                                        }
                                    }).show();
                                }

                                @Override
                                public void onFailed(String msg) {
                                    super.onFailed(msg);
                                    // Shows the failure message as given. The input dialog stays
                                    // open, so the code can be entered again.
                                    Toast.makeText(XiaJueXinApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // Shows the throwable's toString, which includes its class
                                    // name.
                                    Toast.makeText(XiaJueXinApplication.getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }

            }
        });
    }
}
