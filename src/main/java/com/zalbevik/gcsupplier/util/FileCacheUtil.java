/*
 * Builds absolute paths for saved and temporary pictures under a gcsupplier folder in external
 * storage.
 */
package com.zalbevik.gcsupplier.util;

import android.os.Environment;

/**
 * 用于缓存的工具类，将缓存文件路径类独立出来
 */
public class FileCacheUtil {
	
	/**
	 * Resolved once, when the class loads.
	 */
	private static final String FILE_PATH_HEADER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gcsupplier/";
	
	// 图片缓存路径
	public static String getPicsFileDir() {
		return FILE_PATH_HEADER + "pics/save";
	}
	
	// 图片文件路径
	public static String getPicFilePath(String imgName) {
		return getPicsFileDir() + imgName;
	}
	
	public static String getTempPicsFileDir() {
		return FILE_PATH_HEADER + "pics/temp/";
	}

}
