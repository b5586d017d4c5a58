/*
 * Picks the root folder for disc caches: the external storage root when mounted, else the app's
 * internal cache folder, else null.
 */
package com.mimevio.xiajuexin.util.filesystem;

import android.os.Environment;

import com.mimevio.xiajuexin.XiaJueXinApplication;

import java.io.File;

/**
 * @description: 缓存根目录
 */
public class StorageUtils {

	/**
	 * SD卡已挂载时为SD卡根目录（FileManager清理过期缓存的位置），否则为应用内部的缓存目录；
	 * 都不可用时返回null
	 */
	public static String getCachePath() {
		// Only the read-write mounted state counts; read-only or absent storage falls through to
		// the internal cache folder.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = Environment.getExternalStorageDirectory();
			if (dir != null)
				return dir.getPath();
		}
		File cacheDir = XiaJueXinApplication.getContext() != null ? XiaJueXinApplication.getContext().getCacheDir() : null;
		return cacheDir != null ? cacheDir.getPath() : null;
	}
}
