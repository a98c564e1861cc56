/*
 * Bitmap helpers: releasing an ImageView's bitmap, shrinking a bitmap into JPEG bytes under a size
 * limit, and decoding bytes back into a bitmap.
 */
package com.zalbevik.gcsupplier.util;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片处理：压缩、字节与图片互转、释放 ImageView 的图片
 */
public class BitmapUtil {

	private BitmapUtil() {
	}

	/**
	 * 释放 ImageView 持有的图片
	 */
	public static void releaseImageViewResouce(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		// The view lets go of the drawable before its bitmap is recycled, so it never draws a
		// recycled bitmap.
		imageView.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * 按 JPEG 质量逐步压缩，直到不超过 maxBytes 字节（质量最低到 10）
	 */
	public static byte[] compressBitmap(Bitmap bitmap, int maxBytes) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps through 100, 90 and on down to 10, so there are at most ten encodes; at
		// quality 10 the loop stops even if the bytes still exceed maxBytes.
		while (baos.size() > maxBytes && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos.toByteArray();
	}

	/**
	 * 字节数组转图片
	 */
	public static Bitmap Bytes2Bimap(byte[] b) {
		// Null or empty input returns null without decoding.
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
