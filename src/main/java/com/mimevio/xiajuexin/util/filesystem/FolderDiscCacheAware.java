/*
 * Reads cache entries from files in mCacheDir, one file per key, named by the FilenameGenerator
 * given to the constructor; readAsStr builds on readAsBytes, and both return null instead of
 * throwing when the file is missing or cannot be read.
 */
package com.mimevio.xiajuexin.util.filesystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * @description: 目录缓存：每个key一个文件，文件名由FilenameGenerator生成
 */
public class FolderDiscCacheAware extends BaseDiscCacheAware {

	public FolderDiscCacheAware(String cacheDir, FilenameGenerator filenameGenertor) {
		super(cacheDir, filenameGenertor);
	}

	/**
	 * @return 文件内容，文件不存在或读取失败时返回null
	 */
	@Override
	public byte[] readAsBytes(String key) {
		File file = new File(mCacheDir, mFilenameGenerator.generator(key));
		if (!file.isFile())
			return null;

		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The file length is only the starting capacity; the loop copies until end of stream,
			// and any read error returns null.
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * @return 按UTF-8解码的文件内容，文件不存在或读取失败时返回null
	 */
	@Override
	public String readAsStr(String key) {
		byte[] data = readAsBytes(key);
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
