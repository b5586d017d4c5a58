/*
 * Bitmap helpers for capturing, shrinking, saving and indexing images. getRecyclerViewScreenshot
 * renders every adapter item off screen into one tall bitmap, zoomBitmap scales a bitmap down
 * toward a JPEG byte budget, and CreateNewPhoto writes a bitmap as JPEG. The scanMediaStore
 * overloads ask the media scanner to index a file, and the Uri form first resolves a path through
 * getDataColumn. getTempFilePath and getPicturePath build timestamped names for these files.
 */
package com.mimevio.xiajuexin.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureUtil {
    public final static String TITLE = "今日目标图片";
    public final static String DESCRIPTION = "本图片来自今日目标APP";

    /**
     * RecyclerView截图
     *
     * @param recyclerView
     * @return 所有条目拼接成的长图
     */
    public static Bitmap getRecyclerViewScreenshot(RecyclerView recyclerView) {
        List<View> itemViews = new ArrayList<>();
        int pictureWidth = 0;
        int pictureHeight = 0;
        int size = recyclerView.getAdapter().getItemCount();
        for (int postion = 0; postion < size; postion++) {
            // A new holder is created and bound for each position instead of using the
            // RecyclerView's attached children, so items scrolled off screen are captured too, and
            // the adapter's bind work runs once more per item.
            RecyclerView.ViewHolder holder = recyclerView.getAdapter()
                    .createViewHolder(recyclerView, recyclerView.getAdapter()
                            .getItemViewType(postion));
            recyclerView.getAdapter().onBindViewHolder(holder, postion);
            View itemView = holder.itemView;
            // Width is forced to the RecyclerView's own width and height is unspecified, so each
            // item takes its full content height; the layout call gives the view a size before its
            // drawing cache is built.
            itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(),
                    View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemView.layout(0, 0, itemView.getMeasuredWidth(),
                    itemView.getMeasuredHeight());
            // Width ends as the last item's measured width, which equals the RecyclerView width
            // under EXACTLY, and heights add up, so items of 200, 300 and 100 pixels give a
            // 600-pixel bitmap; with no items both stay 0 and Bitmap.createBitmap throws
            // IllegalArgumentException.
            pictureWidth = itemView.getMeasuredWidth();
            pictureHeight += itemView.getMeasuredHeight();
            itemViews.add(itemView);
        }
        Bitmap bigBitmap = Bitmap.createBitmap(pictureWidth, pictureHeight,
                Bitmap.Config.RGB_565);
        Canvas bigCanvas = new Canvas(bigBitmap);
        Paint paint = new Paint();
        // The white fill shows wherever an item's background is transparent, since RGB_565 keeps
        // no alpha channel.
        bigCanvas.drawColor(Color.WHITE);
        int iHeight = 0;
        paint.setAntiAlias(true);
        for (View itemView : itemViews) {
            itemView.setDrawingCacheEnabled(true);
            itemView.buildDrawingCache();
            bigCanvas.drawBitmap(itemView.getDrawingCache(), 0, iHeight, paint);
            // The running offset places each item directly below the previous one.
            iHeight += itemView.getMeasuredHeight();
            itemView.setDrawingCacheEnabled(false);
            itemView.destroyDrawingCache();
        }
        return Bitmap.createScaledBitmap(bigBitmap, bigBitmap.getWidth(), bigBitmap.getHeight(), true);
    }

    /**
     * 创建新的图片
     *
     * @param fileName
     * @param newBitmap
     * @return 是否保存成功
     */
    public static boolean CreateNewPhoto(String fileName, Bitmap newBitmap) {
        FileOutputStream foutput;
        try {
            foutput = new FileOutputStream(fileName);
            // Encodes as JPEG at quality 85 whatever extension fileName carries.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, foutput);
            foutput.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when opening or closing the stream failed; the bitmap is recycled only
        // then, and after a successful save the caller still owns it.
        newBitmap.recycle();
        return false;
    }

    /**
     * 获取临时文件路径(应用运行中可用)
     * @param context
     * @return 外部缓存目录不可用时返回null
     */
    public static String getTempFilePath(Context context) {
        File fileDir = context.getExternalCacheDir();
        String tempFilePath = null;
        // getExternalCacheDir gives null when external storage is unavailable, and null is then
        // returned as the path.
        if (fileDir == null) {
            tempFilePath = null;
        } else {
            if (!fileDir.exists()) {
                if (fileDir.mkdirs()) {
                }
            }
            // The name is the current time formatted by TimeUtil with the pattern yyyyMMdd_HHmmss
            // plus ".png"; no file is created on disk.
            tempFilePath = fileDir.getAbsolutePath() + File.separator + TimeUtil.getCurrentTime("yyyyMMdd_HHmmss") + ".png";
        }
        return tempFilePath;
    }

    /**
     * 生成JinRiMuBIao_yyyyMMdd_HHmmss.png格式的文件名
     *
     * @return
     */
    public static String getPicturePath() {
        // Returns a bare file name with no directory, so callers must join it to a folder
        // themselves.
        return "JinRiMuBIao_" + TimeUtil.getCurrentTime("yyyyMMdd_HHmmss") + ".png";
    }


    /**
     * 图片压缩
     *
     * @param bitmap
     * @param specialSize：字节
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, double specialSize) {
        // 判断bitmap按JPEG压缩后的字节数是否大于specialSize，大于则按比例缩小
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compression here only measures the JPEG size; the bytes are then discarded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        byte[] bytes = baos.toByteArray();
        double actualSize = bytes.length;
        Bitmap oldBitmap = bitmap;//指向未压缩前的bitmap
        if (actualSize > specialSize) {
            // Encoded size grows roughly with pixel count, so scaling both sides by the square
            // root of the size ratio aims at the budget: 400000 bytes against a 100000 limit gives
            // 0.5, halving width and height and quartering the pixels; the result is an estimate,
            // not a guaranteed size.
            double scale = Math.sqrt(specialSize / actualSize);
            Matrix m = new Matrix();
            m.postScale((float) scale, (float) scale);
            bitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), m, true);
            // Once a scaled copy exists the input is recycled, so callers must use the returned
            // bitmap; when no scaling is needed the same object comes back.
            oldBitmap.recycle();// 释放旧的大图
        }
        return bitmap;
    }

    /**
     * 扫描SD卡图片
     * @param context
     * @param filePath
     * @param listener
     */
    public static void scanMediaStore(Context context,String filePath,MediaScannerConnection.OnScanCompletedListener listener){
        MediaScannerConnection.scanFile(context, new String[] { filePath }, null, listener);
    }
    /**
     * 扫描SD卡图片
     * @param context
     * @param contentUri
     * @param listener
     */
    public static void scanMediaStore(Context context,Uri contentUri,MediaScannerConnection.OnScanCompletedListener listener){
        // getDataColumn returns null when the query finds no row, and that null is then passed to
        // the scanner as the path.
        MediaScannerConnection.scanFile(context,new String[] { getDataColumn(context, contentUri, null, null)}, null, listener);
    }
    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,String[] selectionArgs) {

        Cursor cursor = null;
        final String column = MediaStore.MediaColumns.DATA;
        final String[] projection = {column};

        try {
            // Only the DATA column is requested, and sort order is left to the provider.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,null);
            // moveToFirst fails on an empty cursor, which leads to the null return below; only the
            // first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            // Closing in finally also releases the cursor when getColumnIndexOrThrow throws
            // because the provider has no DATA column.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
