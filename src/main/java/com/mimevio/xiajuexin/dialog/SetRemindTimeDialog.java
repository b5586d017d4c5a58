/*
 * Lets the user pick a time on a 24-hour TimePicker and returns it on confirm as an "hour:minute"
 * string through a DecisionSettingsListener. The string is first taken from the picker's initial
 * time in initView and is rewritten on every change. If the user confirms without touching the
 * picker, the initial time is returned.
 */
package com.mimevio.xiajuexin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.listener.DecisionSettingsListener;

public class SetRemindTimeDialog extends Dialog {
    Context context;
    private TimePicker tpSetRemindTime;
    private TextView tvSetRemindTimeConfirm;
    private String remindtime;
    private DecisionSettingsListener SetRemindTimeListener = null;

    public SetRemindTimeDialog(Context context) {
        super(context, R.style.Xiajuexin_Dialog);
        setContentView(R.layout.dialog_setremindtime);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        resignListener();

    }

    /**
     * Must be set before the user presses confirm, because the confirm handler calls it without a
     * null check.
     */
    public void setDialogListener(DecisionSettingsListener listener) {
        SetRemindTimeListener = listener;
    }

    private void initView() {
        tpSetRemindTime = findViewById(R.id.dialog_setremindtime_timepicker);
        tpSetRemindTime.setIs24HourView(true);
        // Neither part is zero-padded, so 9:05 becomes "9:5" and 14:30 becomes "14:30". The
        // time-change handler builds the string the same way.
        remindtime = tpSetRemindTime.getCurrentHour() + ":" + tpSetRemindTime.getCurrentMinute();
        tvSetRemindTimeConfirm = findViewById(R.id.dialog_setremindtime_comfirm);
    }

    private void resignListener() {
        tpSetRemindTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                remindtime = hourOfDay + ":" + minute;
            }
        });
        tvSetRemindTimeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the last recorded time and then closes the dialog.
                SetRemindTimeListener.getSettings(remindtime);
                dismiss();
            }
        });
    }
}
