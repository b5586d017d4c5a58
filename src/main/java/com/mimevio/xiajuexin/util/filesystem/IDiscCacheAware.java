package com.mimevio.xiajuexin.util.filesystem;

/**
 * @description: 磁盘缓存接口
 */
public interface IDiscCacheAware {
	/**
	 * 清空缓存
	 */
	void clear();
}
