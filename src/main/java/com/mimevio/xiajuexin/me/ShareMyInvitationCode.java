/*
 * Bottom dialog for sharing the user's invitation code. When it opens it shows the code cached in
 * UserInfoKeeper. If none is cached, it fetches the code with the auto token, caches it and shows
 * it, or puts the failure message or error text in the same label. The two WeChat actions render
 * an offscreen share card with avatar, name and code into an image file. They hand its path to
 * ShareToWx for a chat or Moments share, then dismiss.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.mimevio.xiajuexin.widgets.BottemAppearDialogFragment;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareMyInvitationCode extends BottemAppearDialogFragment {

    @BindView(R.id.dialog_share_myinvitationcode)
    TextView tvMyInvitationCode;

    @BindView(R.id.dialog_share_myinvitationcode_cancle)
    TextView tvCancle;

    /**
     * Each call returns a new dialog with no arguments set.
     */
    public static ShareMyInvitationCode instance() {
        return new ShareMyInvitationCode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getDialogLayout(), container);
        ButterKnife.bind(this, view);

        // The two paths label the code differently: a freshly fetched code is prefixed with
        // input_invtationcode_hint and a colon, a cached one with share_invitationcode directly.
        if (StringUtils.isEmpty(UserInfoKeeper.getInstance().getMyInvitationcode())) {
            ApiManager.getInstance().getInviteCodeInfo(UserInfoKeeper.getInstance().getAutoToken())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestListener<DataModel>() {
                        @Override
                        public void onSuccess(ResultModel<DataModel> resultModel) {
                            // Saving the code here is what lets createShareImage, which reads only
                            // the cache, put it on the image.
                            UserInfoKeeper.getInstance().saveMyInvitationcode(resultModel.getData().getInvite_code());
                            tvMyInvitationCode.setText(XiaJueXinApplication.getContext().getString(R.string.input_invtationcode_hint) + ":" + resultModel.getData().getInvite_code());
                        }

                        @Override
                        public void onFailed(String msg) {
                            super.onFailed(msg);
                            tvMyInvitationCode.setText(msg);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            tvMyInvitationCode.setText(e.toString());
                        }
                    });
        } else
            tvMyInvitationCode.setText(XiaJueXinApplication.getContext().getString(R.string.share_invitationcode) + UserInfoKeeper.getInstance().getMyInvitationcode());

        return view;
    }

    @OnClick(R.id.dialog_share_myinvitationcode_wechat)
    public void wechart() {
        // The path is null when the card layout could not be inflated; it is passed to sharePic
        // unchanged.
        String tmpURL = createShareImage();
        ShareToWx.sharePic(getContext(), tmpURL, ShareToWx.ShareType.SESSION);
        dismiss();
    }

    @OnClick(R.id.dialog_share_myinvitationcode_wxcircle)
    public void wxcircle() {
        String tmpURL = createShareImage();
        ShareToWx.sharePic(getContext(), tmpURL, ShareToWx.ShareType.MOMENTS);

        dismiss();
    }

    // 取消
    @OnClick(R.id.dialog_share_myinvitationcode_cancle)
    public void cancle() {
        dismiss();
    }

    @Override
    public int getDialogLayout() {
        return R.layout.dialog_share_my_invitationcode;
    }

    private String createShareImage() {
        String imagePath = null;
        // An empty head_pic falls back to the WeChat avatar, and an empty username falls back to
        // the WeChat nickname.
        String strAvtar = UserInfoKeeper.getInstance().getUser().getHead_pic();
        if(strAvtar.equals(""))
            strAvtar = UserInfoKeeper.getInstance().getUser().getWechatheadpic();

        String strName = UserInfoKeeper.getInstance().getUser().getUsername();
        if(strName.equals(""))
            strName = UserInfoKeeper.getInstance().getUser().getWechatnickname();

        // Inflated with no parent, so the card is never attached to a window and has no size until
        // it is laid out below.
        View v = LayoutInflater.from(XiaJueXinApplication.getContext()).inflate(R.layout.share_my_invitationcode, null, false);
        if(v == null)
        {
            Log.e("ShareInvitation", "get share_my_invitationcode failed");
        }
        else {
            DisplayMetrics metric = getResources().getDisplayMetrics();
            int width = metric.widthPixels;
            int height = metric.heightPixels;

            ScrollView svShareContainer = v.findViewById(R.id.share_view_container);
            AvatarView avUser = v.findViewById(R.id.view_share_avatar);
            avUser.setType(AvatarView.BIG).setSource(strAvtar, strName);
            TextView tvUser = v.findViewById(R.id.view_share_name);
            tvUser.setText(strName);

            TextView tv = v.findViewById(R.id.view_share_invitationcode);
            // Read from the cache, so it shows whatever code has been cached by then, such as the
            // one saved by the fetch in onCreateView.
            tv.setText(UserInfoKeeper.getInstance().getMyInvitationcode());

            // The cast requires the scroll view's parent in share_my_invitationcode to be a
            // RelativeLayout. The view is sized to the full screen in pixels, so on a 1080 by 1920
            // display the saved image is 1080 by 1920.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svShareContainer.getLayoutParams();
            params.height = height;
            params.width = width;
            svShareContainer.setLayoutParams(params);

            ImageCreateUtils.layoutView(svShareContainer, width, height);
            // The view must be measured and laid out by layoutView before saving, since it was
            // never attached to a window; the returned path is what gets shared.
            imagePath = ImageCreateUtils.viewSaveToImage(svShareContainer, "makedecisionInvitationCode");
        }
        return imagePath;
    }

    /**
     * Returns true only when a File for the path exists. Any exception while checking, such as a
     * null path making the File constructor throw NullPointerException, yields false.
     */
    static public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
