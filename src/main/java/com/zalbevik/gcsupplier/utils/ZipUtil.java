/*
 * Extracts every entry of a zip file under an output folder and reports progress to the callback:
 * the entry count at the start, the running count after each entry, and the total at the end. Any
 * IOException propagates to the caller after the zip is closed.
 */
package com.zalbevik.gcsupplier.utils;

import com.zalbevik.gcsupplier.service.IncrementalUpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压 zip 包，解压进度交给回调
 */
public class ZipUtil {

	/**
	 * 把 zipPath 的压缩包解压到 outputPath 文件夹
	 */
	public void unZip(String zipPath, String outputPath, IncrementalUpdateService.UnZipCallBack callBack) throws IOException {
		ZipFile zipFile = new ZipFile(zipPath);
		try {
			long fileCount = zipFile.size();
			callBack.onStart(fileCount);
			long doingCount = 0;
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(outputPath, entry.getName());
				String outputDir = new File(outputPath).getCanonicalPath();
				String filePath = file.getCanonicalPath();
				// Canonical paths reject entries such as ../x that would land outside the output
				// folder; the separator suffix stops a sibling folder like out2 from passing as a
				// prefix of out.
				if (!filePath.equals(outputDir) && !filePath.startsWith(outputDir + File.separator)) {
					throw new IOException("Entry is outside the output folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// Parent folders are made here because a file entry can come before its
					// directory entry, or have none.
					file.getParentFile().mkdirs();
					InputStream in = zipFile.getInputStream(entry);
					FileOutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
						out.close();
					}
				}
				doingCount++;
				// Directory entries are counted too, so doingCount ends equal to fileCount, the
				// number of entries.
				callBack.onDoing(fileCount, doingCount);
			}
			callBack.onCompleted(fileCount);
		} finally {
			zipFile.close();
		}
	}
}
