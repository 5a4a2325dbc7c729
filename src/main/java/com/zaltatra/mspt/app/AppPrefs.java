/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, holding city, location, server
 * addresses, login data, search tags and flags. Every method reaches the file through AppContext,
 * so AppContext.init must have run first. Every setter commits synchronously before returning.
 * When a key is absent, getters fall back to defaults: empty strings, zero, true for the guide
 * flag, 1 for pay mode, null for the address, and string resources for the two server URLs.
 */
package com.zaltatra.mspt.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;

public class AppPrefs {
	/**
	 * This field is not final and is read on every call, so reassigning it moves all later reads
	 * and writes to another file.
	 */
	public static String PREF_NAME = "login_info";
	
	public static void setSavedCity(String city) {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("savedCity", city);
		editor.commit();
	}
	
	public static String getSavedCity() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.getString("savedCity", "");
	}
	
	public static void setCityId(int cityId) {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("cityId", cityId);
		editor.commit();
	}
	
	public static int getCityId() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.getInt("cityId", 0);
	}
	
	public static void setMyAddr(String addr) {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("myAddr", addr);
		editor.commit();
	}
	
	public static String getMyAddr() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Defaults to null, unlike getSavedCity, getUserIdStr and getPassword, which default to an
		// empty string.
		return sp.getString("myAddr", null);
	}
	
	/**
	 * Stored as floats, so coordinates keep about seven significant digits. Both keys are written
	 * in one commit.
	 */
	public static void setMyLocation(float lat, float lon) {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat("myLat", lat);
		editor.putFloat("myLon", lon);
		editor.commit();
	}
	
	public static float getMyLat() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.getFloat("myLat", 0f);
	}
	
	public static float getMyLon() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.getFloat("myLon", 0f);
	}
	
	public static void setFileServer(String fileServer) {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("fileServer", fileServer);
		editor.commit();
	}
	
	public static String getFileServer() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The resource URL is returned until ConfigTask stores a server-supplied value.
		return sp.getString("fileServer", AppContext.get().getString(R.string.file_server_url));
	}
	
	public static void setWebServer(String webServer) {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("webServer", webServer);
		editor.commit();
	}
	
	public static String getWebServer() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.getString("webServer", AppContext.get().getString(R.string.web_server_url));
	}
	
	// 是否显示引导页
	public static boolean isGuidePending() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Defaults to true, so the guide stays pending until setGuidePending(false) is committed.
		return sp.getBoolean("guide_2.3.8", true);
	}
	
	public static void setGuidePending(boolean pending) {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("guide_2.3.8", pending);
		editor.commit();
	}
	
	// 用户登录id
	public static String getUserIdStr() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// MsptApplication treats an empty id as no logged-in user when choosing the push alias.
		return sp.getString("userIdStr", "");
	}
	
	public static String getPassword() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.getString("password", "");
	}
	
	// 保存用户登录信息
	public static void saveLogin(String account, String password, String userIdStr, byte loginType) {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("account", account);
		editor.putString("password", password);
		editor.putString("userIdStr", userIdStr);
		// The byte login type is widened to int for storage.
		editor.putInt("loginType", loginType);
		editor.commit();
	}
	
	// 清除用户登录信息
	public static void clearLogin() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Keys are overwritten with empty values rather than removed. getUserIdStr, getPassword
		// and getUserName then return empty, just as when nothing was saved.
		editor.putString("account", "");
		editor.putString("password", "");
		editor.putString("userIdStr", "");
		editor.putInt("loginType", 0);
		editor.commit();
	}
	
	public static void setSearchTags(String[] tags) {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String tagStr = new String();
		// Each tag gets a trailing space, so {"a","b"} is stored as "a b ". An empty array stores
		// "", and a tag that contains a space comes back split into two.
		for (String tag : tags) {
			tagStr += tag + " ";
		}
		editor.putString("search_tags", tagStr);
		editor.commit();
	}
	
	public static String[] getSearchTags() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String tagStr = sp.getString("search_tags", "");
		// An empty stored string maps to null rather than to an empty array, so callers must check
		// for null.
		if(StringUtils.isEmpty(tagStr)) {
			return null;
		}else{
			// String.split drops trailing empty strings, so "a b " yields {"a","b"}. A leading
			// empty tag survives, so " b " yields {"","b"}.
			return tagStr.split(" ");
		}
	}
	
	// 地址id
	public static long getAddressId() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Returns 0 when no address id has been stored.
		return sp.getLong("addressId", 0l);
	}

	public static void setAddressId(long addressId) {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("addressId", addressId);
		editor.commit();
	}
	
	

	// The login account, used as the contact of an order.
	public static String getUserName() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.getString("account", "");
	}

	// Pay mode: 1 pay online, 0 pay at the shop.
	public static int getPayMode() {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.getInt("payMode", 1);
	}

	public static void setCityConfirmed(boolean confirmed) {
		SharedPreferences sp = AppContext.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Commits like the other setters, written as one chain.
		sp.edit().putBoolean("cityConfirmed", confirmed).commit();
	}
}
