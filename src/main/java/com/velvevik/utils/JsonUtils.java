package com.velvevik.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

	/**
	 * null for empty text and for "null", which is what toJson(null) gives.
	 */
	public static Object fromJson(String json, Class<?> cls) {
		if (Util.isNullOrEmpty(json) || "null".equals(json)) {
			return null;
		}
		return JSON.parseObject(json, cls);
	}

	public static String toJson(Object obj) {
		return JSON.toJSONString(obj);
	}
}
