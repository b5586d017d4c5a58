package com.mimevio.xiajuexin.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on a thread of its own. Every listener call arrives on the main
 * thread.
 */
public class DownloadAdmin {
    private static final String TAG = "DownloadAdmin";
    // onDownloadError's code when the connection or the file fails; an HTTP refusal passes its
    // status code instead.
    public static final int ERROR_IO = -1;

    private static DownloadAdmin INSTANCE;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private long mLastDownloadId;

    public static synchronized DownloadAdmin getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DownloadAdmin();
        }
        return INSTANCE;
    }

    /**
     * Starts the download and returns its id, the one onDownloadComplete reports. A failed
     * download leaves no file behind.
     */
    public synchronized long download(final String url, final File file, final OnDownloadListener listener) {
        final long downloadId = ++mLastDownloadId;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                int errorCode = fetch(url, file, listener);
                if (errorCode == 0) {
                    final Uri uri = Uri.fromFile(file);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete(downloadId, uri);
                        }
                    });
                } else {
                    file.delete();
                    final int code = errorCode;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(code);
                        }
                    });
                }
            }
        }, TAG).start();
        return downloadId;
    }

    /**
     * Copies the body into the file and reports whole percents as they change (only when the
     * server gives the length). Returns 0, an HTTP status, or ERROR_IO.
     */
    private int fetch(String url, File file, final OnDownloadListener listener) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return status;
            }
            long total = connection.getContentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    final int progress = (int) (done * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadProgress(progress);
                            }
                        });
                    }
                }
            }
            out.close();
            out = null;
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "download " + url + ": " + e);
            return ERROR_IO;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface OnDownloadListener {
        void onDownloadStart();

        /**
         * @param progress 0 to 100
         */
        void onDownloadProgress(int progress);

        void onDownloadComplete(long downloadId, Uri filepath);

        void onDownloadError(int errorCode);

        /**
         * For a download shown as a notification; these downloads show none, so it is not called.
         */
        void onDownloadingNotificatonClick(long downloadId);

        /**
         * Same as onDownloadingNotificatonClick, once the download is done.
         */
        void onDownloadCompleteNotificatonClick(long downloadId);
    }
}
