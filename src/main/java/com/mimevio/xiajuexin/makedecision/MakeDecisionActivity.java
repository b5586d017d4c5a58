/*
 * Collects the settings for a new decision: name, length in days, weekdays, reminder time and
 * privacy. It then hands them to MakeDecisionSetMoneyActivity. Day count comes from
 * MakeDecisionChooseTime via onActivityResult, and the other settings come from bottom dialogs
 * through DecisionSettingsListener callbacks that update fields and labels. Next validates the
 * name and day count and copies every setting into the MakeDecisionInfoKeeper singleton with type
 * XIAJUEXIN. The money screen reads them from there. EventBus CloseActivityEvent posts finish the
 * screen between onCreate's register and onDestroy's unregister.
 */
package com.mimevio.xiajuexin.makedecision;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.dialog.GiveUpCreateDecisionDialog;
import com.mimevio.xiajuexin.dialog.SelectWeekdaysForDetermine;
import com.mimevio.xiajuexin.dialog.SetPrivacyDialog;
import com.mimevio.xiajuexin.dialog.SetRemindTimeDialog;
import com.mimevio.xiajuexin.listener.DecisionSettingsListener;
import com.mimevio.xiajuexin.util.AppDataKeeper;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.widgets.TopBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeDecisionActivity extends BaseActivity {

    private EditText etDetermineName;
    private RelativeLayout rlDetermineTimeContainer;
    private TextView tvDetermineTime;
    private RelativeLayout rlDetermineweekContainer;
    private TextView tvDetermineWeek;
    private RelativeLayout rlDetermineRemindTimeContainer;
    private TextView tvDetermineRemindTime;
    private RelativeLayout rlDeterminePrivacyContainer;
    private TextView tvDeterminePrivacy;
    private TextView next;
    /**
     * Read from the EditText only when Next is clicked; onCreate also sets it from the
     * decision_name extra.
     */
    private String determineName = "";//决心名
    /**
     * Empty until a day count is chosen. It is re-read from the label on Next and then holds
     * digits only.
     */
    private String determineTime = "";//决心时间
    /**
     * Comma-separated weekday numbers, 1 through 7. The default means every day, used when the
     * weekday dialog is never opened.
     */
    private String week = "1,2,3,4,5,6,7";//决心执行周期
    /**
     * Stored as returned by the privacy dialog; "0" is used when that dialog is never opened.
     */
    private String privacy = "0";//权限
    /**
     * Reminder time string, replaced with the dialog's value as-is.
     */
    private String determineFreq = "18:00";//提醒频率
    private GiveUpCreateDecisionDialog giveUpCreateDecisionDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_make_decision);
        super.onCreate(savedInstanceState);

        initView();
        // With a preset name the field is filled and made non-focusable, so the user cannot edit
        // it.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("decision_name"))) {
            determineName = getIntent().getStringExtra("decision_name");
            etDetermineName.setText(determineName);
            etDetermineName.setFocusable(false);
            etDetermineName.setFocusableInTouchMode(false);
        }
        registerListener();
        EventBus.getDefault().register(this);
        // Records in AppDataKeeper that the main page is in the making-decision state.
        AppDataKeeper.getInstance().putMakeDecisionState("MAKING_DECISION");//保存当前主页状态为制定决心页面

    }

    @Override
    protected void setTopBarListener() {
        // topBarView comes from BaseActivity; the null check skips wiring when the layout has no
        // top bar.
        if (topBarView != null) {
            topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
                @Override
                public void leftClick() {
                    finish();
                }

                @Override
                public void rightClick() {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseActivityEvent close) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void registerListener() {
        rlDetermineTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chooseTimeIntent = new Intent(MakeDecisionActivity.this, MakeDecisionChooseTime.class);
                // Passes the current value (initially "") as CurTime. Request code 1 is what
                // onActivityResult matches.
                chooseTimeIntent.putExtra("CurTime", determineTime);
                startActivityForResult(chooseTimeIntent, 1);
            }
        });
        rlDetermineweekContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectWeekdaysForDetermineDialog();
            }
        });
        rlDetermineRemindTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRemindTime();
            }
        });
        rlDeterminePrivacyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDecisionPrivacy();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: name non-empty, label non-empty, then a 1 to 365 day range.
                // Each failure shows a toast and stops before any keeper write.
                determineName = etDetermineName.getText().toString();
                if (determineName.equals("")) {
                    showToast("决心名不能为空");
                } else {
                    determineTime = tvDetermineTime.getText().toString();
                    if (StringUtils.isEmpty(determineTime)) {
                        showToast("请输入正确的时间");
                    } else {
                        // Removes the unit so the label "30天" parses as 30. A bare "30" from the
                        // result handler passes unchanged.
                        if (determineTime.contains("天")){
                            determineTime = determineTime.replace("天","");
                        }

                        // Example: "400" fails the upper bound and "0" fails the lower one. Text
                        // that is not an integer, such as "abc", throws and lands in the catch.
                        try {
                            int totalDays = Integer.parseInt(determineTime);
                            if (totalDays > 365){
                                showToast("决心时间不能超过365天");
                                return;
                            }
                            if (totalDays < 1){
                                showToast("决心时间不能少于1天");
                                return;
                            }
                        }catch (Exception e){
                            showToast("请输入正确的时间（单位：天）");
                            return;
                        }
                        // The money screen gets nothing through the intent; it depends on these
                        // writes to the singleton happening first.
                        MakeDecisionInfoKeeper.getInstance().setName(determineName);
                        MakeDecisionInfoKeeper.getInstance().setTime(determineTime);
                        MakeDecisionInfoKeeper.getInstance().setremindFreq(determineFreq);
                        MakeDecisionInfoKeeper.getInstance().setWeek(week);
                        MakeDecisionInfoKeeper.getInstance().setPrivacy(privacy);
                        // XIAJUEXIN marks a new decision, as opposed to EXTEND set by the
                        // extension flow.
                        MakeDecisionInfoKeeper.getInstance().setType(MakeDecisionInfoKeeper.XIAJUEXIN);
                        Intent intent = new Intent(MakeDecisionActivity.this, MakeDecisionSetMoneyActivity.class);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    private void initView() {
        etDetermineName = (EditText) findViewById(R.id.activity_make_determine_etname);
        rlDetermineTimeContainer = (RelativeLayout) findViewById(R.id.activity_make_determine_time_container);
        tvDetermineTime = (TextView) findViewById(R.id.activity_make_determine_time_text);
        rlDetermineweekContainer = (RelativeLayout) findViewById(R.id.activity_make_determine_week_container);
        tvDetermineWeek = (TextView) findViewById(R.id.activity_make_determine_freq_text);
        rlDetermineRemindTimeContainer = (RelativeLayout) findViewById(R.id.activity_make_determine_remindfreq_container);
        tvDetermineRemindTime = (TextView) findViewById(R.id.activity_make_determine_remindtime_text);
        rlDeterminePrivacyContainer = (RelativeLayout) findViewById(R.id.activity_make_determine_privacy_container);
        tvDeterminePrivacy = (TextView) findViewById(R.id.activity_make_determine_privacy_text);
        next = (TextView) findViewById(R.id.activity_make_determine_next);
    }

    /**
     * Shows the weekday dialog pinned to the bottom of the screen at full screen width. Its height
     * is the measured natural height of the inflated layout.
     */
    private void setSelectWeekdaysForDetermineDialog() {
        final SelectWeekdaysForDetermine mSelectWeekdaysForDetermineDialog = new SelectWeekdaysForDetermine(this);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_selectweekdaysfordetermine, null);
        DecisionSettingsListener mSelectWeekdaysListener = new DecisionSettingsListener() {
            @Override
            public void getSettings(String settings) {

            }

            @Override
            public void getSettingsWithNum(String settings, int totalnum) {
                // Only the two-argument callback is used here. The raw selection and its count are
                // stored, then turned into week and the label by setWeekDays.
                weekDays = settings;
                totalDaysInAweek = totalnum;
                setWeekDays();

            }
        };
        mSelectWeekdaysForDetermineDialog.setDialogListener(mSelectWeekdaysListener);
        mSelectWeekdaysForDetermineDialog.setContentView(root);
        Window dialogWindow = mSelectWeekdaysForDetermineDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so getMeasuredHeight returns the
        // content's own height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        mSelectWeekdaysForDetermineDialog.show();
    }

    private void setRemindTime() {
        final SetRemindTimeDialog mSetRemindTimeDialog = new SetRemindTimeDialog(this);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_setremindtime, null);
        DecisionSettingsListener setRemindTimeListener = new DecisionSettingsListener() {
            @Override
            public void getSettings(String settings) {
                // The one-argument callback carries the chosen time; it is shown and stored
                // unchanged.
                determineFreq = settings;
                tvDetermineRemindTime.setText(determineFreq);
            }

            @Override
            public void getSettingsWithNum(String settings, int totalnum) {

            }
        };
        mSetRemindTimeDialog.setDialogListener(setRemindTimeListener);
        mSetRemindTimeDialog.setContentView(root);
        Window dialogWindow = mSetRemindTimeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        mSetRemindTimeDialog.show();
    }

    private void setDecisionPrivacy() {
        final SetPrivacyDialog mSetPrivacyDialog = new SetPrivacyDialog(this);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_setprivacy, null);
        DecisionSettingsListener privacyDialogListener = new DecisionSettingsListener() {
            @Override
            public void getSettings(String settings) {
                // The value is compared with the two privacy resource strings. Any other value is
                // still stored, but the label is left as it was.
                privacy = settings;
                if (privacy.equals(getString(R.string.privacy_public)))
                    tvDeterminePrivacy.setText("所有人可见");
                else if (privacy.equals(getString(R.string.privacy_private)))
                    tvDeterminePrivacy.setText("仅自己可见");
            }

            @Override
            public void getSettingsWithNum(String settings, int totalnum) {

            }
        };
        mSetPrivacyDialog.setDialogListener(privacyDialogListener);
        mSetPrivacyDialog.setContentView(root);
        Window dialogWindow = mSetPrivacyDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        mSetPrivacyDialog.show();
    }

    /**
     * Number of days picked in the dialog. setWeekDays counts it down as it emits each day.
     */
    private int totalDaysInAweek = 0;//一周中做决心天数
    private String weekDays = "";//一周中做决心的日期

    /**
     * Turns weekDays and totalDaysInAweek into the comma-separated week value and the Chinese
     * weekday label.
     */
    private void setWeekDays() {
        String showWeekDays = "";//显示一周做决心中的日期信息
        // week is cleared first. An empty selection or a zero count leaves it "" and the label
        // unchanged.
        week = "";
        if (!weekDays.equals("") && totalDaysInAweek != 0) {
            // With all seven days, spaces become commas ("1 2 3 4 5 6 7" → "1,2,3,4,5,6,7") and
            // the label reads "每天".
            if (totalDaysInAweek == 7) {
                if (weekDays.contains("")) {
                    week = weekDays.replace(" ", ",");
                }
                tvDetermineWeek.setText("每天");
            } else {

                // Digits are checked in ascending order, and each match decrements the counter.
                // The match that brings it to zero gets no separator. Example: "1 3 5" with count
                // 3 gives week "1,3,5" and label "一、三、五".
                if (totalDaysInAweek != 0 && weekDays.contains("1")) {//判断该位置是否选择，若选择后时间日期UI显示为一，并赋值week=1
                    totalDaysInAweek--;
                    if (totalDaysInAweek != 0) {
                        week += "1" + ",";
                        showWeekDays += ("一、");
                    } else {
                        week += "1";
                        showWeekDays += ("一");
                    }
                }
                if (totalDaysInAweek != 0 && weekDays.contains("2")) {
                    totalDaysInAweek--;
                    if (totalDaysInAweek != 0) {
                        week += "2" + ",";
                        showWeekDays += ("二、");
                    } else {
                        week += "2";
                        showWeekDays += ("二");
                    }
                }
                if (totalDaysInAweek != 0 && weekDays.contains("3")) {
                    totalDaysInAweek--;
                    if (totalDaysInAweek != 0) {
                        week += "3" + ",";
                        showWeekDays += ("三、");
                    } else {
                        week += "3";
                        showWeekDays += ("三");
                    }
                }
                if (totalDaysInAweek != 0 && weekDays.contains("4")) {
                    totalDaysInAweek--;
                    if (totalDaysInAweek != 0) {
                        week += "4" + ",";
                        showWeekDays += ("四、");
                    } else {
                        week += "4";
                        showWeekDays += ("四");
                    }
                }
                if (totalDaysInAweek != 0 && weekDays.contains("5")) {
                    totalDaysInAweek--;
                    if (totalDaysInAweek != 0) {
                        week += "5" + ",";
                        showWeekDays += ("五、");
                    } else {
                        week += "5";
                        showWeekDays += ("五");
                    }
                }
                if (totalDaysInAweek != 0 && weekDays.contains("6")) {
                    totalDaysInAweek--;
                    if (totalDaysInAweek != 0) {
                        week += "6" + ",";
                        showWeekDays += ("六、");
                    } else {
                        week += "6";
                        showWeekDays += ("六");
                    }
                }
                if (totalDaysInAweek != 0 && weekDays.contains("7")) {
                    totalDaysInAweek--;
                    if (totalDaysInAweek != 0) {
                        week += "7" + ",";
                        showWeekDays += ("日、");
                    } else {
                        week += "7";
                        showWeekDays += ("日");
                    }
                }
                // Only the partial-week branch sets this label; the seven-day branch sets "每天"
                // above.
                tvDetermineWeek.setText(showWeekDays);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored.
        if (requestCode == 1) {
            // Any other result keeps the days already chosen, or sets "30" without the "天" suffix
            // when none were. The Next click accepts both forms.
            if (resultCode == RESULT_OK) {
                this.determineTime = data.getExtras().getString("DecisiongTime");
                tvDetermineTime.setText(determineTime);

            } else if (StringUtils.isEmpty(determineTime)) {
                this.determineTime = "30";
                tvDetermineTime.setText(determineTime);
            }
        }
    }
}
