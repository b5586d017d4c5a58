/*
 * Hosts the app's four main tabs, the bottom bar that switches between them, and the start-up
 * work. A tab switch goes through changeFragment, which hides every fragment and then shows or
 * creates the one tagged with the chosen position, and then through changeTab, which restyles the
 * bar. nowPosition holds that tag and is saved and restored across recreation. onCreate checks for
 * an update when at least a day has passed since the stored check time, asks for storage and
 * phone-state permissions when they are missing, and starts the push SDK either directly or from
 * the permission callback. EventBus events update the unread badge and repeat push setup after a
 * login.
 */
package com.mimevio.xiajuexin.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.change.ChangeListFragment;
import com.mimevio.xiajuexin.circle.CircleListFragment;
import com.mimevio.xiajuexin.component.BaseFragmentActivity;
import com.mimevio.xiajuexin.dialog.UpdateDialogHelper;
import com.mimevio.xiajuexin.makedecision.MakeDecisionGuideActivity;
import com.mimevio.xiajuexin.me.MeFragment;
import com.mimevio.xiajuexin.message.UnReadMessagesEvent;
import com.mimevio.xiajuexin.model.AppUpdateInfoModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.pushservice.GeTuiPushIntentService;
import com.mimevio.xiajuexin.pushservice.PushService;
import com.mimevio.xiajuexin.util.AppDataKeeper;
import com.mimevio.xiajuexin.util.AppUtils;
import com.mimevio.xiajuexin.util.Constants;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.TimeUtil;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.web.RanklistH5Fragment;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the bar's five views and as the permission-result callback for
 * requestPermission.
 */
