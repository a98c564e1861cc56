/*
 * Whole-file I/O helpers that catch every IOException and print it. Reads return null on a missing
 * or unreadable file, and writes create missing parent folders and overwrite. delFolder removes a
 * tree depth first. The string methods encode or decode UTF-8 and pass the work to the byte
 * methods.
 */
package com.zalbevik.gcsupplier.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写：整个文件按字符串或字节读写，删除文件夹
 */
public class FileUtil {

	private FileUtil() {
	}

	/**
	 * 读出整个文件（UTF-8），文件不存在或读取失败时为 null
	 */
	public static String readFile(String path) {
		// Null from the byte reader, for a missing file or a read error, passes straight through
		// as null.
		byte[] bytes = readFileByByte(path);
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读出整个文件的字节，文件不存在或读取失败时为 null
	 */
	public static byte[] readFileByByte(String path) {
		File file = new File(path);
		// A missing path returns null without opening a stream; a directory exists, so it reaches
		// FileInputStream, whose IOException also yields null.
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4096-byte chunks until read returns -1, so a file of any length is read,
			// and an empty file gives an empty array.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success and on failure, after the return value has been computed.
			close(in);
		}
	}

	/**
	 * 把字符串（UTF-8）写成文件，覆盖原有内容
	 */
	public static void writeFile(String path, String content) {
		try {
			writeFile(path, content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把字节写成文件，覆盖原有内容；所在文件夹不存在时先创建
	 */
	public static void writeFile(String path, byte[] content) {
		File file = new File(path);
		// getParentFile is null for a bare file name, which is then written relative to the
		// working directory.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			// FileOutputStream truncates an existing file; if opening fails, out stays null and
			// the finally block has nothing to close.
			out = new FileOutputStream(file);
			out.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除文件夹及其中的所有文件
	 */
	public static void delFolder(String folderPath) {
		delete(new File(folderPath));
	}

	private static void delete(File file) {
		// Children go first because File.delete removes only empty directories; a failed delete is
		// ignored.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		file.delete();
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
