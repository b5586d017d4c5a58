/*
 * Sends content to WeChat through its open SDK: either a local image file, or a web link whose
 * title is built from a decision's money, name and day count. Each public method creates and
 * registers its own IWXAPI with the app id. It then wraps the payload in a WXMediaMessage with a
 * thumbnail and sends a SendMessageToWX request whose scene follows the ShareType: SESSION goes to
 * a chat, MOMENTS to the timeline. No state is kept between calls.
 */
package com.mimevio.xiajuexin.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.model.DecisionDetailModel;
import com.mimevio.xiajuexin.share.ZLShare;
import com.mimevio.xiajuexin.util.Constants;
import com.mimevio.xiajuexin.util.PictureUtil;

public class ShareToWx extends ZLShare {

    /**
     * Passed to PictureUtil.zoomBitmap as the limit when the shared image is scaled into a chat
     * thumbnail.
     */
    private static final int THUMB_LENGTH_LIMIT = 1024;
    private static final int CONTENT_LENGTH_LIMIT = 10485760;

    /**
     * Picks the request scene in both share methods, and in sharePic also decides whether the
     * thumbnail comes from the shared image.
     */
    public enum ShareType {
        SESSION, MOMENTS,
    }

    public static void sharePic(Context context, String imgPath, ShareType shareType) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, Constants.WE_CHAT_APP_ID);
        mWxApi.registerApp(Constants.WE_CHAT_APP_ID);
        if (!mWxApi.isWXAppInstalled() || !mWxApi.isWXAppSupportAPI()) {
            Toast.makeText(XiaJueXinApplication.getContext(), "未安装微信客户端", Toast.LENGTH_SHORT).show();
        }

        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imgPath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The launcher icon is the default thumbnail; only a SESSION share replaces it with a
        // scaled copy of the image at imgPath, so a MOMENTS share carries the icon.
        Bitmap thumbBmp = BitmapFactory.decodeResource(XiaJueXinApplication.getContext().getResources(), R.drawable.lc_launcher);
        if (shareType == ShareType.SESSION) {
            Bitmap bmp = BitmapFactory.decodeFile(imgPath);
            thumbBmp = PictureUtil.zoomBitmap(bmp, THUMB_LENGTH_LIMIT);
        }
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix marks what was sent: at time 12345 this gives "img12345".
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (shareType == ShareType.SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareType == ShareType.MOMENTS) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        mWxApi.sendReq(req);
    }

    public static void shareURL(Context context, DecisionDetailModel decision, String shareUrl, ShareType shareType) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, Constants.WE_CHAT_APP_ID);
        mWxApi.registerApp(Constants.WE_CHAT_APP_ID);
        if (!mWxApi.isWXAppInstalled() || !mWxApi.isWXAppSupportAPI()) {
            Toast.makeText(XiaJueXinApplication.getContext(), "未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;

        // Link shares always use the launcher icon as the thumbnail.
        Bitmap thumbBmp = BitmapFactory.decodeResource(XiaJueXinApplication.getContext().getResources(), R.drawable.lc_launcher);

        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        // With money 100, name Run and passed_days 5, the title states a pledge of 100 yuan for
        // the goal “Run” on day 5, joined in that order.
        msg.title = "我押入" + decision.getDecision().getMoney() + "元设立目标" +
                "“" + decision.getDecision().getName() + "”，" +
                "今天是第" + decision.getDecision().getPassed_days() + "天，我在坚持";
        msg.description = "今日目标";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unlike sharePic, the transaction id here is the bare current time with no type prefix.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (shareType == ShareType.SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareType == ShareType.MOMENTS) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        mWxApi.sendReq(req);
    }

    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
