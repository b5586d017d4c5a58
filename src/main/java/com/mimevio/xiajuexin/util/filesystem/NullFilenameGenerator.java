/*
 * Uses each key unchanged as its file name.
 */
package com.mimevio.xiajuexin.util.filesystem;

/**
 * @description: 以key本身作为文件名
 */
public class NullFilenameGenerator extends FilenameGenerator {

	@Override
	public String generator(String key) {
		return key;
	}
}
