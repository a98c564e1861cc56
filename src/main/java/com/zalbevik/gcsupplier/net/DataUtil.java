package com.zalbevik.gcsupplier.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbevik.gcsupplier.beans.CollectNewType;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.JasonResult1;
import com.zalbevik.gcsupplier.beans.JasonResult2;
import com.zalbevik.gcsupplier.beans.JasonResult3;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.JsonResultList;
import com.zalbevik.gcsupplier.beans.SaveSubscribeResult;
import com.zalbevik.gcsupplier.beans.SubscribeHomeResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/*****************************************************************************
 * Description : 数据访问：把 BaseParams 的公共参数放在请求头里（Action 决定服务器做什么），
 * 请求实体转成 json 作为请求体 POST 到接口地址，再把返回的 json 解析成调用方要的实体类
 ****************************************************************************/
public class DataUtil {
	private static final int TIMEOUT = 20000;
	private static final String CHARSET = "UTF-8";

	private Gson gson = new Gson();

	/**
	 * json 解析成实体类，解析不了时返回 null
	 */
	public <T> T getData(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 旧接口：返回 {code, message, content, data}，code 为 0 表示成功，data 以 json 文本交给调用方
	 */
	public JasonResult postJasonResult(String url, Map<String, String> params, Object obj) {
		return toJasonResult(post(url, params, obj));
	}

	public JasonResult1 postJasonResult1(String url, Map<String, String> params, Object obj) {
		return getData(post(url, params, obj), JasonResult1.class);
	}

	public JasonResult2 postJasonResult2(String url, Map<String, String> params, Object obj) {
		return getData(post(url, params, obj), JasonResult2.class);
	}

	public JasonResult3 postJasonResult3(String url, Map<String, String> params, Object obj) {
		return getData(post(url, params, obj), JasonResult3.class);
	}

	public CollectNewType postNewJasonResult1(String url, Map<String, String> params, Object obj) {
		return getData(post(url, params, obj), CollectNewType.class);
	}

	public SubscribeHomeResult postJasonSubscribeHomeResult1(String url, Map<String, String> params, Object obj) {
		return getData(post(url, params, obj), SubscribeHomeResult.class);
	}

	public SaveSubscribeResult saveSubscription(String url, Map<String, String> params, Object obj) {
		return getData(post(url, params, obj), SaveSubscribeResult.class);
	}

	/**
	 * 上传语音文件（obj 为文件或文件路径），返回旧接口的结果
	 */
	public JasonResult postJasonResultVoice(String url, Map<String, String> params, Object obj) {
		File file = obj instanceof File ? (File) obj : new File(String.valueOf(obj));
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		try {
			files.put("file", readFile(file));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return toJasonResult(HttpPostUploadUtil.upload(url, params, null, files));
	}

	/**
	 * 旧接口成功时，把 data 解析成 clazz
	 */
	public <T> T getDataInfo(String url, Map<String, String> params, Object obj, Class<T> clazz) {
		JasonResult result = postJasonResult(url, params, obj);
		if (result == null || result.code != 0) {
			return null;
		}
		return getData(result.data, clazz);
	}

	/**
	 * 新接口：返回 {success, code, data}，data 解析成 clazz
	 */
	@SuppressWarnings("rawtypes")
	public JsonResult postJsonResult(String url, Map<String, String> params, Object obj, Class clazz) {
		return toJsonResult(post(url, params, obj), clazz);
	}

	/**
	 * 新接口带文件：请求实体的各字段作为表单字段，和文件一起以 multipart 方式上传
	 */
	@SuppressWarnings("rawtypes")
	public JsonResult postJsonResult(String url, Map<String, String> params, Object obj, Class clazz,
			Map<String, byte[]> files) {
		return toJsonResult(HttpPostUploadUtil.upload(url, params, toFields(obj), files), clazz);
	}

	@SuppressWarnings("rawtypes")
	public JsonResultList postJsonResultList(String url, Map<String, String> params, Object obj, Class clazz) {
		String json = post(url, params, obj);
		if (json == null) {
			return null;
		}
		try {
			return JsonResultList.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("rawtypes")
	private JsonResult toJsonResult(String json, Class clazz) {
		if (json == null) {
			return null;
		}
		try {
			return JsonResult.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private JasonResult toJasonResult(String json) {
		if (json == null) {
			return null;
		}
		try {
			JsonObject object = JsonParser.parseString(json).getAsJsonObject();
			JasonResult result = new JasonResult();
			JsonElement code = object.get("code");
			if (code != null && !code.isJsonNull()) {
				result.code = code.getAsInt();
			}
			result.content = text(object.get("content"));
			result.message = text(object.get("message"));
			result.data = text(object.get("data"));
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String text(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	private Map<String, String> toFields(Object obj) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (obj == null) {
			return fields;
		}
		JsonElement tree = gson.toJsonTree(obj);
		if (tree.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
				String value = text(entry.getValue());
				if (value != null) {
					fields.put(entry.getKey(), value);
				}
			}
		}
		return fields;
	}

	/**
	 * POST 请求：公共参数作为请求头，obj 转成 json 作为请求体；返回响应内容，失败时返回 null
	 */
	private String post(String url, Map<String, String> params, Object obj) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=" + CHARSET);
			setHeaders(connection, params);
			String body = obj == null ? "" : (obj instanceof String ? (String) obj : gson.toJson(obj));
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes(CHARSET));
			out.flush();
			out.close();
			return readResponse(connection);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	static void setHeaders(HttpURLConnection connection, Map<String, String> params) {
		if (params == null) {
			return;
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * 200 时返回响应内容，其他状态返回 null
	 */
	static String readResponse(HttpURLConnection connection) throws IOException {
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = connection.getInputStream();
		try {
			return new String(readAll(in), CHARSET);
		} finally {
			in.close();
		}
	}

	static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
}
