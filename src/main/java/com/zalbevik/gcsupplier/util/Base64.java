package com.zalbevik.gcsupplier.util;

import java.nio.charset.Charset;

/**
 * Base64 编码（用于 HTTP Basic 认证头）
 */
public class Base64 {

	private Base64() {
	}

	/**
	 * 字符串按 UTF-8 编码后做 Base64，不换行
	 */
	public static String encodeToString(String str) {
		// NO_WRAP leaves out line breaks, which a header value cannot hold.
		return android.util.Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")),
				android.util.Base64.NO_WRAP);
	}
}
