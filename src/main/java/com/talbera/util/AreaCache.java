/*
 * Caches the province list as JSON in private shared preferences. saveProvince stores the string
 * it is given without parsing it, and loadProvinces parses it back with Gson, returning null when
 * nothing has been stored.
 */
package com.talbera.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbera.response.bean.AreaData;

import java.util.List;

/**
 * 省份列表缓存：省份的 JSON 保存在私有的 "area_cache" 配置文件中
 */
public class AreaCache {

	private static final String prefsName = "area_cache";
	private static final String provinceKey = "provinces";

	/**
	 * 读取缓存的省份，没有缓存时返回 null
	 */
	public List<AreaData> loadProvinces(Context context) {
		String json = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(provinceKey, null);
		if (json == null) {
			return null;
		}
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds AreaData
		// objects rather than plain maps.
		return new Gson().fromJson(json, new TypeToken<List<AreaData>>() {}.getType());
	}

	/**
	 * 保存省份列表的 JSON
	 */
	public void saveProvince(Context context, String json) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(provinceKey, json).apply();
	}
}
