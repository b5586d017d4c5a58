package com.mimevio.xiajuexin.util.filesystem;

public abstract class FilenameGenerator {
	
	/**
	 * A subclass's naming scheme determines what kind of cache a BaseDiscCacheAware becomes.
	 */
	public abstract String generator(String key);
	/**
	 * traverse byte array, xor with 0x7f
	 * @param buf	byte array
	 * @return		the encoded byte array
	 */
	public byte[] encode(byte buf[]) {
		if (buf == null) {
			buf = null;
		} else {
			for (int i = 0; i < buf.length; ++i) {
				buf[i] ^= 0x7f;
			}
		}
		return buf;
	}
	
	/**
	 * traverse byte array，xor with 0x7f
	 * @param buf	byte array
	 * @return		the decoded byte[]
	 */
	public byte[] decode(byte buf[]) {
		if (buf == null) {
			buf = null;
		} else {
			for (int i = 0; i < buf.length; ++i) {
				buf[i] ^= 0x7f;
			}
		}
		
		return buf;
	}
}
