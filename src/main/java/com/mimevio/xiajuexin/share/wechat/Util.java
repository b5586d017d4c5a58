package com.mimevio.xiajuexin.share.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    // 分享缩略图转为字节数组；needRecycle为true时回收原图
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
