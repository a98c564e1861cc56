/*
 * Builds a result from a JSON string with Gson. fromJson parses the top-level object, asString
 * turns each member into text, and parseData turns data into an instance of the requested class.
 * JsonResultList reuses both package-level helpers for each array item.
 */
package com.zalbevik.gcsupplier.beans;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 新接口的返回结果：success 与 code 都是字符串（"true"/"false"，"000" 表示登录失效），
 * data 按调用方给的实体类解析。
 */
public class JsonResult<T> {
	public String success;
	public String code;
	public T data;

	public String getCode() {
		return code;
	}

	public T getData() {
		return data;
	}

	/**
	 * 把服务器返回的 json 解析成 JsonResult，data 解析为 cls 的实例
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static JsonResult fromJson(String json, Class cls) {
		// getAsJsonObject throws when the top level is not a JSON object, e.g. an array.
		JsonObject object = JsonParser.parseString(json).getAsJsonObject();
		JsonResult result = new JsonResult();
		result.success = asString(object.get("success"));
		result.code = asString(object.get("code"));
		result.data = parseData(object.get("data"), cls);
		return result;
	}

	static String asString(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		// Primitives give their text, so true becomes "true" and 0 becomes "0"; objects and arrays
		// give their JSON text.
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	/**
	 * data 为空或空字符串时没有内容；要字符串时对象原样转成 json 文本
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Object parseData(JsonElement data, Class cls) {
		if (data == null || data.isJsonNull()) {
			return null;
		}
		// Checked before the empty-string test, so when String is requested an empty data member
		// comes back as "" rather than null.
		if (cls == String.class) {
			return asString(data);
		}
		if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()
				&& data.getAsString().length() == 0) {
			return null;
		}
		return new Gson().fromJson(data, cls);
	}
}
