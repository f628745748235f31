/*
 * Saves and reads the signed-in user's token, image URL, id, nickname and one boolean flag in a
 * single private SharedPreferences file. Every method opens that file again from the given
 * context; there is no cached state.
 */
package com.talbera.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

	/**
	 * Every key below lives in this one file, so clearUserData removes all of them together.
	 */
	private static final String prefsName = "user_data";
	private static final String tokenKey = "user_token";
	private static final String imgKey = "user_img";
	private static final String idKey = "user_id";
	private static final String nickNameKey = "user_nick_name";
	private static final String aidInfoFlagKey = "user_aid_info_name";

	public void setToken(Context context, String token) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		// apply() writes asynchronously; a getToken immediately afterwards still sees the new
		// value in memory.
		sharedPreferences.edit().putString(tokenKey, token).apply();
	}

	public String getToken(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		// Returns null when no token has been saved or after clearUserData.
		return sharedPreferences.getString(tokenKey, null);
	}

	public void setUserImg(Context context, String url) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(imgKey, url).apply();
	}

	public String getUserImg(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		return sharedPreferences.getString(imgKey, null);
	}

	public void setUserId(Context context, String id) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(idKey, id).apply();
	}

	public String getUserId(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		return sharedPreferences.getString(idKey, null);
	}

	public void setNickName(Context context, String nickName) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(nickNameKey, nickName).apply();
	}

	public String getNickName(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		return sharedPreferences.getString(nickNameKey, null);
	}

	public void clearUserData(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		// commit() clears the file synchronously, unlike the setters' apply(). Afterwards every
		// getter returns its default: null for the strings and true for the flag.
		sharedPreferences.edit().clear().commit();
	}

	public boolean getAidInfoFlag(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		// Defaults to true when the flag has never been stored or has been cleared.
		return sharedPreferences.getBoolean(aidInfoFlagKey, true);
	}

	public void setAidInfoFlag(Context context, boolean aidInfoFlag) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(aidInfoFlagKey, aidInfoFlag).apply();
	}
}
