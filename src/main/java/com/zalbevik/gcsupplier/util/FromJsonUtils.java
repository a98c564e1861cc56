/*
 * Wraps a JSON string and a target class, and turns them into a single JsonResult or a
 * JsonResultList. Each conversion delegates to that bean's static fromJson; any exception is
 * printed and yields null.
 */
package com.zalbevik.gcsupplier.util;

import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.JsonResultList;

/**
 * 实体类工具类
 */
public class FromJsonUtils {
	String json1 = "{\"success\":\"1\",\"data\":{\"projectID\":\"34355\",\"projectName\":\"三美地块项目(城发集团（青岛）开发投资股份有限公司)\"}}";
	String json2 = "{}";
	String json3 = "{\"success\":\"1\",\"data\":[{\"planId\":\"474\",\"setDefault\":\"1\",\"planName\":\"北京青年\"},{\"planId\":\"465\",\"setDefault\":\"0\",\"planName\":\"济南项目\"}]}";
	private String json;
	@SuppressWarnings("rawtypes")
	private Class cls;

	@SuppressWarnings("rawtypes")
	public FromJsonUtils(Class cls, String json) {
		this.cls = cls;
		this.json = json;
	}

	@SuppressWarnings("unchecked")
	public JsonResult fromJson() {
		JsonResult j1 = null;
		try {
			// The stored raw Class is passed through unchecked, so the element type is only known
			// at runtime.
			j1 = JsonResult.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j1;
	}

	@SuppressWarnings("unchecked")
	public JsonResultList fromJsonList() {
		JsonResultList jl = null;
		try {
			// Uses the same json and cls as fromJson but parses them as a list result. Failure
			// returns null rather than throwing.
			jl = JsonResultList.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jl;
	}
}
