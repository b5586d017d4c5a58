/*
 * Turns any key, such as a URL with slashes, into a 32-character hex file name.
 */
package com.mimevio.xiajuexin.util.filesystem;

import com.mimevio.xiajuexin.util.MD5;

/**
 * @description: 以key的MD5（32位小写十六进制）作为文件名，适合以URL为key的缓存
 */
public class MD5FilenameGenerator extends FilenameGenerator {

	@Override
	public String generator(String key) {
		return MD5.getMD5String(key);
	}
}
