/*
 * Weekday picker for a decision's check-in schedule. Seven boolean flags, all starting true, track
 * which days are chosen, and tapping a day's row toggles its flag and its check icon. Views are
 * looked up and listeners attached in onCreate, so clicks work only once the dialog has been
 * shown. On confirm, setWeekdaysString rebuilds the day string and count from the flags, passes
 * both to the DecisionSettingsListener, and dismisses the dialog. The flags live on the instance,
 * so showing the same dialog again keeps the previous choices.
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

public class SelectWeekdaysForDetermine extends Dialog {

    Context context;
    /**
     * Every day starts selected, so confirming without any tap reports "1 2 3 4 5 6 7" and 7.
     */
    private boolean isMonday = true;
    private boolean isTuesday = true;
    private boolean isWensday = true;
    private boolean isThursday = true;
    private boolean isFriday = true;
    private boolean isSaturday = true;
    private boolean isSunday = true;

    /**
     * Rebuilt from scratch on each confirm, with days numbered 1 for Monday through 7 for Sunday.
     */
    private String weekdays = ""; //返回给活动展示的字符串
    private int totaldays = 0; //共打卡几天

    private ImageView ivMondayCheck;
    private ImageView ivTuesdayCheck;
    private ImageView ivWensdayCheck;
    private ImageView ivThursdayCheck;
    private ImageView ivFridayCheck;
    private ImageView ivSaturdayCheck;
    private ImageView ivSundayCheck;

    private RelativeLayout rlMonday;
    private RelativeLayout rlTuesday;
    private RelativeLayout rlWensday;
    private RelativeLayout rlThursday;
    private RelativeLayout rlFriday;
    private RelativeLayout rlSaturday;
    private RelativeLayout rlSunday;

    private TextView tvSelectWeekdaysConfirm;
    /**
     * Must be set through setDialogListener before the user confirms, since the confirm handler
     * calls it without a null check.
     */
    private DecisionSettingsListener selectWeekdaysListener = null;            //供活动展示的接口

    /**
     * Only the layout and outside-touch cancelling are set here; view binding waits for onCreate.
     */
    public SelectWeekdaysForDetermine(Context context) {
        super(context, R.style.Xiajuexin_Dialog);
        setContentView(R.layout.dialog_selectweekdaysfordetermine);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before resignListener, which attaches listeners to the fields that
        // initView fills.
        initView();
        resignListener();
    }

    public void setDialogListener(DecisionSettingsListener listener) {
        selectWeekdaysListener = listener;
    }

    /**
     * Ids come from the dialog_selectweekdaysfordetermine layout set in the constructor, and
     * findViewById only finds them after setContentView.
     */
    private void initView() {
        ivMondayCheck = (ImageView) findViewById(R.id.dialog_select_monday_check);
        ivTuesdayCheck = (ImageView) findViewById(R.id.dialog_select_tuesdayday_check);
        ivWensdayCheck = (ImageView) findViewById(R.id.dialog_select_wensday_check);
        ivThursdayCheck = (ImageView) findViewById(R.id.dialog_select_thurssday_check);
        ivFridayCheck = (ImageView) findViewById(R.id.dialog_select_friday_check);
        ivSaturdayCheck = (ImageView) findViewById(R.id.dialog_select_saturday_check);
        ivSundayCheck = (ImageView) findViewById(R.id.dialog_select_sunday_check);

        rlMonday = (RelativeLayout) findViewById(R.id.dialog_select_monday_container);
        rlTuesday = (RelativeLayout) findViewById(R.id.dialog_select_tuesdayday_container);
        rlWensday = (RelativeLayout) findViewById(R.id.dialog_select_wensday_container);
        rlThursday = (RelativeLayout) findViewById(R.id.dialog_select_thurssday_container);
        rlFriday = (RelativeLayout) findViewById(R.id.dialog_select_friday_container);
        rlSaturday = (RelativeLayout) findViewById(R.id.dialog_select_saturday_container);
        rlSunday = (RelativeLayout) findViewById(R.id.dialog_select_sunday_container);

        tvSelectWeekdaysConfirm = (TextView) findViewById(R.id.select_weekdays_confirm);

    }

    /**
     * Each day row's listener flips one flag and changes its icon to match, using INVISIBLE so the
     * row keeps its layout space when unchecked.
     */
    private void resignListener() {
        rlMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a checked day unchecks it; a second tap restores both the flag and the
                // visible check.
                if (isMonday) {
                    isMonday = false;
                    ivMondayCheck.setVisibility(View.INVISIBLE);
                } else {
                    isMonday = true;
                    ivMondayCheck.setVisibility(View.VISIBLE);
                }
            }
        });
        rlTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTuesday) {
                    isTuesday = false;
                    ivTuesdayCheck.setVisibility(View.INVISIBLE);
                } else {
                    isTuesday = true;
                    ivTuesdayCheck.setVisibility(View.VISIBLE);
                }
            }
        });
        rlWensday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWensday) {
                    isWensday = false;
                    ivWensdayCheck.setVisibility(View.INVISIBLE);
                } else {
                    isWensday = true;
                    ivWensdayCheck.setVisibility(View.VISIBLE);
                }
            }
        });
        rlThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isThursday) {
                    isThursday = false;
                    ivThursdayCheck.setVisibility(View.INVISIBLE);
                } else {
                    isThursday = true;
                    ivThursdayCheck.setVisibility(View.VISIBLE);
                }
            }
        });
        rlFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFriday) {
                    isFriday = false;
                    ivFridayCheck.setVisibility(View.INVISIBLE);
                } else {
                    isFriday = true;
                    ivFridayCheck.setVisibility(View.VISIBLE);
                }
            }
        });
        rlSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSaturday) {
                    isSaturday = false;
                    ivSaturdayCheck.setVisibility(View.INVISIBLE);
                } else {
                    isSaturday = true;
                    ivSaturdayCheck.setVisibility(View.VISIBLE);
                }
            }
        });
        rlSunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSunday) {
                    isSunday = false;
                    ivSundayCheck.setVisibility(View.INVISIBLE);
                } else {
                    isSunday = true;
                    ivSundayCheck.setVisibility(View.VISIBLE);
                }
            }
        });
        // The string and count are rebuilt before the callback reads them, and dismiss comes last.
        tvSelectWeekdaysConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWeekdaysString();
                selectWeekdaysListener.getSettingsWithNum(weekdays,totaldays);
                dismiss();
            }
        });
    }

    /**
     * Resets both outputs, then appends each selected day in Monday-to-Sunday order. Days 1 to 6
     * add a trailing space and 7 does not, so Monday, Wednesday and Sunday give "1 3 7" with count
     * 3, while Monday and Friday give "1 5 " with count 2. With no day selected the result is ""
     * and 0.
     */
    private void setWeekdaysString() {
        weekdays = "";
        totaldays = 0;
        if (isMonday) {
            weekdays = weekdays + "1 ";
            totaldays ++;
        }
        if (isTuesday) {
            weekdays = weekdays + "2 ";
            totaldays ++;
        }
        if (isWensday) {
            weekdays = weekdays + "3 ";
            totaldays ++;
        }
        if (isThursday) {
            weekdays = weekdays + "4 ";
            totaldays ++;
        }
        if (isFriday) {
            weekdays = weekdays + "5 ";
            totaldays ++;
        }
        if (isSaturday) {
            weekdays = weekdays + "6 ";
            totaldays ++;
        }
        if (isSunday) {
            weekdays = weekdays + "7";
            totaldays ++;
        }
    }
}
