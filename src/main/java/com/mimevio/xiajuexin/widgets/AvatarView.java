/*
 * Shows an avatar as either a circular image loaded with Picasso or, when no URL is given, a
 * RoundTextView with fallback text; each setSource call leaves exactly one of the two children
 * visible. Callers chain setType and setTargetSize before setSource, because setSource reads mType
 * to choose the big or small image URL and reads mWidth and mHeight to decide on resizing. All
 * loads decode to RGB_565.
 */
package com.mimevio.xiajuexin.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.squareup.picasso.Picasso;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.util.ImageUrlUtils;
import com.mimevio.xiajuexin.util.StringUtils;

public class AvatarView extends FrameLayout{
    public static final int BIG = 0;//大图
    public static final int SMALL = 1;//小图

    private CircleImageView avatarIv;
    private RoundTextView avatarTv;
    
    /**
     * -1 means no target size; setSource then loads the bitmap at its own size.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    /**
     * BIG uses ImageUrlUtils.getBigAvatar; every other value takes the small URL.
     */
    private int mType = BIG;

    public AvatarView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_avatar, AvatarView.this, true);

        avatarIv = (CircleImageView)findViewById(R.id.avatar_iv);
        avatarTv = (RoundTextView)findViewById(R.id.avatar_tv);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_avatar, AvatarView.this, true);
        avatarIv = (CircleImageView)findViewById(R.id.avatar_iv);
        avatarTv = (RoundTextView)findViewById(R.id.avatar_tv);
    }

    /**
     * 设置展示的类型
     */
    public AvatarView setType(int type){
        mType = type;
        return AvatarView.this;
    }

    /**
     * 设置目标大小
     * 注意: 在设置数据源之前调用
     * 调用此方法后所载入的Bitmap为配图大小，否则为原图大小
     */
    public AvatarView setTargetSize(int width, int height){
        mWidth = width;
        mHeight = height;
        return AvatarView.this;
    }

    /**
     * 此处设置图像源
     */
    public AvatarView setSource(int resourceId){
        // Resizing needs both sides: setTargetSize(120, 120) makes Picasso scale and center-crop
        // to 120x120, while the default -1 skips both steps.
        if(mWidth >= 0 && mHeight >= 0){
            Picasso.with(getContext())
                    .load(resourceId)
                    .resize(mWidth, mHeight)
                    .config(Bitmap.Config.RGB_565)
                    .centerCrop()
                    .into(avatarIv);
        }else{
            Picasso.with(getContext())
                    .load(resourceId)
                    .config(Bitmap.Config.RGB_565)
                    .into(avatarIv);
        }
        
        // The image is shown and the text hidden, so a view that showed the text fallback switches
        // back.
        avatarIv.setVisibility(View.VISIBLE);
        avatarTv.setVisibility(View.GONE);
        return AvatarView.this;
    }

    /**
     * 此处设置图像源
     * @param url image地址
     * @param alternativeText 备选文字
     */
    public AvatarView setSource(String url, String alternativeText){
        if(StringUtils.isEmpty(url)){
            // avatarTv is a RoundTextView, so this String call picks its setText(String): an empty
            // text becomes 决 and a longer one is cut to its first character.
            avatarTv.setText(alternativeText);
            // Text size is set to mWidth pixels, the value setTargetSize stored, or -1 if it was
            // not called.
            avatarTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mWidth);
            avatarTv.setVisibility(View.VISIBLE);
            avatarIv.setVisibility(View.GONE);
        }else{
            // Only the URL path goes through ImageUrlUtils; the text fallback ignores mType.
            if(mType == BIG){
                url = ImageUrlUtils.getBigAvatar(url);
            }else{
                url = ImageUrlUtils.getSmallAvatar(url);
            }
            if(mWidth >= 0 && mHeight >= 0){
                Picasso.with(getContext())
                        .load(url)
                        .resize(mWidth, mHeight)
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .into(avatarIv);
            }else{
                Picasso.with(getContext())
                        .load(url)
                        .config(Bitmap.Config.RGB_565)
                        .into(avatarIv);
            }
            avatarIv.setVisibility(View.VISIBLE);
            avatarTv.setVisibility(View.GONE);
        }
        return AvatarView.this;
    }

    /**
     * 此处设置图像源
     * @param url image地址
     * @param alternativeText 备选文字
     * @param borderColor 边框颜色
     * @param borderWidth 边框宽度
     */
    public AvatarView setSource(String url, String alternativeText, int borderColor, int borderWidth){
        // Works like the two-argument version, plus a border on the loaded image.
        if(StringUtils.isEmpty(url)){
            avatarTv.setText(alternativeText);
            avatarTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mWidth);
            avatarTv.setVisibility(View.VISIBLE);
            avatarIv.setVisibility(View.GONE);
        }else{
            if(mType == BIG){
                url = ImageUrlUtils.getBigAvatar(url);
            }else{
                url = ImageUrlUtils.getSmallAvatar(url);
            }
            if(mWidth >= 0 && mHeight >= 0){
                Picasso.with(getContext())
                        .load(url)
                        .resize(mWidth, mHeight)
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .into(avatarIv);
            }else{
                Picasso.with(getContext())
                        .load(url)
                        .config(Bitmap.Config.RGB_565)
                        .into(avatarIv);
            }
            // The border is set only on the image path; the text fallback leaves avatarIv's
            // earlier border values as they were.
            avatarIv.setBorderColor(borderColor);
            avatarIv.setBorderWidth(borderWidth);

            avatarIv.setVisibility(View.VISIBLE);
            avatarTv.setVisibility(View.GONE);
        }
        return AvatarView.this;
    }
}
