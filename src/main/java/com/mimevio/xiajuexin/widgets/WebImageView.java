/*
 * Shows an image or a text placeholder, both from the view_webimageview layout. The image is a
 * remote or bundled picture that Picasso loads into an MLImageView, and the text goes in a
 * TextView. Callers chain setType and setTargetSize first, since each setSource call reads mType,
 * mWidth and mHeight at the moment it runs. Each setSource ends with exactly one of the two child
 * views visible and the other GONE, so a reused view switches between image and text without
 * leftovers.
 */
package com.mimevio.xiajuexin.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.util.ImageUrlUtils;
import com.mimevio.xiajuexin.util.StringUtils;

public class WebImageView extends FrameLayout {
    /**
     * BIG and SMALL pick which ImageUrlUtils avatar variant the url-based setSource methods load;
     * any type other than BIG takes the small path.
     */
    public final static int BIG = 0;
    public final static int SMALL = 1;

    /**
     * -1 means no target size: while either dimension is negative, images load with no resize or
     * center crop.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    private int mType = WebImageView.BIG;

    private MLImageView webImageviewIv;
    private TextView webImageviewTv;

    public WebImageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_webimageview,
                this, true);
        webImageviewIv = (MLImageView) findViewById(R.id.webimage_iv);
        webImageviewTv = (TextView) findViewById(R.id.webimage_tv);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_webimageview,
                this, true);
        webImageviewIv = (MLImageView) findViewById(R.id.webimage_iv);
        webImageviewTv = (TextView) findViewById(R.id.webimage_tv);
    }

    public WebImageView setType(int type) {
        mType = type;
        return this;
    }

    public WebImageView setTargetSize(int width, int height){
        mWidth = width;
        mHeight = height;
        return this;
    }

    /**
     * Loads a drawable resource. With a target of 120x120 the bitmap is resized to 120x120 and
     * center-cropped to fill it without distortion; with no target it loads unresized.
     */
    public WebImageView setSource(int resourceId){
        if (mWidth < 0 || mHeight < 0) {
            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory, but
            // it has no alpha channel, so transparency is lost.
            Picasso.with(getContext())
                    .load(resourceId)
                    .config(Bitmap.Config.RGB_565)
                    .into(webImageviewIv);
        } else {
            Picasso.with(getContext())
                    .load(resourceId)
                    .resize(mWidth, mHeight)
                    .config(Bitmap.Config.RGB_565)
                    .centerCrop()
                    .into(webImageviewIv);
        }

        webImageviewIv.setVisibility(View.VISIBLE);
        webImageviewTv.setVisibility(View.GONE);

        return this;
    }

    public WebImageView setSource(String url, String text){
        // An empty url switches to the text fallback, whose size is set in pixels to mWidth, so a
        // target 96 wide gives 96px text.
        if(StringUtils.isEmpty(url)){
            webImageviewTv.setText(text);
            webImageviewTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mWidth);

            webImageviewTv.setVisibility(View.VISIBLE);
            webImageviewIv.setVisibility(View.GONE);

        }else{
            String avatarUrl;
            // The raw url goes through ImageUrlUtils to pick the big or small avatar variant
            // before loading.
            if(mType == BIG){
                avatarUrl = ImageUrlUtils.getBigAvatar(url);
            }else{
                avatarUrl = ImageUrlUtils.getSmallAvatar(url);
            }

            if(mWidth < 0 || mHeight < 0) {
                Picasso.with(getContext())
                        .load(avatarUrl)
                        .config(Bitmap.Config.RGB_565)
                        .into(webImageviewIv);
            }else{
                Picasso.with(getContext())
                        .load(avatarUrl)
                        .resize(mWidth, mHeight)
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .into(webImageviewIv);
            }

            webImageviewIv.setVisibility(View.VISIBLE);
            webImageviewTv.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Follows the same path as setSource(String, String), choosing text or image by whether url is
     * empty.
     */
    public WebImageView setSource(String url, String text,
                                  int borderColor, int borderWidth) {
        if(StringUtils.isEmpty(url)){
            webImageviewTv.setText(text);
            webImageviewTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mWidth);

            webImageviewTv.setVisibility(View.VISIBLE);
            webImageviewIv.setVisibility(View.GONE);

        }else{
            String avatarUrl;
            if(mType == BIG){
                avatarUrl = ImageUrlUtils.getBigAvatar(url);
            }else{
                avatarUrl = ImageUrlUtils.getSmallAvatar(url);
            }

            if(mWidth < 0 || mHeight < 0) {
                Picasso.with(getContext())
                        .load(avatarUrl)
                        .config(Bitmap.Config.RGB_565)
                        .into(webImageviewIv);
            }else{
                Picasso.with(getContext())
                        .load(avatarUrl)
                        .resize(mWidth, mHeight)
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .into(webImageviewIv);
            }

            webImageviewIv.setVisibility(View.VISIBLE);
            webImageviewTv.setVisibility(View.GONE);
        }

        return this;
    }
}
