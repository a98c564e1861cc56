/*
 * Sends a multipart/form-data POST over HttpURLConnection. send opens the connection, puts the
 * caller's parameters into request headers, then streams the text fields, then the byte-array
 * files, then the closing boundary. formUpload and upload both call send, read the reply through
 * DataUtil.readResponse and always disconnect in finally. formUpload returns the HTTP status and
 * upload returns the reply body; on an IOException they return 0 and null.
 */
package com.zalbevik.gcsupplier.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/*****************************************************************************
 * Description : 以 multipart/form-data 方式上传表单字段和文件，公共参数放在请求头里
 ****************************************************************************/
public class HttpPostUploadUtil {
	/**
	 * Connect and read timeout in milliseconds, 30 seconds.
	 */
	private static final int TIMEOUT = 30000;
	private static final String LINE_END = "\r\n";

	/**
	 * 上传文件，返回 http 状态码（失败为 0）
	 */
	public static int formUpload(String url, Map<String, String> para, Map<String, String> fields,
			Map<String, byte[]> files) {
		HttpURLConnection connection = null;
		try {
			connection = send(url, para, fields, files);
			// The status is read before the body so that it can be returned after
			// DataUtil.readResponse runs.
			int status = connection.getResponseCode();
			DataUtil.readResponse(connection);
			return status;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 上传文件，返回响应内容（失败为 null）
	 */
	static String upload(String url, Map<String, String> para, Map<String, String> fields,
			Map<String, byte[]> files) {
		HttpURLConnection connection = null;
		try {
			connection = send(url, para, fields, files);
			return DataUtil.readResponse(connection);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static HttpURLConnection send(String url, Map<String, String> para, Map<String, String> fields,
			Map<String, byte[]> files) throws IOException {
		// A fresh random UUID for each request separates the parts.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Headers must be set before getOutputStream, which starts the connection.
		DataUtil.setHeaders(connection, para);

		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		if (fields != null) {
			for (Map.Entry<String, String> field : fields.entrySet()) {
				out.writeBytes("--" + boundary + LINE_END);
				out.writeBytes("Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END);
				out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
				// Names go out through writeBytes, which keeps only the low byte of each char,
				// while values are UTF-8 encoded; a null value is sent as the text null.
				out.write(String.valueOf(field.getValue()).getBytes("UTF-8"));
				out.writeBytes(LINE_END);
			}
		}
		if (files != null) {
			for (Map.Entry<String, byte[]> file : files.entrySet()) {
				out.writeBytes("--" + boundary + LINE_END);
				out.writeBytes("Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
						+ file.getKey() + "\"" + LINE_END);
				out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
				// A null file body still yields an empty part under that name.
				if (file.getValue() != null) {
					out.write(file.getValue());
				}
				out.writeBytes(LINE_END);
			}
		}
		// The trailing -- marks the last boundary of the body.
		out.writeBytes("--" + boundary + "--" + LINE_END);
		out.flush();
		out.close();
		return connection;
	}
}
