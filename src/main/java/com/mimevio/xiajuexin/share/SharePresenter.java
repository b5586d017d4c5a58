/*
 * Drives the share screen. start() fetches diary entries for the decision and hands them to the
 * view. save() writes a screenshot of the list into the media store and reports the result, and
 * share() passes an image path to ShareToWx. imgUrl is shared between save() and share(): once
 * either has set a path, later shares reuse that file instead of capturing the list again.
 * destory() drops the view, and the asynchronous callbacks check for that before calling it.
 */
package com.mimevio.xiajuexin.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.circle.bean.User;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.model.ShareModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.share.wechat.ShareToWx;
import com.mimevio.xiajuexin.util.PictureUtil;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SharePresenter implements IShareContract.Presenter {

    private static final String TAG = SharePresenter.class.getSimpleName();
    private IShareContract.View mShareView;
    private String decisionId;
    private String imgUrl;//存图片的地址

    /**
     * The view gets its presenter before decisionId is set, so it must not trigger a load from
     * inside setPresenter.
     */
    public SharePresenter(IShareContract.View shareView, String decisionId) {
        mShareView = shareView;
        mShareView.setPresenter(this);
        this.decisionId = decisionId;
    }

    @Override
    public void start() {
        getShareData();
    }

    @Override
    public void destory() {
        mShareView = null;
    }

    /**
     * Uses the display name unless it is empty; for example an empty showname and username "u1"
     * give a User named "u1".
     */
    public static User getUser(UserModel model) {
        String name = model.getShowname();
        if (StringUtils.isEmpty(name)) {
            name = model.getUsername();
        }
        return new User(model.getUserid(), name, model.getHead_pic());
    }

    @Override
    public void getShareData() {
        ApiManager.getInstance()
                .getDiaryForShare(UserInfoKeeper.getInstance().getAuthorizedToken(), decisionId, String.valueOf(20))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<ShareModel>() {
                    @Override
                    public void onSuccess(ResultModel<ShareModel> resultModel) {
                        // A non-zero status shows the server message as a toast, but the data is
                        // still passed to the view afterwards.
                        if (resultModel.getStatus() != 0) {
                            Toast.makeText(XiaJueXinApplication.getContext(), resultModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        if (mShareView != null)
                            mShareView.showShareData(resultModel.getData().getDiary());
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        // On failure the view receives null instead of a list.
                        if (mShareView != null)
                            mShareView.showShareData(null);
                    }
                });
    }


    /**
     * 把RecyclerView的截图保存到相册
     */
    @Override
    public void save(Context context, RecyclerView recyclerView) {
        // The image covers the whole list as drawn by PictureUtil, not only the visible screen.
        Bitmap bitmap = PictureUtil.getRecyclerViewScreenshot(recyclerView);
        String name = "今日目标图片";
        String description = "本图片来自今日目标APP";
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), //把bitmap对象插入MediaStore.Images.Media这个数据库
                bitmap, name, description);
        // insertImage gives null when the store takes no image (no room, or no right to write).
        if (url == null) {
            mShareView.showSaveResult("保存失败");
            return;
        }
        // The content URI from the media store is turned into a file path and kept in imgUrl, so
        // share() can send the saved file.
        imgUrl = PictureUtil.getDataColumn(context, Uri.parse(url), null, null);
        // Success is reported only after the media scan finishes, and the callback checks that the
        // view is still attached.
        PictureUtil.scanMediaStore(context, imgUrl, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                if (mShareView != null)
                    mShareView.showSaveResult("保存成功");
            }
        });
    }

    @Override
    public void share(RecyclerView recyclerView, ShareToWx.ShareType type) {
        // With no stored path, a fresh screenshot is written to a temporary file, and sharing goes
        // ahead only if that write succeeds.
        if (StringUtils.isEmpty(imgUrl)) {
            //如果引用为空，得到本地路径
            imgUrl = PictureUtil.getTempFilePath(XiaJueXinApplication.getContext());
            //创建截屏文件
            boolean capture = PictureUtil.CreateNewPhoto(imgUrl, PictureUtil.getRecyclerViewScreenshot(recyclerView));
            if (capture) {
                //如果创建成功，就执行分享，失败就给出对应提示
                ShareToWx.sharePic(XiaJueXinApplication.getContext(), imgUrl, type);
            } else {
                Toast.makeText(XiaJueXinApplication.getContext(), "生成图片失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            //如果之前保存过，那么直接进行调用
            ShareToWx.sharePic(XiaJueXinApplication.getContext(), imgUrl, type);
        }
    }
}
