package com.zalbevik.gcsupplier.utils;

import java.nio.charset.StandardCharsets;

import com.zalbevik.gcsupplier.util.MD5Utils;

/**
 * MD5 摘要，结果为小写十六进制字符串（支付签名、请求签名用）
 */
public class MD5 {

	private MD5() {
	}

	/** 调用方传入的都是 UTF-8 文本的字节，交给 MD5Utils 计算 */
	public static String getMessageDigest(byte[] buffer) {
		// Bytes that are not valid UTF-8 are replaced while decoding, so the digest then differs
		// from MD5 of the raw bytes.
		return MD5Utils.MD5(new String(buffer, StandardCharsets.UTF_8));
	}
}
