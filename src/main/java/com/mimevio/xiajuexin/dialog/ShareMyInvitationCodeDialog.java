/*
 * Shows the user's invitation code and shares it as an image to a WeChat chat or to Moments. When
 * UserInfoKeeper has no code cached, the code is fetched asynchronously. The response is saved
 * back into UserInfoKeeper, and the share image later reads the code from there. Each share tap
 * builds the image off-screen: a share layout is inflated, filled with the avatar, name and code,
 * sized to the screen and saved through ImageCreateUtils. The returned path is then passed to
 * ShareToWx before the dialog closes.
 */
package com.mimevio.xiajuexin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.share.wechat.ShareToWx;
import com.mimevio.xiajuexin.util.ImageCreateUtils;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.AvatarView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareMyInvitationCodeDialog extends Dialog {
    private LinearLayout llWechatContainer;
    private LinearLayout llMomentContainer;
    private TextView tvMyInvitationCode,tvCancle;


    public ShareMyInvitationCodeDialog(Context context) {
        super(context, R.style.Xiajuexin_Dialog);
        setContentView(R.layout.dialog_share_my_invitationcode);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        resignListener();
    }

    private void initView(){
        llWechatContainer = findViewById(R.id.wechart);
        llMomentContainer = findViewById(R.id.wxcircle);
        tvMyInvitationCode = findViewById(R.id.dialog_share_myinvitationcode);
        tvCancle = findViewById(R.id.dialog_share_myinvitationcode_cancle);
        // Without a cached code, the request runs on the io scheduler and its callbacks run on the
        // main thread so they can update the TextView. Until the response arrives, the view shows
        // whatever text the layout gives it.
        if(StringUtils.isEmpty(UserInfoKeeper.getInstance().getMyInvitationcode())){
            ApiManager.getInstance().getInviteCodeInfo(UserInfoKeeper.getInstance().getAutoToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestListener<DataModel>() {
                        @Override
                        public void onSuccess(ResultModel<DataModel> resultModel) {
                            // Caching the code lets later dialogs skip the request and lets
                            // createShareImage find it.
                            UserInfoKeeper.getInstance().saveMyInvitationcode(resultModel.getData().getInvite_code());
                            // This branch uses the input_invtationcode_hint string plus ":". The
                            // cached branch below uses share_invitationcode with no separator, so
                            // the label differs depending on where the code came from.
                            tvMyInvitationCode.setText(XiaJueXinApplication.getContext().getString(R.string.input_invtationcode_hint) +":"+ resultModel.getData().getInvite_code());
                        }

                        @Override
                        public void onFailed(String msg) {
                            super.onFailed(msg);
                            // On failure the server message, or the exception text below, is shown
                            // where the code would appear.
                            tvMyInvitationCode.setText(msg);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            tvMyInvitationCode.setText(e.toString());
                    }
                    });
        }else{
            tvMyInvitationCode.setText(XiaJueXinApplication.getContext().getString(R.string.share_invitationcode) + UserInfoKeeper.getInstance().getMyInvitationcode());
        }
    }

    private void resignListener(){
        llWechatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is rendered and saved on the UI thread on every tap. The path is null
                // if inflation produced no view.
                String tmpURL = createShareImage();
                ShareToWx.sharePic(getContext(), tmpURL, ShareToWx.ShareType.SESSION);
                dismiss();
            }
        });
        llMomentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tmpURL = createShareImage();
                ShareToWx.sharePic(getContext(), tmpURL, ShareToWx.ShareType.MOMENTS);
                dismiss();
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private String createShareImage() {
        String imagePath = null;
        // Only an exact empty string switches to the WeChat avatar. The name below falls back to
        // the WeChat nickname by the same rule.
        String strAvtar = UserInfoKeeper.getInstance().getUser().getHead_pic();
        if(strAvtar.equals("")){                        //头像
            strAvtar = UserInfoKeeper.getInstance().getUser().getWechatheadpic();
        }
        String strName = UserInfoKeeper.getInstance().getUser().getUsername();
        if(strName.equals("")){                        //用户名
            strName = UserInfoKeeper.getInstance().getUser().getWechatnickname();
        }

        // The view is inflated with no parent and is never attached to a window, so it has no size
        // until it is laid out by hand below.
        View v = LayoutInflater.from(XiaJueXinApplication.getContext()).inflate(R.layout.share_my_invitationcode, null, false);
        if (v == null) {
            Log.e("ShareInvitation", "get share_my_invitationcode failed");
        } else {
            DisplayMetrics metric = XiaJueXinApplication.getContext().getResources().getDisplayMetrics();
            int width = metric.widthPixels;
            int height = metric.heightPixels;
            ScrollView svShareContainer = (ScrollView) v.findViewById(R.id.share_view_container);

            AvatarView avUser = v.findViewById(R.id.view_share_avatar);
            avUser.setType(AvatarView.BIG).setSource(strAvtar, strName);
            TextView tvUser = v.findViewById(R.id.view_share_name);
            tvUser.setText(strName);

            TextView tv = v.findViewById(R.id.view_share_invitationcode);
            // Reads the cached code. If the fetch started in initView has not finished yet, this
            // is whatever UserInfoKeeper still holds.
            tv.setText(UserInfoKeeper.getInstance().getMyInvitationcode());

            // The cast requires the scroll view's parent in the share layout to be a
            // RelativeLayout. The container is sized to the full screen in pixels, so a 1080×1920
            // display gives a 1080×1920 image.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svShareContainer.getLayoutParams();
            params.height = height;
            params.width = width;
            svShareContainer.setLayoutParams(params);

            // The detached view must be laid out at that size before it can be drawn. It is then
            // saved under the given name and the resulting path is kept.
            ImageCreateUtils.layoutView(svShareContainer, width, height);
            imagePath = ImageCreateUtils.viewSaveToImage(svShareContainer,"makedecisionInvitationCode");
        }
        // Returns null when inflation failed. Otherwise it returns the path from viewSaveToImage.
        return imagePath;
    }
}
