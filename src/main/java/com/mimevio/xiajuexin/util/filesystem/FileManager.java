/*
 * Holds three disk caches, for images, general data and videos, each in its own hidden subfolder
 * under the StorageUtils cache path plus "/.education/", and prunes old files in the background.
 * Every constructor starts a thread running clearCache, which deletes files last modified five or
 * more days ago from the same three subfolders, but resolved under the external storage root. The
 * caches are assigned only in setSdMount, so after the no-argument constructor used by getInstance
 * the getters return null until setSdMount is called. Images and videos use MD5FilenameGenerator,
 * and data uses NullFilenameGenerator.
 */
package com.mimevio.xiajuexin.util.filesystem;

import android.os.Environment;

import java.io.File;

public class FileManager {
    /**
     * The leading slash lets it be appended directly to a root path without a separator.
     */
    public static final String APPLICATION_CACHE_FOLDER = "/.education";

    public final static String DATA_FOLDER = ".data/";
    public final static String IMAGE_FOLDER = ".images/";
    public final static String VIDEO_FOLDER = ".videos/";

    private static FileManager mInstance = null;

    private BaseDiscCacheAware mImgDiscCacheAware; // 图片文件缓存
    private BaseDiscCacheAware mDataDiscCacheAware; // 普通文件缓存
    private BaseDiscCacheAware mVideoDiscCacheAware; // 视频缓存

    /**
     * Re-checks under the class lock, so racing getInstance calls create only one instance.
     */
    private static synchronized void createInstance() {
        if (mInstance == null)
            mInstance = new FileManager();
    }

    /**
     * The unlocked check skips the lock once an instance exists.
     */
    public static FileManager getInstance() {
        if (mInstance == null)
            createInstance();

        return mInstance;
    }

    /**
     * Starts cleanup only; the cache fields stay null here.
     */
    public FileManager() {
        // 后台清理过期缓存
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    clearCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public FileManager(boolean sdMount) {
        // The caches are assigned before the cleanup thread starts.
        setSdMount(sdMount);

        // 后台清理过期缓存
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    clearCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setSdMount(boolean sdMount) {
        String APP_CACHE_PATH = StorageUtils.getCachePath();
        String cacheDir =
                StorageUtils.getCachePath() + APPLICATION_CACHE_FOLDER
                        + File.separator;

        // NoneDiscCacheAware is used only when sdMount is false and no cache path exists; sdMount
        // true always gives folder caches.
        if (!sdMount && APP_CACHE_PATH == null) {
            mImgDiscCacheAware =
                    new NoneDiscCacheAware(cacheDir + IMAGE_FOLDER, new NullFilenameGenerator());
            mDataDiscCacheAware = new NoneDiscCacheAware(cacheDir +
                    DATA_FOLDER, new NullFilenameGenerator());
            mVideoDiscCacheAware = new NoneDiscCacheAware(cacheDir +
                    VIDEO_FOLDER, new NullFilenameGenerator());
        } else {
            mImgDiscCacheAware = new FolderDiscCacheAware(cacheDir +
                    IMAGE_FOLDER, new MD5FilenameGenerator());
            mDataDiscCacheAware = new FolderDiscCacheAware(cacheDir +
                    DATA_FOLDER, new NullFilenameGenerator());
            mVideoDiscCacheAware = new FolderDiscCacheAware(cacheDir +
                    VIDEO_FOLDER, new MD5FilenameGenerator());
        }
    }

    public BaseDiscCacheAware getImageDiscCacheAware() {
        return mImgDiscCacheAware;
    }

    public BaseDiscCacheAware getDataDiscCacheAware() {
        return mDataDiscCacheAware;
    }

    public BaseDiscCacheAware getVideoDiscCacheAware() {
        return mVideoDiscCacheAware;
    }

    // 删除超过5天未修改的缓存文件
    private void clearCache() {
        File dir =
                new File(Environment.getExternalStorageDirectory().toString()
                        + APPLICATION_CACHE_FOLDER
                        + File.separator + IMAGE_FOLDER);
        File[] files = dir.listFiles();

        // A missing folder makes files null, and the loop condition then skips it.
        for (int i = 0; files != null && i < files.length; i++) {
            long modify = files[i].lastModified();
            // 5 days is 432,000,000 ms, which still fits in int. A file that vanished reports
            // lastModified 0, so it also passes the test.
            if (System.currentTimeMillis() - modify >= 5 * 24 * 60 * 60 * 1000) {
                files[i].delete();
            }
        }

        // The data folder follows the same five-day rule.
        dir =
                new File(Environment.getExternalStorageDirectory().toString()
                        + APPLICATION_CACHE_FOLDER
                        + File.separator + DATA_FOLDER);
        files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            long modify = files[i].lastModified();
            if (System.currentTimeMillis() - modify >= 5 * 24 * 60 * 60 * 1000) {
                files[i].delete();
            }
        }

        // The video folder follows the same five-day rule.
        dir =
                new File(Environment.getExternalStorageDirectory().toString()
                        + APPLICATION_CACHE_FOLDER
                        + File.separator + VIDEO_FOLDER);
        files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            long modify = files[i].lastModified();
            if (System.currentTimeMillis() - modify >= 5 * 24 * 60 * 60 * 1000) {
                files[i].delete();
            }
        }
    }
}
