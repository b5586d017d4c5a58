/*
 * Does the background work for the crop screen. getCropBitmap decodes an image URI into a
 * downsampled bitmap, and saveResultBitmap writes a bitmap to a new file in the cache folder. Both
 * wrap their work in defer on the io scheduler, so it starts only on subscription and any thrown
 * exception arrives as onError. Results are delivered to the view on the main thread. The
 * constructor registers itself with the view, and destory drops the view so later results are
 * discarded.
 */
package com.mimevio.xiajuexin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Loads the picked image for cropping and writes the cropped bitmap as a JPEG into the app's cache,
 * both off the main thread. A load or save that fails reports null to the view.
 */
public class CropPresenter implements ICropContract.Presenter {
    // The longer side of the loaded image is brought down to about this size.
    private static final int MAX_SIDE = 1024;

    private ICropContract.View mCropView;
    private File mCacheDir;

    /**
     * The cropped file goes into the cache folder of the given context.
     */
    public CropPresenter(ICropContract.View cropView, Context context) {
        mCropView = cropView;
        mCacheDir = context.getCacheDir();
        // This is how the view gets its presenter, so creating the object is enough to wire the
        // two.
        mCropView.setPresenter(this);
    }

    @Override
    public void getCropBitmap(final Context context, final String imagePath) {
        Observable.defer(new Func0<Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call() {
                // imagePath must be a URI string the content resolver can open, such as a content
                // or file URI.
                return Observable.just(decode(context, Uri.parse(imagePath)));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCropView != null)
                            mCropView.setCropBitmap(null);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The null check matters because destory may have run while decoding was
                        // still going on.
                        if (mCropView != null)
                            mCropView.setCropBitmap(bitmap);
                    }
                });
    }

    @Override
    public void saveResultBitmap(final Bitmap resultBitmap) {
        Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.just(save(resultBitmap));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCropView != null)
                            mCropView.setCropResult(null);
                    }

                    @Override
                    public void onNext(String path) {
                        if (mCropView != null)
                            mCropView.setCropResult(path);
                    }
                });
    }

    /**
     * Reads the size first, then decodes with a power-of-two sample size that keeps the longer
     * side at MAX_SIDE or above. For example 4000x3000 is read with sample size 2, as 2000x1500.
     */
    private Bitmap decode(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(context, uri, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Example: a longer side of 1500 gives 750 < 1024, so the sample size stays 1. A longer
        // side of 2048 gives 1024 >= 1024, so it becomes 2, then 2048/4 = 512 stops the loop.
        while (longer / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        // New options are needed because the first pass left inJustDecodeBounds set, which would
        // return no bitmap.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decodeStream(context, uri, options);
        // A null from the decoder becomes an exception, so onError reports the failure to the view
        // as null.
        if (bitmap == null) {
            throw new IllegalStateException("cannot decode " + uri);
        }
        return bitmap;
    }

    private Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // The checked exception is wrapped because it must pass through the Func0 call, which
            // cannot throw IOException.
            throw new IllegalStateException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private String save(Bitmap bitmap) {
        // Each save creates a new file named from the current time. Nothing here removes earlier
        // files.
        File file = new File(mCacheDir, "crop_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 90 out of 100. The JPEG format keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        // Only the view reference is dropped. Work already running still finishes, and the null
        // checks discard its results.
        mCropView = null;
    }
}
