package com.mimevio.xiajuexin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.listener.UploadImageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Loads a picked or cropped image, saves it as a JPEG file and uploads that file to the image
 * bucket at Constants.OSS_ENDPOINT. An uploaded image's address is getUrlPrefix() plus its object
 * key.
 */
public class ImageManager {
    private static final String TAG = "ImageManager";

    private static final String BUCKET_NAME = "app-bucket0";
    // The app's key pair for the bucket.
    private static final String ACCESS_KEY_ID = "xiajuexin-app";
    private static final String ACCESS_KEY_SECRET = "xiajuexin-app-secret";
    // Longest side a loaded image keeps, in pixels; larger ones are read scaled down by powers of 2.
    private static final int MAX_SIDE = 1280;

    private static ImageManager INSTANCE;

    private final Context mContext;
    private final OSS mOss;

    public static synchronized ImageManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImageManager(XiaJueXinApplication.getContext());
        }
        return INSTANCE;
    }

    private ImageManager(Context context) {
        mContext = context;
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        ClientConfiguration conf = new ClientConfiguration();
        // On a numeric address the SDK names the bucket only in the Host header, taken from here.
        conf.setIpWithHeader(BUCKET_NAME + "." + Uri.parse(Constants.OSS_ENDPOINT).getHost());
        mOss = new OSSClient(context, Constants.OSS_ENDPOINT, credentialProvider, conf);
    }

    /**
     * Reads the image behind a content:// or file:// uri; null when it cannot be read.
     */
    public Bitmap getLoacalBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = mContext.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > MAX_SIDE || options.outHeight / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = mContext.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "getLoacalBitmap " + uri + ": " + e);
            return null;
        }
    }

    /**
     * Reads the image file at path.
     */
    public Bitmap getLoacalBitmap(String path) {
        return getLoacalBitmap(Uri.fromFile(new File(path)));
    }

    /**
     * Writes the bitmap as a JPEG file in the app's cache folder; null when there is no bitmap or
     * the file cannot be written.
     */
    public File saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = mContext.getExternalCacheDir();
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file;
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap: " + e);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Puts the file into the bucket under a new key. The listener is called on the SDK's own
     * thread when the put succeeds; a failure shows a toast and does not call it.
     */
    public void uploadImage(File file, final UploadImageListener listener) {
        if (file == null) {
            showUploadFailed();
            return;
        }
        String objectKey = "images/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey, file.getPath());
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                listener.onUploadFinish(putObjectRequest, putObjectResult);
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                Log.e(TAG, "uploadImage " + putObjectRequest.getObjectKey() + ": "
                        + (clientException != null ? clientException : serviceException));
                showUploadFailed();
            }
        });
    }

    /**
     * The address that an object key is appended to: the bucket's own host, or on a numeric
     * address (the server named by "xiajuexin.server") host/bucket/, where that server serves the
     * objects put to it.
     */
    public String getUrlPrefix() {
        String endpoint = Constants.OSS_ENDPOINT.endsWith("/") ? Constants.OSS_ENDPOINT : Constants.OSS_ENDPOINT + "/";
        try {
            if (OSSUtils.isValidateIP(Uri.parse(endpoint).getHost())) {
                return endpoint + BUCKET_NAME + "/";
            }
        } catch (Exception e) {
            Log.e(TAG, "getUrlPrefix: " + e);
        }
        return endpoint;
    }

    private void showUploadFailed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
