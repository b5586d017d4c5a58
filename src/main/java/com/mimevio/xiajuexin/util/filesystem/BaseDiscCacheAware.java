/*
 * Abstract base for disk caches that keep every entry as a file in a single directory, with a
 * FilenameGenerator that turns caller keys into file names. The constructor checks and stores
 * both, creating the directory if it is missing. Subclasses implement the reads, and clear empties
 * the directory's direct contents.
 */
package com.mimevio.xiajuexin.util.filesystem;

import java.io.File;

/**
 * @description: 磁盘缓存基类，磁盘cache时传下来的FilenameGenerator不同，决定了磁盘cache类型不同
 */
public abstract class BaseDiscCacheAware implements IDiscCacheAware {
	protected String mCacheDir;
	protected FilenameGenerator mFilenameGenerator;
	
	/**
	 * @param cacheDir			文件夹目录，不能为空
	 * @param filenameGenertor	filename编码器，不能为空
	 * 
	 * 注意：该目录下全部为相同类型缓存，不适合在相同目录下存放不同类型的缓存文件。
	 */
	public BaseDiscCacheAware(String cacheDir, FilenameGenerator filenameGenertor) {
		// The check runs before any file system work, so invalid arguments create no directory.
		if (cacheDir == null || filenameGenertor == null)
			throw new NullPointerException();
		
		mCacheDir = cacheDir;
		mFilenameGenerator = filenameGenertor;
		
		//根据cacheDir创建cache目录
		File dir = new File(mCacheDir);
		if (dir != null && !dir.exists()) {
			// mkdirs also creates any missing parent directories.
			dir.mkdirs(); 
		}
	}

	//读取cache
	/**
	 * @param  key  通过原始key，生成cache文件的key
	 * */
	public abstract byte[] readAsBytes(String key);
	public abstract String readAsStr(String key);

	/**
	 * 删除cache目录下的所有文件
	 * */
	@Override
	public void clear() {
		File dir = new File(mCacheDir);
		
		if (dir != null) {
			// listFiles returns null when the directory is missing or is not a directory, which
			// the next check turns into a no-op.
			File[] files = dir.listFiles();
			if (files == null)
				return;
			
			for (int i = 0; i < files.length; ++i) {
				// Only direct children are removed; File.delete fails on a subdirectory that is
				// not empty.
				files[i].delete();
			}
		}
	}
}