@SuppressWarnings("ConstantConditions")
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Bundle key under which nowPosition survives activity recreation.
     */
    public static final String NOW_POSITION = "NOW_POSITION";
    /**
     * Each FRAGMENT_ value is both a tab position and the FragmentManager tag of that tab's
     * fragment, which is how changeFragment finds an added fragment again.
     */
    public static final String FRAGMENT_CHANGE = "FRAGMENT_CHANGE";
    public static final String FRAGMENT_RANKLIST = "FRAGMENT_RANKLIST";
    public static final String FRAGMENT_MOMENT = "FRAGMENT_MOMENT";
    public static final String FRAGMENT_ME = "FRAGMENT_ME";
    /**
     * Result code for a phone-state request; when it is granted, the device id is read again.
     */
    public static final int REQUEST_READ_PHONE_STATE = 0x00000001;
    /**
     * Code under which requestPermission asks for storage and phone state together.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0x00000000;
    private static final String TAG = "MainActivity";

    /**
     * The most recently created instance, assigned in onCreate.
     */
    public static MainActivity mainactivity;
    private RelativeLayout rlChange;
    private RelativeLayout rlInsistent;
    private RelativeLayout rlMoments;
    private RelativeLayout rlMe;
    private ImageView ivChange;
    private ImageView ivInsistent;
    private ImageView ivMoments;
    private ImageView ivMe;
    private ImageView ivAddChange;
    private TextView tvChange;
    private TextView tvInsistent;
    private TextView tvMoments;
    private TextView tvMe;
    /**
     * Badge with the unread message count, shown only when the count is positive.
     */
    private TextView unreadDot;
    /**
     * Tag of the tab now shown. changeFragment writes it, onClick reads it to skip re-selecting
     * the current tab, and onSaveInstanceState saves it.
     */
    private volatile String nowPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls need it. initView also
        // selects the first tab, and listeners are attached only after the views exist.
        setContentView(R.layout.activity_main);
        mainactivity = this;
        initView(savedInstanceState);
        registerListener();
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // unread-count and login events.
        EventBus.getDefault().register(this);
        // The device id goes with the anonymous login, which the first request (the update check) makes;
        // without the phone-state permission it is ANDROID_ID.
        Constants.uuid = AppUtils.getAppImei(this.getApplicationContext());
        // Resets the stored decision-making state every time this activity is created.
        AppDataKeeper.getInstance().putMakeDecisionState("MAKING_DECISION_FINISHED");
        // The update check runs only when the helper reports at least one day since the time
        // stored by the last checkUpdate. checkUpdate stores the new time before sending, so a
        // failed request still counts as a check.
        if (TimeUtil.getDaysInterval(new Date(TimeUtil.getCurrentTimeInLong()), new Date(AppDataKeeper.getInstance().getUpdate())) >= 1) {   //大于1天，检查更新
            checkUpdate();
        }

        //6.0之后需要动态获取写sd卡的权限
        PackageManager pkgManager = getPackageManager();

        // Storage is only required from Android M on, while phone state is required on every API
        // level, which matches the condition below.
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // When either permission is missing, push setup moves to onRequestPermissionsResult, which
        // starts it whatever the user answers; otherwise it starts here at once.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission) || !phoneSatePermission) {
            requestPermission();
        } else {
            // SDK初始化
            PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);

            // 注册第三方应用的 IntentService
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiPushIntentService.class);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Two results are expected because requestPermission asks for storage and phone state,
            // in that order. The push SDK is initialized in both branches, so a denial or
            // cancellation does not stop push setup.
            case REQUEST_STORAGE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // SDK初始化
                    PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
                    // 注册第三方应用的 IntentService
                    PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiPushIntentService.class);
                } else {
                    // SDK初始化
                    PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
                    // 注册第三方应用的 IntentService
                    PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiPushIntentService.class);
                }
            }
            break;
            case REQUEST_READ_PHONE_STATE: {
                // Only a phone-state grant refreshes the device id; on denial, the value read in
                // onCreate stays.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 读取IMEI
                    Constants.uuid = AppUtils.getAppImei(this.getApplicationContext());

                }

            }
            break;
            default:
        }
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the badge view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainActivityUnReadMessageEventBus(UnReadMessagesEvent message) {
        updateUnreadDot(message.num);
    }

    /**
     * A logout event (isLogin false) is ignored; a login repeats the same push initialization that
     * onCreate performs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(UserLoginEvent event) {
        if (event.isLogin) {
            // SDK初始化
            PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);

            // 注册第三方应用的 IntentService
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiPushIntentService.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed, pairing with the register
        // call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the visible tab's tag; initView reads it back to reselect the same tab after
        // recreation.
        outState.putString(NOW_POSITION, nowPosition);
    }

    private void initView(Bundle savedInstanceState) {
        rlChange = (RelativeLayout) findViewById(R.id.activity_main_change_container);
        rlInsistent = (RelativeLayout) findViewById(R.id.activity_main_ranklist_container);
        rlMoments = (RelativeLayout) findViewById(R.id.activity_main_moments_container);
        rlMe = (RelativeLayout) findViewById(R.id.activity_main_me_container);

        ivChange = (ImageView) findViewById(R.id.activity_main_change_img);
        ivInsistent = (ImageView) findViewById(R.id.activity_main_insistent_img);
        ivMoments = (ImageView) findViewById(R.id.activity_main_moments_img);
        ivMe = (ImageView) findViewById(R.id.activity_main_me_img);
        ivAddChange = (ImageView) findViewById(R.id.activity_main_addChange_img);

        tvChange = (TextView) findViewById(R.id.activity_main_change_txt);
        tvInsistent = (TextView) findViewById(R.id.activity_main_insistent_txt);
        tvMoments = (TextView) findViewById(R.id.activity_main_moments_txt);
        tvMe = (TextView) findViewById(R.id.activity_main_me_txt);

        unreadDot = (TextView) findViewById(R.id.activity_main_unread_dot);

        // A fresh start opens the change tab. After recreation the saved tag is used, and because
        // the fragment manager has already restored the tagged fragments, changeFragment finds and
        // reuses them instead of adding duplicates.
        if (savedInstanceState == null) {
            nowPosition = FRAGMENT_CHANGE;
        } else {
            nowPosition = savedInstanceState.getString(NOW_POSITION);
        }
        // The fragment is switched first and the bar is styled second; changeFragment also sets
        // nowPosition.
        changeFragment(nowPosition);

        changeTab(nowPosition);
    }

    private void registerListener() {
        rlChange.setOnClickListener(this);
        rlInsistent.setOnClickListener(this);
        rlMoments.setOnClickListener(this);
        rlMe.setOnClickListener(this);
        // The add button goes through the same onClick as the four tabs.
        ivAddChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_change_container:
                // Tapping the tab that is already shown does nothing, so no redundant transaction
                // is committed.
                if (!nowPosition.equals(FRAGMENT_CHANGE)) {
                    changeFragment(FRAGMENT_CHANGE);
                    changeTab(FRAGMENT_CHANGE);
                }
                break;
            case R.id.activity_main_ranklist_container:
                if (!nowPosition.equals(FRAGMENT_RANKLIST)) {
                    changeFragment(FRAGMENT_RANKLIST);
                    changeTab(FRAGMENT_RANKLIST);
                }
                break;
            case R.id.activity_main_moments_container:
                if (!nowPosition.equals(FRAGMENT_MOMENT)) {
                    changeFragment(FRAGMENT_MOMENT);
                    changeTab(FRAGMENT_MOMENT);
                }
                break;
            case R.id.activity_main_me_container:
                if (!nowPosition.equals(FRAGMENT_ME)) {
                    changeFragment(FRAGMENT_ME);
                    changeTab(FRAGMENT_ME);
                }
                break;
            case R.id.activity_main_addChange_img:
                // Logged-in users go to the decision guide; everyone else is sent to the login
                // screen first.
                if (UserInfoKeeper.getInstance().checkLogin()) {
                    Intent intent = new Intent(this, MakeDecisionGuideActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(IntentBuilder.toLogin(this));
                }
                break;
        }
    }

    private void changeTab(String postion) {
        // Any unmatched value falls back to the change tab's styling.
        switch (postion) {
            case FRAGMENT_CHANGE:
                clickChange();
                break;
            case FRAGMENT_MOMENT:
                clickMoments();
                break;
            case FRAGMENT_RANKLIST:
                clickRanklist();
                break;
            case FRAGMENT_ME:
                clickMe();
                break;
            default:
                clickChange();
        }
    }

    private void changeFragment(String position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Every fragment the manager holds is hidden first, with a null list treated as empty, so
        // only the fragment shown below stays visible.
        for (Fragment fragment : fm.getFragments() != null ? fm.getFragments() : new ArrayList<Fragment>()) {
            ft.hide(fragment);
        }

        // Lookup by tag reuses an existing fragment. For example, choosing FRAGMENT_ME the first
        // time finds nothing and adds a new MeFragment tagged FRAGMENT_ME; choosing it again after
        // another tab finds that fragment and only shows it, keeping its state.
        Fragment cacheFragment = fm.findFragmentByTag(position);
        if (cacheFragment == null) {
            nowPosition = position;
            switch (position) {
                case FRAGMENT_CHANGE:
                    cacheFragment = ChangeListFragment.instance();
                    break;
                case FRAGMENT_RANKLIST:
                    cacheFragment = RanklistH5Fragment.newInstance();
                    break;
                case FRAGMENT_MOMENT:
                    cacheFragment = CircleListFragment.instance();
                    break;
                case FRAGMENT_ME:
                    cacheFragment = MeFragment.instance();
                    break;
            }
            ft.add(R.id.activity_main_fragment_container, cacheFragment, position);
        } else {
            nowPosition = position;
        }

        // commitAllowingStateLoss lets the switch go through even after onSaveInstanceState, where
        // a plain commit throws IllegalStateException; a change made at that point may not be
        // saved.
        ft.show(cacheFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Highlights one tab: its text gets c_1886de and its icon gets the _p drawable, while the
     * other three get low_black and their plain icons. The three methods below follow the same
     * pattern for their own tabs.
     */
    private void clickChange() {
        tvChange.setTextColor(getResources().getColor(R.color.c_1886de));
        tvMoments.setTextColor(getResources().getColor(R.color.low_black));
        tvInsistent.setTextColor(getResources().getColor(R.color.low_black));
        tvMe.setTextColor(getResources().getColor(R.color.low_black));

        ivChange.setImageResource(R.drawable.change_p);
        ivMoments.setImageResource(R.drawable.moments);
        ivInsistent.setImageResource(R.drawable.knowledge);
        ivMe.setImageResource(R.drawable.me);
    }

    private void clickMoments() {
        tvChange.setTextColor(getResources().getColor(R.color.low_black));
        tvMoments.setTextColor(getResources().getColor(R.color.c_1886de));
        tvInsistent.setTextColor(getResources().getColor(R.color.low_black));
        tvMe.setTextColor(getResources().getColor(R.color.low_black));

        ivChange.setImageResource(R.drawable.change);
        ivMoments.setImageResource(R.drawable.moments_p);
        ivInsistent.setImageResource(R.drawable.knowledge);
        ivMe.setImageResource(R.drawable.me);
    }

    private void clickRanklist() {
        tvChange.setTextColor(getResources().getColor(R.color.low_black));
        tvMoments.setTextColor(getResources().getColor(R.color.low_black));
        tvInsistent.setTextColor(getResources().getColor(R.color.c_1886de));
        tvMe.setTextColor(getResources().getColor(R.color.low_black));

        ivChange.setImageResource(R.drawable.change);
        ivMoments.setImageResource(R.drawable.moments);
        ivInsistent.setImageResource(R.drawable.knowledge_p);
        ivMe.setImageResource(R.drawable.me);
    }

    private void clickMe() {
        tvChange.setTextColor(getResources().getColor(R.color.low_black));
        tvMoments.setTextColor(getResources().getColor(R.color.low_black));
        tvInsistent.setTextColor(getResources().getColor(R.color.low_black));
        tvMe.setTextColor(getResources().getColor(R.color.c_1886de));

        ivChange.setImageResource(R.drawable.change);
        ivMoments.setImageResource(R.drawable.moments);
        ivInsistent.setImageResource(R.drawable.knowledge);
        ivMe.setImageResource(R.drawable.me_p);
    }

    private void checkUpdate() {
        // The check time is stored before the request, so the day gate in onCreate counts this
        // attempt even if it fails.
        AppDataKeeper.getInstance().putUpdate(TimeUtil.getCurrentTimeInLong());
        // Sends the saved token and this build's version code as a string; the result arrives
        // through the listener.
        executeRequest(ApiManager.getInstance().checkAndroidVersion(UserInfoKeeper.getInstance().getAutoToken(), String.valueOf(AppUtils.getAppVersionCode(this))),
                new RequestListener<AppUpdateInfoModel>() {
                    @Override
                    public void onSuccess(ResultModel<AppUpdateInfoModel> resultModel) {
                        Log.d(TAG, "check Update success");
                        // A dialog with the returned update info is shown only for status 0; any
                        // other status does nothing beyond the log line.
                        if (resultModel.getStatus() == 0) {
                            UpdateDialogHelper.showUpdateDialog(MainActivity.this, resultModel.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are only logged, and there is no retry until the day gate
                        // in onCreate allows another check.
                        Log.e(TAG, "e is SocketException" +  e);
                    }
                });
    }

    public void updateUnreadDot(int num) {
        // For example, num 3 shows "3" on the badge, while zero or a negative count hides the
        // badge with GONE, which also frees its layout space.
        if (num > 0) {
            unreadDot.setText(String.valueOf(num));
            unreadDot.setVisibility(View.VISIBLE);
        } else {
            unreadDot.setVisibility(View.GONE);
        }
    }

    private void requestPermission() {
        // Both permissions go into one request under REQUEST_STORAGE_PERMISSION, so the callback
        // gets two results in this order.
        final String[] PERMISSIONS_STORAGE = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        ActivityCompat.requestPermissions(this,
                PERMISSIONS_STORAGE,
                REQUEST_STORAGE_PERMISSION
        );
    }
}
