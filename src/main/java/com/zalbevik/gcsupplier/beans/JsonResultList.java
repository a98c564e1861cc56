/*
 * Parses a list result with JsonResult's helpers, converting each element of the data array
 * through JsonResult.parseData.
 */
package com.zalbevik.gcsupplier.beans;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 新接口返回列表时的结果：data 是 cls 实例的列表
 */
public class JsonResultList<T> {
	public String success;
	public String code;
	public List<T> data;

	public String getCode() {
		return code;
	}

	public List<T> getData() {
		return data;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static JsonResultList fromJson(String json, Class cls) {
		JsonObject object = JsonParser.parseString(json).getAsJsonObject();
		JsonResultList result = new JsonResultList();
		result.success = JsonResult.asString(object.get("success"));
		result.code = JsonResult.asString(object.get("code"));
		JsonElement data = object.get("data");
		// If data is missing, null or not an array, the list stays null rather than empty; an
		// empty array gives an empty list.
		if (data != null && data.isJsonArray()) {
			JsonArray array = data.getAsJsonArray();
			List list = new ArrayList();
			for (JsonElement item : array) {
				// A null element, or an empty string when cls is not String, is added as null, so
				// the list keeps the array's length and order.
				list.add(JsonResult.parseData(item, cls));
			}
			result.data = list;
		}
		return result;
	}
}
