/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex.
 */
package com.zalbevik.gcsupplier.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（缓存文件按地址的 MD5 命名）
 */
public class MD5Utils {

	private MD5Utils() {
	}

	/**
	 * 字符串（UTF-8）的 MD5，32 位小写十六进制
	 */
	public static String MD5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff keeps negative bytes positive, so each byte gives exactly two
				// hex digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
