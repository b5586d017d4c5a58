/*
 * Shows and edits the signed-in user's profile. onCreate builds the views, hooks up the clicks,
 * registers on the EventBus and creates a UserDetailPresenter, whose constructor hands itself back
 * through setPresenter. onResume then shows the refresh spinner and asks the presenter to load,
 * and the presenter answers through showUserInfo. Edits arrive as bus events: a picked image goes
 * to cropping, a cropped image is uploaded and its URL is sent to setUserInfo, and nickname and
 * signature changes go to setUserInfo the same way. Each successful update reloads the user
 * through the presenter. Leaving by back or the top-bar left button posts UserLoginEvent(true),
 * while logout posts UserLoginEvent(false).
 */
package com.mimevio.xiajuexin.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.image.CropResultEvent;
import com.mimevio.xiajuexin.image.ImageCropActivity;
import com.mimevio.xiajuexin.image.MediaPickerActivity;
import com.mimevio.xiajuexin.image.PickResultEvent;
import com.mimevio.xiajuexin.listener.UploadImageListener;
import com.mimevio.xiajuexin.message.MessageService;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.ImageManager;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.widgets.AvatarView;
import com.mimevio.xiajuexin.widgets.TopBarView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDetailActivity extends BaseActivity implements IUserDetailContract.View, View.OnClickListener{
    private SwipeRefreshLayout mRefreshLayout;
    private TopBarView topBarView;
    private AvatarView avatar;
    private TextView tvNickName, tvGender, tvSignature, tvCellphone;
    private RelativeLayout rlAvatar, rlNick, rlLogout, rlSignature, rlCellphone;
    /**
     * Set by the presenter's constructor through setPresenter during onCreate, so it is null until
     * onCreate has run.
     */
    private IUserDetailContract.Presenter mUserDetailPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_detail);
        super.onCreate(savedInstanceState);
        initView();
        registerListener();

        // Registration comes after initView because the subscribers below write into those views
        // on the main thread; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        // The result is discarded on purpose: the constructor calls setPresenter, which is what
        // stores the presenter in this activity.
        new UserDetailPresenter(this);
    }

    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        topBarView = (TopBarView) findViewById(R.id.activity_user_detail_top);
        avatar = (AvatarView) findViewById(R.id.activity_user_detail_avatar);
        tvNickName = (TextView) findViewById(R.id.activity_user_detail_nickname);
        tvCellphone = (TextView) findViewById(R.id.activity_user_detail_cell);
        tvGender = (TextView) findViewById(R.id.activity_user_detail_gender);
        tvSignature = (TextView) findViewById(R.id.activity_user_detail_signature);
        rlAvatar =  (RelativeLayout) findViewById(R.id.activity_user_detail_avatar_container);
        rlNick = (RelativeLayout) findViewById(R.id.activity_user_detail_nickname_container);
        rlSignature = (RelativeLayout) findViewById(R.id.activity_user_detail_signature_container);
        rlLogout = (RelativeLayout) findViewById(R.id.activity_user_detail_logout_container);
        rlCellphone = (RelativeLayout) findViewById(R.id.activity_user_detail_cell_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showUserInfo disables the layout after the first load, so it is turned back on here
        // before each resume-time refresh.
        mRefreshLayout.setEnabled(true);
        // Posting defers the work to a later main-loop pass, after the layout has been attached,
        // so the spinner actually shows before onRefresh starts the load.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    private void registerListener() {
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener(){

            @Override
            public void leftClick() {
                // Posts the same UserLoginEvent(true) as onBackPressed, so both ways out of the
                // screen notify listeners identically.
                EventBus.getDefault().post(new UserLoginEvent(true));
                UserDetailActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
        rlAvatar.setOnClickListener(this);
        rlSignature.setOnClickListener(this);
        rlNick.setOnClickListener(this);
        rlLogout.setOnClickListener(this);
        rlCellphone.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new UserLoginEvent(true));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAvatar(CropResultEvent cropResultEvent){
        Bitmap bitmap = ImageManager.getInstance().getLoacalBitmap(cropResultEvent.result);
        File file = ImageManager.getInstance().saveBitmap(bitmap);
        ImageManager.getInstance().uploadImage(file, new UploadImageListener() {
            @Override
            public void onUploadFinish(PutObjectRequest request, PutObjectResult result) {
                String url = ImageManager.getInstance().getUrlPrefix() + request.getObjectKey();
                executeRequest(ApiManager.getInstance().setUserInfo(
                        UserInfoKeeper.getInstance().getAuthorizedToken(), null, null, url)
                        , new RequestListener<DataModel>() {
                            @Override
                            public void onSuccess(ResultModel<DataModel> resultModel) {
                                mUserDetailPresenter.getUserInfo();
                            }
                        });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendToCrop(PickResultEvent pickResultEvent){
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("MEDIA_URI", pickResultEvent.result);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeInfo(ChangeUserInfoResultEvent changeUserInfoResultEvent){
        // The key picks which setUserInfo slot receives the value. KEY_NICK fills the second
        // argument and KEY_SIGN the third; any other key is ignored. A null key throws at equals.
        String key = changeUserInfoResultEvent.key;
        String value = changeUserInfoResultEvent.value;
        if(key.equals("KEY_NICK")){
            executeRequest(ApiManager.getInstance().setUserInfo(
                    UserInfoKeeper.getInstance().getAuthorizedToken(), value, null, null)
                    , new RequestListener<DataModel>() {
                        @Override
                        public void onSuccess(ResultModel<DataModel> resultModel) {
                            mUserDetailPresenter.getUserInfo();
                        }
                    });
        }else if(key.equals("KEY_SIGN")){
            executeRequest(ApiManager.getInstance().setUserInfo(
                    UserInfoKeeper.getInstance().getAuthorizedToken(), null, value, null)
                    , new RequestListener<DataModel>() {
                        @Override
                        public void onSuccess(ResultModel<DataModel> resultModel) {
                            mUserDetailPresenter.getUserInfo();
                        }
                    });
        }
    }

    @Override
    public void showUserInfo(UserModel userModel) {
        // Runs only while the spinner is on. It stops the spinner and disables pull-to-refresh, so
        // swipes do nothing until the next onResume turns the layout back on.
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setEnabled(false);
        }
        // A null model (not logged in, or the request failed) leaves every field as it was,
        // although the spinner above has already stopped.
        if(userModel != null){
            // The four branches cover every empty/non-empty pair of head_pic and showname. The
            // user's own picture wins over wechatheadpic, and showname wins over wechatnickname.
            // For example, head_pic "" with showname "Ann" takes the second branch: wechatheadpic
            // with the name Ann. Both getters must return non-null values, or equals throws.
            if(!userModel.getHead_pic().equals("") && !userModel.getShowname().equals("")){
                // The avatar is drawn in a 56dp square, converted to pixels for this screen's
                // density.
                avatar.setType(AvatarView.BIG)
                        .setTargetSize(DipToPx.dip2px(this, 56),
                                DipToPx.dip2px(this, 56))
                        .setSource(userModel.getHead_pic(), userModel.getShowname());
                tvNickName.setText(userModel.getShowname());
            }else if(userModel.getHead_pic().equals("") && !userModel.getShowname().equals("")){
                avatar.setType(AvatarView.BIG)
                        .setTargetSize(DipToPx.dip2px(this, 56),
                                DipToPx.dip2px(this, 56))
                        .setSource(userModel.getWechatheadpic(), userModel.getShowname());
                tvNickName.setText(userModel.getShowname());
            }else if(!userModel.getHead_pic().equals("") && userModel.getShowname().equals("")){
                avatar.setType(AvatarView.BIG)
                        .setTargetSize(DipToPx.dip2px(this, 56),
                                DipToPx.dip2px(this, 56))
                        .setSource(userModel.getHead_pic(), userModel.getWechatnickname());
                tvNickName.setText(userModel.getWechatnickname());
            }else if(userModel.getHead_pic().equals("") && userModel.getShowname().equals("")){
                avatar.setType(AvatarView.BIG)
                        .setTargetSize(DipToPx.dip2px(this, 56),
                                DipToPx.dip2px(this, 56))
                        .setSource(userModel.getWechatheadpic(), userModel.getWechatnickname());
                tvNickName.setText(userModel.getWechatnickname());
            }

            // The male test runs first and uses OR. So sex "f" with wechat sex "0" still shows 男
            // (male). Only when neither male condition holds can 女 (female) appear, and otherwise
            // the field is left blank.
            if(userModel.getSex().equals("m") || userModel.getWechat_Sex().equals("0")){
                tvGender.setText("男");
            }else if(userModel.getSex().equals("f") || userModel.getWechat_Sex().equals("1")){
                tvGender.setText("女");
            }else{
                tvGender.setText("");
            }
            // The phone number is read from UserInfoKeeper, which the presenter fills just before
            // calling this method, not from userModel. An empty value shows 未绑定 (not bound).
            if(UserInfoKeeper.getInstance().getCellphonenum().equals("")){
                tvCellphone.setText("未绑定");
            }else{
                tvCellphone.setText(UserInfoKeeper.getInstance().getCellphonenum());
            }
            tvSignature.setText(userModel.getSignature());
        }
    }

    @Override
    public void setPresenter(IUserDetailContract.Presenter presenter) {
        this.mUserDetailPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_detail_avatar_container:
                Intent intent = new Intent(this, MediaPickerActivity.class);
                intent.putExtra("MEDIA_TYPE", "image/*");
                startActivity(intent);
                break;
            case R.id.activity_user_detail_nickname_container:
                Intent nickIntent = new Intent(this, EditTextActivity.class);
                nickIntent.putExtra("title", getResources().getString(R.string.set_nickname));
                // The current text, trimmed, becomes the editor's starting value.
                nickIntent.putExtra("value", tvNickName.getText().toString().trim());
                startActivity(nickIntent);
                break;
            case R.id.activity_user_detail_cell_container:
                // Reads the stored user's cellphone. If it is empty, the registration flow opens
                // so a number can be bound; otherwise a toast says 已绑定手机 (phone already bound).
                if(UserInfoKeeper.getInstance().getUser().getCellphone().equals("")){
                    Intent cellphoneIntent = new Intent(this, RegisterStep1Activity.class);
                    startActivity(cellphoneIntent);
                }else{
                    Toast.makeText(this, "已绑定手机", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_user_detail_signature_container:
                Intent signIntent = new Intent(this, EditTextActivity.class);
                signIntent.putExtra("title", getResources().getString(R.string.personal_signature));
                signIntent.putExtra("value", tvSignature.getText().toString().trim());
                startActivity(signIntent);
                break;
            case R.id.activity_user_detail_logout_container:
                // Logout is purely local: it clears the stored user, stops MessageService, posts
                // UserLoginEvent(false) and closes the screen, with no server call.
                UserInfoKeeper.getInstance().clearUserInfo();
                stopService(new Intent(this, MessageService.class));
                EventBus.getDefault().post(new UserLoginEvent(false));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Called from the runnable posted in onResume; the presenter's start loads the user and
     * answers through showUserInfo.
     */
    public void onRefresh() {
        mUserDetailPresenter.start();
    }
}
