package com.talbera.util;

import com.google.gson.Gson;

/**
 * 处理Json与对象的转化类
 */
public class JsonUtils {

	/**
	 * 把对象转换为json字符串
	 * 
	 * @param object 欲转换的对象
	 * @return
	 */
	public static String toJson(Object object) {
		// Any exception is printed and swallowed, so callers receive null on failure.
		Gson gson = null;
		String JsonString = null;
		try {
			gson = new Gson();
			JsonString = gson.toJson(object);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return JsonString;
	}
	
	/**
	 * 把json字符串转换为指定对象
	 * 
	 * @param json 欲转换的json字符串
	 * @param classOfT 目标类型
	 * @return
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		// Malformed JSON or a type mismatch gives null instead of an exception. Callers must check
		// for null.
		Gson gson = null;
		T object = null;
		try {
			gson = new Gson();
			object = gson.fromJson(json, classOfT);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
}
