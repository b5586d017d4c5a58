/*
 * Holds nothing: both reads return null for every key, so each lookup is a miss.
 */
package com.mimevio.xiajuexin.util.filesystem;

/**
 * @description: 不缓存：没有可用的存储时使用，读取总是返回null
 */
public class NoneDiscCacheAware extends BaseDiscCacheAware {

	public NoneDiscCacheAware(String cacheDir, FilenameGenerator filenameGenertor) {
		super(cacheDir, filenameGenertor);
	}

	@Override
	public byte[] readAsBytes(String key) {
		return null;
	}

	@Override
	public String readAsStr(String key) {
		return null;
	}
}
